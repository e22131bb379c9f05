/*
 * Sends an email address and a verification code to the verification endpoint, then shows the
 * server's message as a toast and reports SUCCESS or FAIL to a ResponseListener. execute posts the
 * request, the anonymous DataResponseListener passes a non-empty body to parse, and parse reads an
 * integer status and the message. doCallBack then acts on them on the UI thread, so the context
 * must be an Activity.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVerificationCodApi {

    ResponseListener responseListener;
    Context context;
    private JSONObject request, data;

    public CheckVerificationCodApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Sorts statuses into three ranges. Status 1 gives SUCCESS and then a short toast. Above 1,
     * such as 2 for a timeout, shows a long toast first and then gives FAIL. Zero or below, such
     * as -2 for a transport failure, shows a short toast and then gives FAIL. The listener
     * receives the int status itself.
     */
    private void doCallBack(final int status, final String message) {
        ((Activity) this.context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    if (status == 1) {

                        responseListener.onResponse(Const.CHECK_VERIFICATION_CODE_ACTION, Const.API_RESULT.SUCCESS, status);
                        // Prefixing "" turns a null message into the text "null" instead of
                        // passing null to the toast.
                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();

                    } else if (status > 1) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        responseListener.onResponse(Const.CHECK_VERIFICATION_CODE_ACTION, Const.API_RESULT.FAIL, status);
                    } else if (status <= 0) {
                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                        responseListener.onResponse(Const.CHECK_VERIFICATION_CODE_ACTION, Const.API_RESULT.FAIL, status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    private void parse(String result) {

        // status starts at 0, so a body that is not JSON or has no "status" ends in the
        // zero-or-below branch as FAIL. getInt also accepts a numeric string such as "1".
        int status = 0;
        String message = null;

        try {
            Utils.print("result", result);
            JSONObject object = new JSONObject(result);
            status = object.getInt("status");
            message = object.getString("message");

        } catch (Exception e) {
            e.printStackTrace();
        }
        doCallBack(status, message);
    }

    /**
     * email and verify_code are sent exactly as given. The method returns null, and the outcome
     * arrives through the listener.
     */
    public Void execute(String email, String verify_code) {
        request = new JSONObject();
        data = new JSONObject();
        try {
            request.put("email", email);
            request.put("lang_type",  Const.LANGUAGE_TYPE);
            request.put("verify_code", verify_code);
            request.put("app_type", Const.USER_TYPE);

            data.put("data", request);

            WebInterface.doPostRequest(Const.CHECK_VERIFICATION_CODE_ACTION, data.toString(), new DataResponseListener() {

                @Override
                public void onFailure(String error) {

                    doCallBack(-2, "");
                }

                @Override
                public void onFailure(String error, Exception e) {

                    // A timeout yields 2, which gives a long toast with this text; any other
                    // failure yields -2 and a short toast.
                    int status = -2;
                    if (error.equalsIgnoreCase("SocketTimeoutException"))
                        status = 2;
                    doCallBack(status, "Temporary Server Down.Please Try Again Later.");
                }

                @Override
                public void onResponse(String response) {
                    // A null or empty body is reported as -2 with an empty message.
                    if (response != null && !response.equals("")) {
                        parse(response);
                        Log.e("datanew", "final");
                    }else {
                        Log.e("datanew", "final2");
                        doCallBack(-2, "");
                    }
                }

            });

        } catch (JSONException e) {
            Log.e("datanew", ""+e);
            Utils.print(getClass() + " ::execute:: Exception :: ", e);
            e.printStackTrace();
        }
        return null;
    }

}
