/*
 * Wraps a Facebook banner view in the auto-refreshing ad view base class. The SDK listener maps
 * load success, errors and clicks onto the base class's onSuccess, onFailure and onClick, and
 * ignores impression logging. Each _reloadAd call loads a new banner into the same view and logs a
 * Flurry request event. Adding, removing and visibility changes act directly on that view, and
 * onDestroy detaches it before destroying it.
 */
package com.utility.ad.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.flurry.android.FlurryAgent;
import com.utility.ad.AdManager;
import com.utility.ad.view.AutoRefreshAdView;

import java.util.HashMap;

public class FacebookBannerAd extends AutoRefreshAdView {

    private final com.facebook.ads.AdView adView;

    FacebookBannerAd(Context context, String id, int autoRefreshInterval) {
        super(autoRefreshInterval);

        // The banner size is chosen once here and stays fixed for the life of this view.
        adView = new com.facebook.ads.AdView(context,
                id,
                selectBannerSize());

        adView.setAdListener(new AdListener() {
            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookBannerAd.this.onSuccess(FacebookBannerAd.this);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                FacebookBannerAd.this.onFailure(FacebookBannerAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookBannerAd.this.onClick(FacebookBannerAd.this);
            }
        });
    }

    @Override
    public void addInViewGroup(@NonNull ViewGroup viewGroup) {
        _addInViewGroup(viewGroup, adView);
    }

    @Override
    public void removeFromContainer() {
        _removeFromContainer(adView);
    }

    private AdSize selectBannerSize() {
        // preference 1 picks the size by screen height in dp
        if (AdManager.getPreferedBannerSize() == 1) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

            // Example: a 1080x2400 pixel screen at density 3.0 is 800 dp tall, above 720, so
            // preference 1 gets the 90 dp banner; at 1080x1920 it is 640 dp and falls through to
            // the 50 dp banner.
            if ((int) (dm.heightPixels / dm.density) > 720)
                return AdSize.BANNER_HEIGHT_90;
        }

        // Preference 3 always gets the 90 dp banner; any other value, including 1 on a short
        // screen, gets 50 dp.
        return AdManager.getPreferedBannerSize() == 3 ?
                AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        // The view is removed from its container before it is destroyed, so no destroyed view
        // stays attached.
        removeFromContainer();
        adView.destroy();
    }

    @Override
    public void setVisibility(int visibility) {
        adView.setVisibility(visibility);
    }

    @Override
    protected void _reloadAd() {
        adView.loadAd();

        HashMap<String, String> params = new HashMap<>();
        params.put("id", getID());
        FlurryAgent.logEvent("BannerAdRequest", params);
    }

    @Override
    protected boolean _isLoading() {
        // Always false, whether or not a loadAd call is still pending.
        return false;
    }

    @Override
    public String getID() {
        return adView.getPlacementId();
    }

    @Override
    public String getDescription() {
        return "facebook";
    }
}
