// Stand-in for the ad SDK (Audience Network): no ad service exists here, so no ad ever loads.
package com.facebook.ads;

/**
 * What one load reports to: built by an ad's buildLoadAdConfig().withAdListener(l).build().
 */
public class AdLoadConfig<L extends AdListener> {

    final L listener;

    private AdLoadConfig(L listener) {
        this.listener = listener;
    }

    public static class Builder<L extends AdListener> {

        private L listener;

        Builder() {
        }

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<L>(listener);
        }
    }
}
