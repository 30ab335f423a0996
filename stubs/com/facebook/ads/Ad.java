// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: an ad
// object of any kind.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
