// Stand-in for the AdColony ad network: a filled interstitial. None is ever filled here.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    /** Shows the interstitial; false where it can't be shown. */
    public boolean show() {
        // Always false in this stub, whereas the real SDK shows a filled ad and returns true when
        // it can.
        return false;
    }
}
