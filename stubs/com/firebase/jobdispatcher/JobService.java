// Stand-in for Google Play services' job scheduler: the service that runs a job.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    /** Runs the job; true while work goes on after it returns. */
    public abstract boolean onStartJob(JobParameters job);

    /** Stops the job early; true to run it again later. */
    public abstract boolean onStopJob(JobParameters job);

    /** Tells the scheduler the job is done; with needsReschedule it is run again later. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        // Ignores needsReschedule and just stops itself; the real one reports the result to the
        // scheduler.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
