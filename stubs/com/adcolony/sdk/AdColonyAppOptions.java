// Stand-in for the AdColony ad network: the app's options, which no ad server here reads.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    /**
     * These setters keep nothing in this stub, whereas the real options object stores each value
     * for the SDK.
     */
    public AdColonyAppOptions setGDPRConsentString(String consent) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepOn) {
        return this;
    }
}
