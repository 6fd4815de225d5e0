// Stand-in for the Smaato ad network: an ad's settings (size, publisher id, ad space id), which no
// ad server here reads.
package com.smaato.soma;

public class e_2 {
    public void a(b_2 dimension) {
    }

    public void a(long publisherId) {
    }

    public void b(long adSpaceId) {
    }
}
