// Stand-in for the ad SDK (Audience Network): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

/**
 * Callbacks of a banner or native ad load.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
