/*
 * Callback for a raw string response, or a failure message with optional exception.
 */
package com.app.hello_ride_user.listener;

public interface DataResponseListener {

    void onResponse(String response);

    void onFailure(String msg);

    void onFailure(String msg, Exception e);
}
