// Stand-in for the Chartboost SDK, an ad service that can't be had here. A session starts with an
// app id; a load fills while the device has an active network connection and fails with
// INTERNET_UNAVAILABLE otherwise; a show of a filled location displays the ad and closes it at
// once. Callbacks reach the delegate on the main thread; lifecycle calls are only logged.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";
    /** What a completed rewarded video pays, as set for the app id on the ad service. */
    private static final int REWARD_AMOUNT = 1;

    private static Context context;
    private static ChartboostDelegate delegate;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        // The app id and signature are only logged here, so any values start a session; the
        // Chartboost SDK uses them to authenticate the app with its service.
        Log.d(TAG, "startWithAppId " + appId + " " + appSignature);
        context = activity.getApplicationContext();
        interstitials.clear();
        rewardedVideos.clear();
    }

    public static ChartboostDelegate getDelegate() {
        return delegate;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    /** No impression stays on screen, so there is none for the back key to close. */
    public static boolean onBackPressed() {
        Log.d(TAG, "onBackPressed");
        return false;
    }

    public static void cacheInterstitial(final String location) {
        final CBError.CBImpressionError error = loadError();
        if (error == null) {
            interstitials.add(location);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    delegate.didCacheInterstitial(location);
                } else {
                    delegate.didFailToLoadInterstitial(location, error);
                }
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(final String location) {
        if (interstitials.remove(location)) {
            post(new Runnable() {
                @Override
                public void run() {
                    delegate.didDisplayInterstitial(location);
                    delegate.didCloseInterstitial(location);
                }
            });
        }
    }

    public static void cacheRewardedVideo(final String location) {
        final CBError.CBImpressionError error = loadError();
        if (error == null) {
            rewardedVideos.add(location);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    delegate.didCacheRewardedVideo(location);
                } else {
                    delegate.didFailToLoadRewardedVideo(location, error);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location) {
        if (rewardedVideos.remove(location)) {
            post(new Runnable() {
                @Override
                public void run() {
                    delegate.didDisplayRewardedVideo(location);
                    delegate.didCompleteRewardedVideo(location, REWARD_AMOUNT);
                    delegate.didCloseRewardedVideo(location);
                }
            });
        }
    }

    private static CBError.CBImpressionError loadError() {
        if (context == null) {
            return CBError.CBImpressionError.SESSION_NOT_STARTED;
        }
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : CBError.CBImpressionError.INTERNET_UNAVAILABLE;
    }

    private static void post(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    callback.run();
                }
            }
        });
    }
}
