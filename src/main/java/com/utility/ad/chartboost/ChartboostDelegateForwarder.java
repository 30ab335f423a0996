/*
 * Receives Chartboost SDK callbacks and relays each one to the ad held by the current parser:
 * interstitial events go to parser.interstitialAd and rewarded-video events to parser.rewardedAd.
 * Every callback first calls the superclass, then drops the event if the parser or the matching ad
 * is null, as after onDestroy. Load failures are sorted into four error groups. Only the internal
 * group can be suppressed, and only when the SDK still has a cached ad of that kind.
 * ChartboostAdParser.onCreate reassigns the parser field, so one forwarder can serve successive
 * parsers.
 */
package com.utility.ad.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.utility.CULogUtil;

class ChartboostDelegateForwarder extends ChartboostDelegate {
    /**
     * Error groups used only inside this class; the code compares against INTERNAL_ERROR, and the
     * other values keep the groups apart.
     */
    private static final int INTERNAL_ERROR = 1;
    private static final int NETWORK_ERROR = 2;
    private static final int CONFIG_ERROR = 3;
    private static final int NO_FILL = 4;

    ChartboostAdParser parser;

    ChartboostDelegateForwarder(ChartboostAdParser parser) {
        this.parser = parser;
    }

    /**
     * Folds the SDK impression error into a group; any value not listed falls through to NO_FILL.
     */
    private static int mapImpressionError(CBError.CBImpressionError err) {
        switch (err) {
            case WRONG_ORIENTATION:
            case USER_CANCELLATION:
            case NO_HOST_ACTIVITY:
            case INTERNAL:
            case INVALID_RESPONSE:
            case WEB_VIEW_CLIENT_RECEIVED_ERROR:
            case ASSET_PREFETCH_IN_PROGRESS:
            case ACTIVITY_MISSING_IN_MANIFEST:
            case IMPRESSION_ALREADY_VISIBLE:
            case INCOMPATIBLE_API_VERSION:
            case ERROR_LOADING_WEB_VIEW:
            case ERROR_DISPLAYING_VIEW:
            case SESSION_NOT_STARTED:
            case ERROR_CREATING_VIEW:
            case ERROR_PLAYING_VIDEO:
                //internal or display error
                return INTERNAL_ERROR;

            case INVALID_LOCATION:
            case VIDEO_ID_MISSING:
            case HARDWARE_ACCELERATION_DISABLED:
            case FIRST_SESSION_INTERSTITIALS_DISABLED:
                //invalid app configuration
                return CONFIG_ERROR;

            case END_POINT_DISABLED:
            case ASSETS_DOWNLOAD_FAILURE:
            case INTERNET_UNAVAILABLE:
            case TOO_MANY_CONNECTIONS:
            case NETWORK_FAILURE:
            case WEB_VIEW_PAGE_LOAD_TIMEOUT:
                //network error
                return NETWORK_ERROR;

            default:
                return NO_FILL;
        }
    }

    @Override
    public void didCacheInterstitial(String location) {
        super.didCacheInterstitial(location);
        if(parser == null)
            return;

        if(parser.interstitialAd != null) {
            // The ad passes itself as the callback argument, the pattern every relay here follows.
            parser.interstitialAd.onSuccess(parser.interstitialAd);
        }
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        super.didCacheRewardedVideo(location);
        if(parser == null)
            return;

        if(parser.rewardedAd != null) {
            parser.rewardedAd.onSuccess(parser.rewardedAd);
        }
    }

    @Override
    public void didClickInterstitial(String location) {
        super.didClickInterstitial(location);
        if(parser == null)
            return;

        if(parser.interstitialAd != null) {
            parser.interstitialAd.onClick(parser.interstitialAd);
        }
    }

    @Override
    public void didClickRewardedVideo(String location) {
        super.didClickRewardedVideo(location);
        if(parser == null)
            return;

        if(parser.rewardedAd != null) {
            parser.rewardedAd.onClick(parser.rewardedAd);
        }
    }

    @Override
    public void didCloseInterstitial(String location) {
        super.didCloseInterstitial(location);
        if(parser == null)
            return;

        if(parser.interstitialAd != null) {
            parser.interstitialAd.onDismiss(parser.interstitialAd);
        }
    }

    @Override
    public void didCloseRewardedVideo(String location) {
        super.didCloseRewardedVideo(location);
        if(parser == null)
            return;

        if(parser.rewardedAd != null) {
            parser.rewardedAd.onDismiss(parser.rewardedAd);
        }
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        super.didCompleteRewardedVideo(location, reward);
        if(parser == null)
            return;

        if(parser.rewardedAd != null) {
            // The SDK's reward amount is not passed on; the ad is only told that the video
            // finished with a reward.
            parser.rewardedAd.onFinishWithReward(parser.rewardedAd);
        }
    }

    @Override
    public void didDisplayInterstitial(String location) {
        super.didDisplayInterstitial(location);
        if(parser == null)
            return;

        if(parser.interstitialAd != null) {
            // The impression is reported with the network name "chartboost" and the parser's app
            // id as the identifier.
            parser.interstitialAd.onShow(parser.interstitialAd, "chartboost", parser.appId);
        }
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        super.didDisplayRewardedVideo(location);
        if(parser == null)
            return;

        if(parser.rewardedAd != null) {
            parser.rewardedAd.onShow(parser.rewardedAd, "chartboost", parser.appId);
        }
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        super.didFailToLoadInterstitial(location, error);
        // Logging happens before the null checks, so every failure is logged even when no ad is
        // attached.
        CULogUtil.d(String.format("chartboost rewarded failed: %s", error.toString()));

        if(parser == null)
            return;

        if(parser.interstitialAd != null) {
            //report failure unless an internal error occurred while an ad is still cached
            if(mapImpressionError(error) != INTERNAL_ERROR || !parser.interstitialAd._isLoaded()) {
                parser.interstitialAd.onFailure(parser.interstitialAd);
            }
        }
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        super.didFailToLoadRewardedVideo(location, error);
        CULogUtil.d(String.format("chartboost rewarded failed: %s", error.toString()));

        if(parser == null)
            return;

        if(parser.rewardedAd != null) {
            //report failure unless an internal error occurred while an ad is still cached
            if(mapImpressionError(error) != INTERNAL_ERROR || !parser.rewardedAd._isLoaded()) {
                parser.rewardedAd.onFailure(parser.rewardedAd);
            }
        }
    }
}
