/*
 * Builds Facebook banner, rewarded and interstitial ads from JSON configs whose "type" is
 * "facebook". The config's "id" is the placement, and AdManager supplies the context. The parser
 * keeps no state, so each call creates a new ad object. A config of another type, or one missing
 * "type" or "id", yields null because the JSONException is swallowed.
 */
package com.utility.ad.facebook;

import com.utility.ad.AdManager;
import com.utility.ad.interstitial.InterstitialAd;
import com.utility.ad.parser.AdParser;
import com.utility.ad.rewarded.RewardedAd;
import com.utility.ad.view.AdView;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAdParser extends AdParser
{
    @Override
    public AdView parseAdView(JSONObject data) {
        AdView ad = null;

        try {
            if("facebook".equals(data.getString("type"))) {
                String id = data.getString("id");
                // optInt returns 0 when "valid" is absent or not a number, and that 0 becomes the
                // auto-refresh interval.
                int interval = data.optInt("valid");

                ad = new FacebookBannerAd(AdManager.getContext(), id, interval);
            }
        }
        catch (JSONException ignore) {
        }

        return ad;
    }

    @Override
    public RewardedAd parseRewardedAd(JSONObject data) {
        RewardedAd ad = null;

        try {
            if("facebook".equals(data.getString("type"))) {
                String id = data.getString("id");

                ad = new FacebookRewardedAd(AdManager.getContext(), id);
            }
        }
        catch (JSONException ignore) {
        }

        return ad;
    }

    @Override
    public InterstitialAd parseInterstitialAd(JSONObject data) {
        InterstitialAd ad = null;

        try {
            if("facebook".equals(data.getString("type"))) {
                String id = data.getString("id");

                ad = new FacebookInterstitialAd(AdManager.getContext(), id);
            }
        }
        catch (JSONException ignore) {
        }

        return ad;
    }
}
