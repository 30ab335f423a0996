// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: what the
// three ad kinds share. A load fills while the device has an active network connection and
// reports a network error otherwise; a show of a filled ad plays its events once. Callbacks reach
// the listener on the main thread; destroy drops the listener.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

class AdState {
    private final Context context;
    private final Ad ad;
    AdListener listener;
    boolean loaded;

    AdState(Context context, Ad ad) {
        this.context = context;
        this.ad = ad;
    }

    void load() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Loaded turns true here, before onAdLoaded; in the SDK, isAdLoaded waits for the load.
        final boolean filled = loaded = network != null && network.isConnected();
        post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onAdLoaded(ad);
                } else {
                    listener.onError(ad, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    boolean show(Runnable events) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        post(events);
        return true;
    }

    private void post(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    callback.run();
                }
            }
        });
    }
}
