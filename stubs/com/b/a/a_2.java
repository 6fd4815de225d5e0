// Stand-in for a rate-prompt library that no registry serves: counts launches and days in the app's
// preferences and shows the given dialog once both minimums are reached.
package com.b.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class a_2 {
    private static final String PREFS = "rate_prompt";
    private static final String LAUNCHES = "launches";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String STOPPED = "stopped";
    private static final String CRASHED = "crashed";

    private final Context context;
    private final SharedPreferences prefs;
    private boolean showAfterCrash = true;
    private long minDays;
    private long minLaunches;
    private AlertDialog.Builder dialog;

    public a_2(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        if (!(next instanceof CrashRecorder)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(prefs, next));
        }
    }

    /** Whether the prompt may show after the app has crashed. */
    public a_2 a(boolean showAfterCrash) {
        this.showAfterCrash = showAfterCrash;
        return this;
    }

    /** Minimum days since the first launch. */
    public a_2 b(long days) {
        this.minDays = days;
        return this;
    }

    /** Minimum launches. */
    public a_2 a(long launches) {
        this.minLaunches = launches;
        return this;
    }

    /** The dialog to show; its positive button rates, negative stops the prompt, neutral starts the count again. */
    public a_2 a(AlertDialog.Builder dialog) {
        this.dialog = dialog;
        return this;
    }

    /** Counts this launch and shows the dialog when it is due; true when it was shown. */
    public boolean a() {
        long now = System.currentTimeMillis();
        long launches = prefs.getLong(LAUNCHES, 0) + 1;
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, now);
        prefs.edit().putLong(LAUNCHES, launches).putLong(FIRST_LAUNCH, firstLaunch).apply();
        boolean due = launches >= minLaunches && now - firstLaunch >= minDays * 86400000L;
        if (!due || dialog == null || prefs.getBoolean(STOPPED, false)
                || (!showAfterCrash && prefs.getBoolean(CRASHED, false))) {
            return false;
        }
        final AlertDialog shown = dialog.show();
        bind(shown, DialogInterface.BUTTON_POSITIVE);
        bind(shown, DialogInterface.BUTTON_NEGATIVE);
        bind(shown, DialogInterface.BUTTON_NEUTRAL);
        return true;
    }

    private void bind(final AlertDialog shown, final int which) {
        View button = shown.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    prefs.edit().remove(LAUNCHES).remove(FIRST_LAUNCH).apply();
                    return;
                }
                prefs.edit().putBoolean(STOPPED, true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                }
            }
        });
    }

    /** Notes in the preferences that the app crashed, then hands the crash on. */
    private static final class CrashRecorder implements Thread.UncaughtExceptionHandler {
        private final SharedPreferences prefs;
        private final Thread.UncaughtExceptionHandler next;

        CrashRecorder(SharedPreferences prefs, Thread.UncaughtExceptionHandler next) {
            this.prefs = prefs;
            this.next = next;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            prefs.edit().putBoolean(CRASHED, true).commit();
            if (next != null) {
                next.uncaughtException(thread, error);
            }
        }
    }
}
