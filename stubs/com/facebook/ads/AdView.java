// Stand-in for the ad SDK (Audience Network): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner view. It stays empty, as every load ends in onError.
 */
public class AdView extends View implements Ad {

    private final NoAdService service;

    public AdView(Context context, String placementId) {
        super(context);
        service = new NoAdService(this, placementId);
    }

    public AdLoadConfig.Builder<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<AdListener>();
    }

    public void loadAd(AdLoadConfig<AdListener> config) {
        // The SDK fetches a banner; this stub always answers with onError.
        service.load(config.listener);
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
