// Stand-in for the ad SDK (Audience Network): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Answers each load of one ad with onError, posted to the main looper, never from inside loadAd.
 * A new load or cancel() drops an answer not yet delivered.
 */
class NoAdService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Ad ad;
    private final String placementId;
    private Runnable pending;

    NoAdService(Ad ad, String placementId) {
        this.ad = ad;
        this.placementId = placementId;
    }

    void load(final AdListener listener) {
        cancel();
        if (listener == null) {
            return;
        }
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onError(ad, new AdError("No ad service: no ad for placement " + placementId));
            }
        };
        handler.post(pending);
    }

    void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
