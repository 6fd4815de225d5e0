// Stand-in for the Smaato ad network's video ad: no ad server is reachable here, so every load
// fails.
package com.smaato.soma.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.e_2;

public class a_2 {
    private final e_2 adSettings = new e_2();
    private b_2 listener;

    public a_2(Context context) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public e_2 g() {
        return adSettings;
    }

    /** Seconds before the video may be skipped; no video plays here. */
    public void a(int seconds) {
    }

    /** Loads a video; the listener hears on the main thread that it failed. */
    public void d() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.g();
                }
            }
        });
    }

    /** Shows the loaded video; with none loaded there is nothing to show. */
    public void h() {
    }
}
