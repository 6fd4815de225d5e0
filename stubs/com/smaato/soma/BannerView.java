// Stand-in for the Smaato ad network's banner view: no ad server is reachable here, so every load
// reports that no ad came.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements c_2 {
    private final e_2 adSettings = new e_2();
    private final List<d_2> listeners = new ArrayList<>();

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public e_2 getAdSettings() {
        return adSettings;
    }

    /** Adds a listener for loaded banners. */
    public void a(d_2 listener) {
        listeners.add(listener);
    }

    /** Reloading and location updates are the ad server's part; none is reachable here. */
    public void setAutoReloadEnabled(boolean enabled) {
    }

    public void setAutoReloadFrequency(int seconds) {
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    /** Loads a banner; with no network, the listeners hear on the main thread that no ad came. */
    public void f() {
        final s banner = new s(o.NO_AD_AVAILABLE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (d_2 listener : new ArrayList<>(listeners)) {
                    listener.a(BannerView.this, banner);
                }
            }
        });
    }

    /** Destroys the banner: its listeners hear nothing more. */
    public void d() {
        listeners.clear();
    }
}
