// Stand-in for the Smaato ad network's interstitial: no ad server is reachable here, so every load
// fails.
package com.smaato.soma.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.e_2;

public class b_2 {
    private final e_2 adSettings = new e_2();
    private c listener;

    public b_2(Context context) {
    }

    public void a(c listener) {
        this.listener = listener;
    }

    public e_2 getAdSettings() {
        return adSettings;
    }

    /** Loads an interstitial; the listener hears on the main thread that it failed. */
    public void f() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.g();
                }
            }
        });
    }

    /** Whether a loaded interstitial is ready to show: none ever loads here. */
    public boolean d() {
        return false;
    }

    /** Shows the loaded interstitial; with none loaded there is nothing to show. */
    public void a() {
    }
}
