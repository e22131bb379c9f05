/*
 * Posts a request for a given module type and request id to Const.returnUrl with payment_type set
 * from K.cashPayment, and hands the parsed JSON reply to a ResponseListener on the UI thread. The
 * user id and token come from preferences, while the request id is supplied by the caller rather
 * than read from the stored ride id. execute posts the body, parse reads status and message, and
 * every outcome ends in doCallBack. The context must be an Activity for the cast in doCallBack.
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

public class ReturnFoordLaundryGrousary {
    Context context;
    ResponseListener responseListener;
    private JSONObject request, data;

    public ReturnFoordLaundryGrousary(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Only a status of "1" gives SUCCESS, and a null status falls safely to FAIL because
     * equalsIgnoreCase is called on the literal. The whole reply object is forwarded so the
     * listener can read its other fields. The message is not forwarded.
     */
    private void doCallBack(final String status, final String message, final JSONObject object) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {


                    if ("1".equalsIgnoreCase(status)) {
                        responseListener.onResponseWithObj(Const.returnUrl, Const.API_RESULT.SUCCESS, object);

                    } else {

                        responseListener.onResponseWithObj(Const.returnUrl, Const.API_RESULT.FAIL, object);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    /**
     * The reply gets no status-specific handling here. Invalid JSON leaves obj and status null,
     * which reports FAIL with a null object. Valid JSON missing status still forwards the object,
     * but as FAIL.
     */
    private void parse(String result) {

        JSONObject obj = null;
        String status = null;
        String message = null;
        try {
            Utils.print("result", result);
            obj = new JSONObject(result);

            status = obj.getString("status");
            message = obj.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }

        doCallBack(status, message, obj);
    }

    /**
     * Always returns null; results come only through the listener. A JSONException while building
     * the body is logged and the listener is never called.
     */
    public Void execute(String module_type, String requestId) {

        request = new JSONObject();
        data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("user_id", Pref.getStringValue(context, Const.PREF_USER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN, ""));
            // The request id comes from the caller, so it can differ from the ride id kept in
            // preferences.
            request.put("req_id", requestId);
            request.put("module_type", module_type);
            request.put("app_type", Const.USER_TYPE);
            request.put("payment_type", K.cashPayment);
            data.put("data", request);

            WebInterface.doPostRequest(Const.returnUrl, data.toString(), new DataResponseListener() {

                @Override
                public void onResponse(String response) {

                    // A null or empty body is reported as status "-2" with a null object, which
                    // the listener receives as FAIL.
                    if (response != null && !response.equals("")) {

                        parse(response);
                    } else {
                        doCallBack("-2", "", null);
                    }

                }

                @Override
                public void onFailure(String error) {
                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e) {
                    // A timeout gives "2" and other errors give "-2". Both end as FAIL with a null
                    // object, and the message is not forwarded, so the listener cannot tell them
                    // apart.
                    String status = null;
                    String msg = null;
                    if (error.equalsIgnoreCase("SocketTimeoutException")) {
                        status = "2";
                        msg = "Temporary Server Down.Please Try Again Later.";
                    } else {
                        status = "-2";
                        msg = "Temporary Server Down.Please Try Again Later.";
                    }
                    doCallBack(status, msg, null);
                }
            });
        } catch (JSONException e) {
            Utils.print(getClass() + " ::execute:: Exception :: ", e);
            e.printStackTrace();
        }
        return null;
    }
}
