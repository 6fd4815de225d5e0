// Stand-in for the Crashlytics crash-report service: reports go to Android's log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        // Only writes to Logcat; the real call records a non-fatal report for upload.
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
