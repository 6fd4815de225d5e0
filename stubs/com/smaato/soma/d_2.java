// Stand-in for the Smaato ad network: the listener for a banner's load result.
package com.smaato.soma;

public interface d_2 {
    void a(c_2 sender, s receivedBanner);
}
