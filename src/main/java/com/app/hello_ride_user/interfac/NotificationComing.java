/*
 * Listener set in Const.notificationComing, called with each received push payload.
 */
package com.app.hello_ride_user.interfac;

import org.json.JSONObject;

public interface NotificationComing {

    public void onNotificationCome(JSONObject jsonData);
}
