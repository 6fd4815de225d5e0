// Stand-in for Google Play services' job scheduler: when a job may run, in seconds from now.
package com.firebase.jobdispatcher;

public final class Trigger {
    public final int windowStart;
    public final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        // No range check here; the real one throws on a negative or reversed window.
        return new Trigger(windowStart, windowEnd);
    }
}
