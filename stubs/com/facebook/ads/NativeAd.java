// Stand-in for the ad SDK (Audience Network): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;

/**
 * An ad whose parts the app lays out itself. Every load ends in onError, so it has no headline.
 */
public class NativeAd implements Ad {

    private final NoAdService service;

    public NativeAd(Context context, String placementId) {
        service = new NoAdService(this, placementId);
    }

    public AdLoadConfig.Builder<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<AdListener>();
    }

    public void loadAd(AdLoadConfig<AdListener> config) {
        service.load(config.listener);
    }

    /**
     * The loaded ad's headline; null, as no ad loads without an ad service.
     */
    public String getAdHeadline() {
        // Always null in this stub; the SDK returns the loaded ad's headline text.
        return null;
    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public void destroy() {
        service.cancel();
    }
}
