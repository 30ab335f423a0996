package com.utility.ad.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.utility.ad.AdManager;

/**
 * Loads through _reloadAd(); after a failed load it loads again by itself after
 * AdManager.RETRY_DELAY_MS, until a load succeeds or the ad is destroyed.
 */
public abstract class RetryableRewardedAd extends RewardedAd
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a single instance so removeCallbacks can find and cancel a posted retry.
     */
    private final Runnable retry = new Runnable() {
        @Override
        public void run() {
            reloadAd();
        }
    };

    protected abstract void _reloadAd();

    protected abstract boolean _isLoaded();

    @Override
    public void reloadAd() {
        _reloadAd();
    }

    @Override
    public boolean isLoaded() {
        return _isLoaded();
    }

    @Override
    public void onSuccess(RewardedAd ad) {
        // A success cancels any retry still pending from an earlier failure.
        handler.removeCallbacks(retry);
        super.onSuccess(ad);
    }

    @Override
    public void onFailure(RewardedAd ad) {
        super.onFailure(ad);
        // The listener hears the failure first, then a retry is posted. A load that keeps failing
        // tries again every 30 s.
        handler.postDelayed(retry, AdManager.RETRY_DELAY_MS);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Without this, a posted retry would reload an ad the game has already let go.
        handler.removeCallbacks(retry);
        super.onDestroy(activity);
    }
}
