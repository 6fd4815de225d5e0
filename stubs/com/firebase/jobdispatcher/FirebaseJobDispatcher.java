// Stand-in for Google Play services' job scheduler: hands built jobs to its driver.
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {
    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    /** A new job builder. */
    public Job.Builder a() {
        return new Job.Builder();
    }

    /** Schedules the job; 0 when it was kept. */
    public int a(Job job) {
        return driver.schedule(job) ? 0 : 1;
    }
}
