/*
 * Asks the server to resend a code for an email address by posting it to Const.RESEND_CODE_ACTION,
 * then reports an integer status to a ResponseListener on the UI thread. execute builds and posts
 * the body, parse pulls out status and message, and every outcome goes through doCallBack. The
 * context must be an Activity for the cast in doCallBack.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendCodeApi {
    private JSONObject request, data;
    private Context context;
    private ResponseListener responseListener;

    public ResendCodeApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Success, status 1, is notified first and then also shows the server message as a short
     * toast. Status above 1 shows a long toast and reports FAIL, while 0 or below shows a short
     * toast and reports FAIL. The empty-string prefix makes a null message show as the text
     * "null".
     */
    private void doCallBack(final int status, final String message) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    if (status == 1) {
                        responseListener.onResponse(Const.RESEND_CODE_ACTION, Const.API_RESULT.SUCCESS, status);
                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();

                    } else if (status > 1) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        responseListener.onResponse(Const.RESEND_CODE_ACTION, Const.API_RESULT.FAIL, status);
                    } else if (status <= 0) {
                        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                        responseListener.onResponse(Const.RESEND_CODE_ACTION, Const.API_RESULT.FAIL, status);
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    /**
     * A parse error leaves status at 0, which reports FAIL and shows the still-null message as
     * "null".
     */
    private void parse(String result) {

        JSONObject obj = null;
        int status = 0;
        String message = null;
        try {
            Utils.print("result",result);
            obj = new JSONObject(result);

            status = obj.getInt("status");
            message = obj.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }

        doCallBack(status, message);
    }

    /**
     * Always returns null, and the email is not checked here. If building the JSON fails, the
     * error is logged and neither the request nor any callback happens.
     */
    public Void execute(String email) {

        request = new JSONObject();
        data = new JSONObject();

        try {
            request.put("email", email);
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("app_type", Const.USER_TYPE);


            data.put("data", request);

            WebInterface.doPostRequest(Const.RESEND_CODE_ACTION, data.toString(), new DataResponseListener() {

                @Override
                public void onResponse(String response) {

                    // A null or empty body is reported as status -2 with an empty message, which
                    // takes the short-toast failure branch.
                    if (response != null && !response.equals("")) {

                        parse(response);
                    } else {
                        doCallBack(-2, "");
                    }

                }

                @Override
                public void onFailure(String error) {
                    doCallBack(-2, "");
                }

                @Override
                public void onFailure(String error, Exception e) {

                    // A timeout maps to 2 and takes the long-toast branch; any other error maps to
                    // -2 and takes the short-toast branch. Both show the same text.
                    int status = 0;
                    String msg = null;
                    if (error.equalsIgnoreCase("SocketTimeoutException")) {
                        status = 2;
                        msg = "Temporary Server Down.Please Try Again Later.";
                    } else {
                        status = -2;
                        msg = "Temporary Server Down.Please Try Again Later.";
                    }

                    doCallBack(status, msg);
                }
            });
        } catch (JSONException e) {
            Utils.print(getClass() + " ::execute:: Exception :: ", e);
            e.printStackTrace();
        }
        return null;
    }
}
