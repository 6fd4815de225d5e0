// Stand-in for the AdColony ad network: the app's options.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String gdprConsent;
    private boolean gdprRequired;
    private boolean keepScreenOn;

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        gdprConsent = consent;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }

    public AdColonyAppOptions setKeepScreenOn(boolean keepOn) {
        keepScreenOn = keepOn;
        return this;
    }
}
