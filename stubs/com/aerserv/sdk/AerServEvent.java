// Stand-in for the AerServ ad network: the events a banner reports.
package com.aerserv.sdk;

/**
 * Only two events exist in this stub, while the real AerServEvent enum has more, such as
 * impressions and clicks.
 */
public enum AerServEvent {
    AD_LOADED,
    AD_FAILED
}
