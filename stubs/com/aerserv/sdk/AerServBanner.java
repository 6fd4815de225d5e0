// Stand-in for the AerServ ad network's banner view: no ad server is reachable here, so showing it
// reports AD_FAILED.
package com.aerserv.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Collections;

public class AerServBanner extends FrameLayout {
    private AerServConfig config;

    public AerServBanner(Context context) {
        super(context);
    }

    public AerServBanner configure(AerServConfig config) {
        this.config = config;
        return this;
    }

    /** Loads and shows the configured placement; its listener hears AD_FAILED on the main thread. */
    public void show() {
        final AerServEventListener listener = config == null ? null : config.listener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAerServEvent(AerServEvent.AD_FAILED, Collections.<Object>singletonList(config.placementId));
            }
        });
    }
}
