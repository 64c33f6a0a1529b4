/*
 * Handles a push in two steps. buildMessageInfo picks the screen from the parsed payload's type,
 * and showNotification posts a notification that opens it. fromApplication adds the new-task flag
 * that a start from outside an activity needs.
 */
package com.tormedex.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dz.ad.activity.H5Activity;
import com.tormedex.activity.MainActivity;

/**
 * Turns a push message into the Intent of the screen it names, and shows it as a notification.
 */
public class PushMessageHandler {
    private static final String CHANNEL_ID = "push";
    private static final PushMessageHandler INSTANCE = new PushMessageHandler();

    /** The notification's id, title and the screen it opens. */
    public static class MessageInfo {
        public int notifyId;
        public String title;
        public Intent intent;
    }

    public static PushMessageHandler getInstance() {
        return INSTANCE;
    }

    /** fromApplication: the screen is started from the Application, so it needs a new task. */
    public MessageInfo buildMessageInfo(Context context, HwBeanNotify notify, boolean fromApplication) {
        MessageInfo info = new MessageInfo();
        info.notifyId = notify.notifyId;
        info.title = notify.title;
        if (HwBeanNotify.TYPE_WEB.equals(notify.type)) {
            // A web message without a url returns info with a null intent, so callers must check
            // the intent before passing it to showNotification.
            if (TextUtils.isEmpty(notify.url)) {
                return info;
            }
            info.intent = new Intent(context, H5Activity.class).putExtra("url", notify.url);
        } else {
            info.intent = new Intent(context, MainActivity.class);
        }
        if (fromApplication) {
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            info.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return info;
    }

    public void showNotification(Context context, HwBeanNotify notify, int notifyId, String title, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists is allowed and updates its name, so this runs
        // on every call, with the push title as the channel name.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        // notifyId doubles as the request code, so each id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras for a repeated id, and newer Android versions
        // require FLAG_IMMUTABLE.
        PendingIntent pending = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(notify.content)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        // A second post with the same notifyId replaces a notification still showing;
        // setAutoCancel removes it when tapped.
        manager.notify(notifyId, notification);
    }
}
