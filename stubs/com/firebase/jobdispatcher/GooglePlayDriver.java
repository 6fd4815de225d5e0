// Stand-in for Google Play services' job scheduler: the driver keeps the scheduled jobs by tag.
// Running a job when its window comes is the host's part, which no device here plays.
package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class GooglePlayDriver {
    /**
     * Jobs are kept here only and never run; the real driver hands them to Play services.
     */
    public static final Map<String, Job> scheduled = new LinkedHashMap<>();

    public GooglePlayDriver(Context context) {
    }

    /** Keeps the job; a job of the same tag stays unless the new one replaces it. */
    boolean schedule(Job job) {
        synchronized (scheduled) {
            if (scheduled.containsKey(job.tag) && !job.replaceCurrent) {
                return false;
            }
            scheduled.put(job.tag, job);
            return true;
        }
    }
}
