// Stand-in for the Smaato ad network: an ad's settings (size, publisher id, ad space id).
package com.smaato.soma;

public class e_2 {
    private b_2 dimension = b_2.DEFAULT;
    private long publisherId;
    private long adSpaceId;

    public void a(b_2 dimension) {
        this.dimension = dimension;
    }

    public void a(long publisherId) {
        this.publisherId = publisherId;
    }

    public void b(long adSpaceId) {
        this.adSpaceId = adSpaceId;
    }
}
