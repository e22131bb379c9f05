/*
 * Asks the version endpoint for the app's current version and reports the answer to a
 * ResponseListener on the UI thread. On status "1" it first copies the version text and version
 * number from the reply's "data" object into static fields on Const. The request carries only
 * language and app type, with no user data. execute posts the request, WebInterface returns the
 * body to the anonymous listener, parse reads it, and doCallBack posts the result through the
 * context, which must be an Activity.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionApi {
    private JSONObject request, data;
    private ResponseListener responseListener;
    private Context context;

    public CheckVersionApi(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    /**
     * "1" becomes SUCCESS and "0" becomes FAIL, both tagged Const.CheckVersion and carrying the
     * parsed reply.
     */
    private void doCallBack(final String status, final String message, final JSONObject object) {
        ((Activity) this.context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (status.equalsIgnoreCase("1")) {
                        responseListener.onResponseWithObj(Const.CheckVersion, Const.API_RESULT.SUCCESS, object);
                    } else if (status.equalsIgnoreCase("0")) {
                        responseListener.onResponseWithObj(Const.CheckVersion, Const.API_RESULT.FAIL, object);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    /**
     * A body that is not JSON, or that lacks "status" or "message", is caught here; status stays
     * null and doCallBack is still called.
     */
    private void parse(String result) {

        String status = null, message = null;
        JSONObject object = null;

        try {
            Utils.print("result", result);
            object = new JSONObject(result);
            Log.e("result", "" + result);
            status = object.getString("status");
            message = object.getString("message");
            // The static fields are set before doCallBack posts to the UI thread, so they already
            // hold the new values when the listener runs. If "data" or one of its keys is missing,
            // the exception skips the remaining assignments, and those fields keep their earlier
            // values.
            if (status.equalsIgnoreCase("1")) {
                JSONObject jsonObject = object.getJSONObject("data");
                Const.updateText = jsonObject.getString("version_text");
                Const.updateVersion = jsonObject.getString("current_version");
                Log.e("Const.updateText",Const.updateText);
                Log.e("Const.updateText1",Const.updateVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        doCallBack(status, message, object);
    }

    /**
     * Returns null and reads nothing from preferences; the reply arrives through the listener.
     */
    public Void execute() {

        request = new JSONObject();
        data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("app_type", Const.USER_TYPE);

            data.put("data", request);

            WebInterface.doPostRequest(Const.CheckVersion, data.toString(), new DataResponseListener() {

                @Override
                public void onFailure(String error) {

                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e) {

                    // A timeout maps to "2" and any other transport failure maps to "-2".
                    String status = "-2";
                    if (error.equalsIgnoreCase("SocketTimeoutException"))
                        status = "2";
                    doCallBack(status, "Temporary Server Down.Please Try Again Later.", null);
                }

                @Override
                public void onResponse(String response) {
                    // A null or empty body bypasses parse and is sent on as "-2" with a null
                    // object.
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
