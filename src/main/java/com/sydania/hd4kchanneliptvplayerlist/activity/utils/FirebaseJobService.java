package com.sydania.hd4kchanneliptvplayerlist.activity.utils;

import android.os.AsyncTask;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class FirebaseJobService extends JobService {

  private AsyncTask task;

  @Override
  public boolean onStartJob(final JobParameters job) {
    // Shows the reminder notification off the main thread, then reports the job as finished.
    task = new AsyncTask() {

      @Override
      protected Object doInBackground(Object[] objects) {
        // The tag must match the one NotificationActionHandler checks, or the job posts nothing.
        NotificationActionHandler.handleAction(FirebaseJobService.this, "re-mega-iptv");
        return null;
      }

      @Override
      protected void onPostExecute(Object o) {
        // false: the reminder has been posted, so no retry is requested.
        jobFinished(job, false);
      }
    };

    task.execute();
    // true: the work goes on in the task, which calls jobFinished when the reminder is posted.
    return true;
  }


  @Override
  public boolean onStopJob(JobParameters job) {
    if (task != null) {
      task.cancel(true);
    }
    // Returning true asks the dispatcher to run the job again after an early stop.
    return true;
  }
}
