package com.sellalia.application;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sellalia.application.activities.LaunchActivity;

/**
 * Receives GCM push messages (com.google.android.c2dm.intent.RECEIVE). It posts a notification that opens the
 * app and tells an open screen (BaseActivity) about the message, which then cancels the notification and shows
 * the message in a dialog.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(PoliticaApplication.EXTRA_MESSAGE);
        Log.d(TAG, "Mensaje PUSH recibido: " + message);
        if (message == null) {
            return;
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, LaunchActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(PoliticaApplication.ID_PUSH_NOTIFICATION, builder.build());

        // Only this app's own screens get the message.
        context.sendBroadcast(new Intent(PoliticaApplication.ACTION_NEW_NOTIFICAION)
                .putExtra(PoliticaApplication.EXTRA_MESSAGE, message)
                .setPackage(context.getPackageName()));
    }
}
