/*
 * Banner base that reloads itself through one shared Runnable on the main looper: after a success
 * it waits autoRefreshInterval seconds, after a failure AdManager.RETRY_DELAY_MS, and onDestroy
 * cancels the wait.
 */
package com.utility.ad.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.utility.ad.AdManager;

/**
 * A banner that loads again by itself: autoRefreshInterval seconds after a successful load (0 or
 * less: never), and AdManager.RETRY_DELAY_MS after a failed one, until it is destroyed.
 */
public abstract class AutoRefreshAdView extends AdView
{
    private final int autoRefreshInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reload = new Runnable() {
        @Override
        public void run() {
            reloadAd();
        }
    };

    public AutoRefreshAdView(int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
    }

    protected abstract void _reloadAd();

    protected abstract boolean _isLoading();

    @Override
    public void reloadAd() {
        // Cancelling first keeps at most one reload pending when the game reloads by hand; a load
        // already in progress is left to finish.
        handler.removeCallbacks(reload);
        if (!_isLoading())
            _reloadAd();
    }

    protected void _addInViewGroup(ViewGroup viewGroup, View view) {
        // A view that still has a parent cannot be added elsewhere (addView throws), so it is
        // detached first; this is how a banner moves between containers.
        _removeFromContainer(view);
        viewGroup.addView(view);
    }

    protected void _removeFromContainer(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(view);
    }

    @Override
    public void onSuccess(AdView ad) {
        super.onSuccess(ad);
        // An interval of 30 posts the reload after 30000 ms; the long literal keeps large
        // intervals from overflowing int.
        if (autoRefreshInterval > 0)
            handler.postDelayed(reload, autoRefreshInterval * 1000L);
    }

    @Override
    public void onFailure(AdView ad) {
        super.onFailure(ad);
        handler.postDelayed(reload, AdManager.RETRY_DELAY_MS);
    }

    @Override
    public void onDestroy(Activity activity) {
        handler.removeCallbacks(reload);
        super.onDestroy(activity);
    }
}
