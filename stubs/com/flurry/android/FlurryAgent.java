// Stand-in for the Flurry analytics SDK, which can't be had here: an event and its parameters go
// to the log instead of the analytics service.
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
