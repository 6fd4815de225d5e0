/*
 * Posts and clears the app's reminder notification. showNotification registers a high-importance
 * channel on Android O and later, then builds a notification that opens MobMainActivity when
 * tapped and removes itself. It posts under a fixed id, so a repeat replaces the earlier reminder
 * instead of stacking.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.sydania.hd4kchanneliptvplayerlist.R;
import com.sydania.hd4kchanneliptvplayerlist.activity.MobMainActivity;

public class NotificationHelper {

  public static void cancelAllNotifications(Context context) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // cancelAll removes every notification this app has posted, not only the reminder.
    manager.cancelAll();
  }

  public static void showNotification(Context context) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from API 26. Creating a channel with an id that already exists adds no
    // second channel, so this runs on every call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String id = "rem_chan_mega_iptv";
      String title = "Primary";
      NotificationChannel mChannel = new NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH);
      manager.createNotificationChannel(mChannel);
    }

    // This channel id must match the one registered above; on O and later a notification posted to
    // an unknown channel is not shown.
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "rem_chan_mega_iptv")
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(loadLauncherBitmap(context))
            .setContentTitle(context.getString(R.string.notification_title))
            .setContentText(context.getString(R.string.notification_body))
            .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.notification_body)))
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            .setContentIntent(createPendingIntent(context))
            .setAutoCancel(true);

    // Before O, priority decides whether the notification pops up. From O on, the channel
    // importance takes its place, so priority is set only on API 16 to 25.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
    }

    manager.notify(2084, notificationBuilder.build());
  }

  private static PendingIntent createPendingIntent(Context context) {
    Intent launchIntent = new Intent(context, MobMainActivity.class);
    // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes it on
    // each post.
    return PendingIntent.getActivity(context, 2085, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static Bitmap loadLauncherBitmap(Context context) {
    return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
  }
}
