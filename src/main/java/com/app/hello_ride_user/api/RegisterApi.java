/*
 * Registers a new user by posting name, phone, email, password and device details to
 * Const.REGISTER_ACTION, then reports an integer status to a ResponseListener on the UI thread.
 * Before building the body, execute refreshes the Firebase device token stored in Const, so later
 * readers of Const.PREF_DEVICE_TOKEN see the new value. Responses go through parse, which reads
 * status and message, and every path ends in doCallBack. The context must be an Activity, because
 * doCallBack casts it.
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
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;

public class RegisterApi {
    Context context;
    ResponseListener responseListener;
    private JSONObject request, data;

    public RegisterApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * Only status 1 gives SUCCESS, and it shows no toast. Values above 1, and values of 0 or
     * below, both show the message as a long toast and report FAIL. The raw status is passed to
     * the listener, so callers can tell a timeout (2) from other failures (-2 or 0).
     */
    private void doCallBack(final int status, final String message) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    if (status == 1) {
                        responseListener.onResponse(Const.REGISTER_ACTION, Const.API_RESULT.SUCCESS, status);

                    } else if (status > 1) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        responseListener.onResponse(Const.REGISTER_ACTION, Const.API_RESULT.FAIL, status);
                    } else if (status <= 0) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        responseListener.onResponse(Const.REGISTER_ACTION, Const.API_RESULT.FAIL, status);
                    }


                } catch (Exception e) {

                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    /**
     * status starts at 0, so unreadable JSON or a missing status key reports FAIL with status 0.
     * If status parses but message is missing, the status is kept and message stays null.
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
     * Always returns null; results arrive only through the listener. An exception while filling or
     * posting the body is logged and the listener is not called.
     */
    public Void execute(String firstname, String lastname, String phone, String emailId, String password) {

        request = new JSONObject();
        data = new JSONObject();
        // Stores the current Firebase token in a static field shared across the app, overwriting
        // any earlier value.
        Const.PREF_DEVICE_TOKEN = FirebaseInstanceId.getInstance().getToken();
        Log.e("hhhhhh:", "" + Const.PREF_DEVICE_TOKEN);
        try {
            request.put("first_name", firstname);
            request.put("last_name", lastname);
            request.put("phone", phone);
            request.put("email", emailId);
            request.put("password", password);
            // Concatenating with an empty string sends the token as text; a null token becomes the
            // text "null".
            request.put("device_token", ""+Const.PREF_DEVICE_TOKEN);
            request.put("device_type", Const.DEVICE_TYPE);
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("app_type", Const.USER_TYPE);
            request.put("country_code", Const.COUNTRY_CODE);
            // Location and device id come from static Const fields, so they hold whatever other
            // code last stored there.
            request.put("latitude", Const.ORIGINE_LAT);
            request.put("longitude", Const.ORIGINE_LONG);
            request.put("device_id", Const.DEVICE_ID);

            data.put("data", request);

            WebInterface.doPostRequest(Const.REGISTER_ACTION, data.toString(), new DataResponseListener() {

                @Override
                public void onResponse(String response) {

                    // A null or empty body becomes status -2 with an empty message, which takes
                    // the <=0 branch and shows an empty toast.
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
                    // A timeout maps to 2 and takes the >1 branch; any other error maps to -2 and
                    // takes the <=0 branch. Both carry the same message.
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
        } catch (Exception e) {
            e.printStackTrace();
            Utils.print(getClass() + " ::execute:: Exception :: ", e);
        }
        return null;
    }
}
