// Stand-in for the Smaato ad network: an ad's size.
package com.smaato.soma;

public enum b_2 {
    DEFAULT
}
