/*
 * Posts the signed-in customer's ride request to the payment status endpoint and hands the outcome
 * to a ResponseListener on the UI thread. execute builds the body from saved preferences, and
 * WebInterface.doPostRequest delivers the reply to an anonymous DataResponseListener. A non-empty
 * body goes to parse, which on status "1" saves payment_status to preferences and then calls
 * doCallBack. The context must be an Activity, because doCallBack casts it to post work to the UI
 * thread.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPaymentStatusApi {

    ResponseListener responseListener;
    Context context;
    private JSONObject request, data;

    public CheckPaymentStatusApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Runs on the UI thread so the listener may touch views; "1" becomes SUCCESS and "0" becomes
     * FAIL, both tagged Const.CheckPaymentStatus and carrying the parsed reply object.
     */
    private void doCallBack(final String status, final String message, final JSONObject object) {
        ((Activity) this.context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    if (status.equalsIgnoreCase("1")) {
                        responseListener.onResponseWithObj(Const.CheckPaymentStatus, Const.API_RESULT.SUCCESS, object);
                    } else if (status.equalsIgnoreCase("0")) {
                        responseListener.onResponseWithObj(Const.CheckPaymentStatus, Const.API_RESULT.FAIL, object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    /**
     * If the body is not JSON or lacks "status" or "message", the exception is caught, those
     * values stay null, and doCallBack is still called with whatever was read.
     */
    private void parse(String result) {

        String status = null, message = null;
        JSONObject object = null;

        try {
            Utils.print("result", result);
            object = new JSONObject(result);
            Log.e("result", result);
            status = object.getString("status");
            message = object.getString("message");
            // payment_status is written to preferences before doCallBack posts to the UI thread,
            // so the new value is already stored when the listener runs.
            if (status.equalsIgnoreCase("1")) {
               String payment_status = object.getString("payment_status");
                Pref.setStringValue(context, Const.payment_status, payment_status);
                Log.e("payment_status", payment_status);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        doCallBack(status, message, object);
    }

    /**
     * Returns null at once; the result arrives later through the listener. Customer id, token and
     * ride id default to "" when unset in preferences, so an unset value is sent as an empty
     * string.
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

            // The fields are nested under one top-level key, giving a body shaped like
            // {"data":{"lang_type":...,"customer_id":...}}.
            data.put("data", request);

            WebInterface.doPostRequest(Const.CheckPaymentStatus, data.toString(), new DataResponseListener() {

                @Override
                public void onFailure(String error) {

                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e) {

                    // A timeout gives "2" and any other transport failure gives "-2".
                    String status = "-2";
                    if (error.equalsIgnoreCase("SocketTimeoutException"))
                        status = "2";
                    doCallBack(status, "Temporary Server Down.Please Try Again Later.", null);
                }

                @Override
                public void onResponse(String response) {
                    // A null or empty body skips parse and takes the "-2" route with no object.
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
