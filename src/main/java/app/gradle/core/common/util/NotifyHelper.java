/*
 * Builds and posts the app's single storage-cleanup reminder. sendNotification first makes sure
 * the notification channel exists on Android O and later. It then wraps a MainActivity launch
 * intent carrying the launch-source extra in a PendingIntent, and posts under the fixed NOTIFY_ID,
 * so a newer reminder replaces an older one. App reads the extra back when an activity is created.
 */
package app.gradle.core.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;

/**
 * 提醒通知
 */
public class NotifyHelper {
    public static final String CHANNEL_ID = "notify_remind";
    public static final int NOTIFY_ID = 1001;
    /**
     * Intent extra read on start: 1 means the app was opened from this notification
     * (App.launchSource).
     */
    public static final String EXTRA_LAUNCH_SOURCE = "launchSource";

    /**
     * Posts (or replaces) the reminder. Tapping it opens MainActivity with launchSource 1 and
     * removes the notification.
     */
    public static void sendNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service nothing can be posted, so the method does nothing.
        if (manager == null) {
            return;
        }
        String appName = context.getString(R.string.app_name);
        // Channels exist only from API 26; creating a channel whose id already exists is allowed,
        // so doing it on every post is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_LAUNCH_SOURCE, 1);
        // NEW_TASK is needed because the context may not be an activity; CLEAR_TOP clears any
        // activities above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require a PendingIntent
            // to state its mutability.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // NOTIFY_ID doubles as the request code, so with FLAG_UPDATE_CURRENT every call reuses one
        // PendingIntent and refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent, flags);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(appName)
                .setContentText("手机空间需要清理了，点击查看")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        manager.notify(NOTIFY_ID, notification);
    }
}
