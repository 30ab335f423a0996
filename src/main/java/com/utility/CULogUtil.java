package com.utility;

import android.util.Log;

/**
 * Debug log lines of the ad framework, under one tag.
 */
public class CULogUtil {
    /**
     * Every line of the ad framework shares this tag, so one logcat filter shows them all.
     */
    private static final String TAG = "CULog";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
