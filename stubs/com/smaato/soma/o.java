// Stand-in for the Smaato ad network: the error code of a load.
package com.smaato.soma;

public enum o {
    NO_ERROR,
    NO_AD_AVAILABLE
}
