/*
 * Schedules a job that runs FirebaseJobService about once a week to post the reminder, using the
 * Firebase JobDispatcher with the Google Play driver. A static flag stops repeat calls in the same
 * process from scheduling again.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity.utils;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Trigger;

import java.util.concurrent.TimeUnit;

public class ReminderScheduler {
    /**
     * 10080 minutes is 604800 seconds, one week.
     */
    private static final int WEEK_IN_SECONDS = (int) TimeUnit.MINUTES.toSeconds(10080);
    /**
     * A twelfth of a week is 50400 seconds, or 14 hours.
     */
    private static final int FLEX_SECONDS = WEEK_IN_SECONDS / 12;

    private static boolean initialized;

    // Schedules the weekly reminder job once per process.
    public synchronized static void scheduleReminder(Context context) {
        if (initialized) {
            return;
        }
        GooglePlayDriver driver = new GooglePlayDriver(context);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
        // The execution window opens after 604800 seconds and closes by 655200 seconds.
        dispatcher.a(dispatcher.a()
                .a(FirebaseJobService.class)
                .a("main_reminder_digi_iptv")
                .a(new int[]{1})
                .a(2)
                .b(true)
                .a(Trigger.executionWindow(WEEK_IN_SECONDS, WEEK_IN_SECONDS + FLEX_SECONDS))
                .a(true)
                .j());
        // The flag is set only after dispatch returns, so a throw leaves it false and a later call
        // tries again.
        initialized = true;
    }
}
