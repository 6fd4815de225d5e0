// Stand-in for the MoPub ad network: why an ad failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NO_FILL; the real enum has many more codes.
     */
    NO_FILL
}
