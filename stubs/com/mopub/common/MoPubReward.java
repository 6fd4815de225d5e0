// Stand-in for the MoPub ad network: a rewarded video's reward.
package com.mopub.common;

/**
 * Empty, while the real class carries a label, an amount and whether it succeeded.
 */
public class MoPubReward {
}
