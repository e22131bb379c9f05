/*
 * Receives push messages, turns their data payload into a JSONObject, broadcasts it inside the
 * app, posts a system notification that opens DashBoardActivity, and finally hands the same JSON
 * to the listener held in Const.notificationComing. The order is fixed: broadcast, then
 * notification, then listener. Each message replaces the notification shown for the one before.
 */
package com.app.hello_ride_user.firebase_data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.utils.Const;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyGcmListenerService extends FirebaseMessagingService {


    /**
     * Instance field that is reset to a fresh empty JSONObject on each message, and then holds the
     * payload used for the broadcast, the tap intent and the listener.
     */
    JSONObject jsonData = null;

    /**
     * Called when message is received.
     *
     * @param message Remote Message
     */


    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.e("MyGcmListenerServic-->>", "notification fire");
        String msg = null, title = null;

        try {
            JSONObject object;
            jsonData = new JSONObject();
            // Every data value must be JSON text. jsonData ends up as the last entry parsed, so
            // with several entries the earlier ones are dropped. A value that is not JSON throws
            // and jumps to the catch block, which uses the plain body and title entries instead.
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                object = new JSONObject(value);
                Log.d("value-->>", "key, " + key + " value " + value);
                jsonData = object;
            }
            // The broadcast is limited to this app's package and goes out before "alert" is read,
            // so receivers get the payload even when the alert lookup below fails.
            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.putExtra("datas", jsonData.toString());
            newIntent.setPackage(getPackageName());
            sendBroadcast(newIntent);

            if (jsonData != null) {
                // getString throws when "alert" is missing. For example, an empty data map leaves
                // jsonData as {}, the lookup fails, and the catch reads body and title, both null,
                // so the notification shows the app name with empty text.
                msg = jsonData.getString("alert");
                title = getString(R.string.app_name);
            } else {
                title = "T";
                msg = "M";
            }
        } catch (Exception e) {
            Log.e("database--error", e.toString());
            // In the fallback, msg may be null; it is then shown as empty text.
            msg = message.getData().get("body");
            title = message.getData().get("title");
        }

        if (title == null) {
            title = getString(R.string.app_name);
        }
        if (msg == null) {
            msg = "";
        }

        NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, DashBoardActivity.class);
        intent.putExtra("datas", jsonData == null ? "" : jsonData.toString());
        // The request code is the current time truncated to int, so each notification gets its own
        // PendingIntent carrying its own "datas" extra, instead of reusing an earlier one's extras
        // under flag 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                intent, 0);

        int color = getResources().getColor(android.R.color.transparent);

        // Below Lollipop the compat builder with a big-text style is used. From Lollipop up, the
        // platform builder also sets the logo as the large icon. Both use the fixed id 1000, so a
        // new message replaces the notification already shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mNotifyManager.notify(1000, new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_logo).setContentTitle(title).setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(title + "")).setAutoCancel(true)
                    .setContentText(msg + "").setColor(color).setContentIntent(pendingIntent).setAutoCancel(true)
                    .setNumber(1).build());
        } else {
            mNotifyManager.notify(1000, new Notification.Builder(this)
                    .setAutoCancel(true).setContentTitle(title).setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentText(msg + "").setSmallIcon(R.drawable.ic_logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo))
                    .setNumber(1).setContentIntent(pendingIntent).setColor(color).setAutoCancel(true)
                    .build());
        }

        // The listener is called on the same thread as onMessageReceived, not posted to the main
        // thread, and it receives the same jsonData that was broadcast.
        if (Const.notificationComing != null) {
            Const.notificationComing.onNotificationCome(jsonData);
        }

    }

}
