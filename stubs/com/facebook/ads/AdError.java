// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: why a load
// failed.
package com.facebook.ads;

/**
 * Has no code or message, unlike the SDK's AdError with getErrorCode and getErrorMessage.
 */
public class AdError {
    public static final AdError NETWORK_ERROR = new AdError();

    private AdError() {
    }
}
