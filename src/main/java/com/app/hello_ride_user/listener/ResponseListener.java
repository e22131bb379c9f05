/*
 * Callback carrying a message, a Const.API_RESULT and a payload, either a generic Object or a
 * JSONObject, plus a back-press hook.
 */
package com.app.hello_ride_user.listener;

import com.app.hello_ride_user.utils.Const;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(String msg, Const.API_RESULT result, Object obj);
    void onResponseWithObj(String msg, Const.API_RESULT result, JSONObject object);
    void onBackPressed();
}
