// Stand-in for the AerServ ad network: a placement's configuration and its event listener.
package com.aerserv.sdk;

import android.content.Context;

public class AerServConfig {
    final String placementId;
    AerServEventListener listener;

    public AerServConfig(Context context, String placementId) {
        this.placementId = placementId;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }
}
