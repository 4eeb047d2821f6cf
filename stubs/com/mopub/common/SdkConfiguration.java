// Stand-in for the MoPub SDK (com.mopub), which these machines can't reach. Callbacks come posted
// on the main thread; a load of a non-empty ad unit succeeds, an empty one fails with NO_FILL.
package com.mopub.common;

public class SdkConfiguration {
    private final String adUnitId;

    private SdkConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId);
        }
    }
}
