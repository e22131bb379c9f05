/*
 * Posts a cash payment request for the customer's saved ride to the same endpoint CashPaymentApi
 * uses, and reports the server's answer to a ResponseListener on the UI thread, tagged
 * Const.RidePaymentCash. execute builds the body from preferences, and WebInterface.doPostRequest
 * passes the reply to an anonymous listener. parse reads status and message, and doCallBack maps
 * them to SUCCESS or FAIL. The context must be an Activity, because doCallBack casts it in order
 * to post to the UI thread.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.K;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactPersonApi {

    ResponseListener responseListener;
    Context context;
    private JSONObject request, data;
    private String FirstName, LastName, Phone;

    /**
     * The context is kept for preference reads in execute and for the Activity cast in doCallBack.
     */
    public ContactPersonApi(Context context, ResponseListener responseListener, String firstName, String lastName, String phone) {
        this.context = context;
        this.responseListener = responseListener;
        this.FirstName = firstName;
        this.LastName = lastName;
        this.Phone = phone;
    }

    /**
     * Status "1" reaches the listener as SUCCESS; "0", "-2", "2" and a null status as FAIL.
     */
    private void doCallBack(final String status, final String message, final JSONObject object) {
        ((Activity) this.context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    if ("1".equalsIgnoreCase(status)) {
                        responseListener.onResponseWithObj(Const.RidePaymentCash, Const.API_RESULT.SUCCESS, object);
                    } else {
                        responseListener.onResponseWithObj(Const.RidePaymentCash, Const.API_RESULT.FAIL, object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    /**
     * If the body is not JSON or lacks "status" or "message", the exception is caught; status
     * stays null and is reported as FAIL.
     */
    private void parse(String result) {

        String status = null, message = null;
        JSONObject object = null;

        try {
            Utils.print("result", result);
            object = new JSONObject(result);
            status = object.getString("status");
            message = object.getString("message");

        } catch (Exception e) {
            e.printStackTrace();
        }
        doCallBack(status, message, object);
    }

    /**
     * Returns null; the result comes back through the listener. Customer id, token and ride id
     * default to "" when missing from preferences. Unlike CashPaymentApi, no "tip" field is sent,
     * and payment_type is always K.cashPayment.
     */
    public Void execute() {
        request = new JSONObject();
        data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("customer_id", Pref.getStringValue(context, Const.PREF_USER_ID, ""));
            request.put("token", Pref.getStringValue(context,  Const.PREF_USER_TOKEN, ""));
            request.put("req_id", Pref.getStringValue(context, Const.PREF_RIDE_ID, ""));
            request.put("app_type", Const.USER_TYPE);
            request.put("payment_type", K.cashPayment);

            // The request fields are nested under one "data" key, giving a body like
            // {"data":{"lang_type":...,"req_id":...}}.
            data.put("data", request);

            WebInterface.doPostRequest(Const.RidePaymentCash, data.toString(), new DataResponseListener() {

                @Override
                public void onFailure(String error) {

                    // This failure carries no error details, so the listener gets FAIL with a null
                    // object.
                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e) {

                    // A timeout gives "2" and other failures "-2"; doCallBack forwards both as FAIL.
                    String status = "-2";
                    // A timeout gives "2" and any other failure gives "-2"; both reach the
                    // listener as FAIL with a null object.
                    if (error.equalsIgnoreCase("SocketTimeoutException"))
                        status = "2";
                    doCallBack(status, "Temporary Server Down.Please Try Again Later.", null);
                }

                @Override
                public void onResponse(String response) {
                    // Null or empty bodies are treated as failure.
                    if (response != null && !response.equals(""))
                        parse(response);
                    else
                        doCallBack("-2", "", null);
                }

            });

        } catch (JSONException e) {

            Utils.print(getClass() + " ::execute:: Exception :: ", e);
            e.printStackTrace();
        }
        return null;
    }

}
