// Stand-in for the ad SDK (Audience Network): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

/**
 * An ad that the listeners are told about.
 */
public interface Ad {

    boolean isAdLoaded();

    void destroy();
}
