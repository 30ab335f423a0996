// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: a banner,
// a plain View as high as its AdSize that a container can hold; see AdState for how it loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws nothing, unlike the SDK's banner, which shows the ad.
 */
public class AdView extends View implements Ad {
    private final String placementId;
    private final AdState state;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        state = new AdState(context, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AdListener listener) {
        state.listener = listener;
    }

    public void loadAd() {
        state.load();
    }

    public void destroy() {
        state.listener = null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
