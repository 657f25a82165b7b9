// Stand-in for the ad SDK (Audience Network): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

/**
 * Why a load failed.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
