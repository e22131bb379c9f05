/*
 * Requests a credit payment for the customer's saved ride, with a module type chosen by the
 * caller, and reports the result to a ResponseListener on the UI thread, tagged
 * Const.RidePaymentCredit. execute builds the body from preferences and posts it through
 * WebInterface. A non-empty reply goes to parse, which reads status and message, and doCallBack
 * maps "1" to SUCCESS and anything else to FAIL. The context must be an Activity, because the
 * callback is posted to its UI thread.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditPayment {
    ResponseListener responseListener;
    Context context;
    private JSONObject request, data;

    public CreditPayment(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * The status is never null on these paths: parse starts it at "" and the failure paths pass
     * literals. So "", "0", "-2" and "2" all become FAIL, each passing the parsed object or null.
     */
    private void doCallBack(final String status, final String message, final JSONObject object) {
        ((Activity) this.context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    if (status.equalsIgnoreCase("1")) {
                        responseListener.onResponseWithObj(Const.RidePaymentCredit, Const.API_RESULT.SUCCESS, object);
                    } else  {
                        responseListener.onResponseWithObj(Const.RidePaymentCredit, Const.API_RESULT.FAIL, object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    private void parse(String result) {

        // Starting status at "" instead of null means a body that is not JSON gives FAIL through
        // the else branch.
        String status = "", message = null;
        JSONObject object = null;

        try {
            Utils.print("result", result);
            object = new JSONObject(result);
            status = object.getString("status");
            message = object.getString("message");
            // status is assigned before this lookup, so if "data", "response_text" or "token" is
            // missing, the caught exception leaves status at "1".
            if (status.equalsIgnoreCase("1")) {
                JSONObject jsonObject = object.getJSONObject("data");
                jsonObject.getString("response_text");
                jsonObject.getString("token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        doCallBack(status, message, object);
    }

    /**
     * module_type is sent as given. The customer is identified under "user_id" rather than
     * "customer_id". Values missing from preferences are sent as "". The method returns null, and
     * the result arrives through the listener.
     */
    public Void execute(String module_type) {
        request = new JSONObject();
        data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("user_id", Pref.getStringValue(context, Const.PREF_USER_ID, ""));
            request.put("token", Pref.getStringValue(context,  Const.PREF_USER_TOKEN, ""));
            request.put("module_type", module_type);
            request.put("req_id", Pref.getStringValue(context, Const.PREF_RIDE_ID, ""));
            request.put("app_type", Const.USER_TYPE);

            data.put("data", request);

            WebInterface.doPostRequest(Const.RidePaymentCredit, data.toString(), new DataResponseListener() {

                @Override
                public void onFailure(String error) {

                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e) {

                    // A timeout gives "2" and any other transport failure gives "-2"; both become
                    // FAIL.
                    String status = "-2";
                    if (error.equalsIgnoreCase("SocketTimeoutException"))
                        status = "2";
                    doCallBack(status, "Temporary Server Down.Please Try Again Later.", null);
                }

                @Override
                public void onResponse(String response) {
                    // A null or empty reply is reported as "-2" with no object, and parse is never
                    // called.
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
