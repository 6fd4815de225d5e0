/*
 * Routes a tag to a notification action: the dismiss tag clears every notification of the app, the
 * reminder tag posts the reminder, and any other tag does nothing.
 */
package com.sydania.hd4kchanneliptvplayerlist.activity.utils;

import android.content.Context;

public class NotificationActionHandler {
  public static void handleAction(final Context context, final String tag) {
    if ("dismiss-mega-iptv".equals(tag)) {
      NotificationHelper.cancelAllNotifications(context);
    } else if ("re-mega-iptv".equals(tag)) {
      NotificationHelper.showNotification(context);
    }
  }
}
