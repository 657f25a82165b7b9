// Stand-in for the ad SDK (Audience Network): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad. Every load ends in onError, so it is never loaded and show() shows nothing.
 */
public class InterstitialAd implements Ad {

    private final NoAdService service;

    public InterstitialAd(Context context, String placementId) {
        service = new NoAdService(this, placementId);
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<InterstitialAdListener>();
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        service.load(config.listener);
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Shows the ad when one is loaded; returns whether it did.
     */
    public boolean show() {
        // Always false here, showing nothing; the SDK's show() displays a loaded ad full-screen.
        return isAdLoaded();
    }

    @Override
    public void destroy() {
        service.cancel();
    }
}
