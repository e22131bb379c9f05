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

/**
 * Posts a cash payment for the stored ride and reports the outcome to the listener under the
 * Const.RidePaymentCash action.
 */
public class CashPaymentApi {

    ResponseListener responseListener;
    Context context;
    private JSONObject request, data;

    public CashPaymentApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Status "1" reaches the listener as SUCCESS; "0", "-2", "2", any other code and a null status
     * as FAIL, so a caller waiting on this request hears of a network failure or timeout.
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
     * On malformed JSON or a missing "status" or "message" key, status stays null or partly set
     * and is still passed on, so doCallBack reports FAIL.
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
     * Always returns null; the result arrives only through the listener.
     */
    public Void execute() {
        request = new JSONObject();
        data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            // Missing preferences are sent as empty strings rather than stopping the request.
            request.put("customer_id", Pref.getStringValue(context, Const.PREF_USER_ID, ""));
            request.put("token", Pref.getStringValue(context,  Const.PREF_USER_TOKEN, ""));
            request.put("req_id", Pref.getStringValue(context, Const.PREF_RIDE_ID, ""));
            request.put("payment_type", K.cashPayment);
            request.put("app_type", Const.USER_TYPE);

            // Throws NullPointerException if Const.tipAmountAdded is null, and that is not a
            // JSONException, so it escapes execute.
            if(Const.tipAmountAdded.equals("0")){
                request.put("tip", "0");
            }else {
                request.put("tip", Const.tipAmountAdded);
            }

            data.put("data", request);

            WebInterface.doPostRequest(Const.RidePaymentCash, data.toString(), new DataResponseListener() {

                @Override
                public void onFailure(String error) {

                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e) {

                    // A timeout maps to "2" and other failures to "-2"; doCallBack reports both as
                    // FAIL, and the message text is never shown.
                    String status = "-2";
                    if (error.equalsIgnoreCase("SocketTimeoutException"))
                        status = "2";
                    doCallBack(status, "Temporary Server Down.Please Try Again Later.", null);
                }

                @Override
                public void onResponse(String response) {
                    // Null or empty bodies count as a failure.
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
