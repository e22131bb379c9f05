/*
 * Cancels the ride or delivery whose id is stored in preferences and, on success, refreshes the
 * stored user profile from the reply. execute posts the penalty amount and reason together with
 * the stored user id, token and ride id. A non-empty reply goes to parse, which saves the returned
 * user fields to preferences and to the Const.PREF_USER_ID1 and Const.PREF_USER_TOKEN1 static
 * fields. Only then does doCallBack report SUCCESS or FAIL under Const.cancelRideOrDelivery on the
 * UI thread, so the stored values are already updated when the listener runs.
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

public class CancelRideOrDelivery
{
    Context context;
    ResponseListener listener;
    private JSONObject request,data;

    public CancelRideOrDelivery(Context context, ResponseListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    private void doCallBack(final String status , final String errMsg, final JSONObject response)
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run() {
                try
                {
                    if("1".equalsIgnoreCase(status))
                    {
                        listener.onResponseWithObj(Const.cancelRideOrDelivery, Const.API_RESULT.SUCCESS, response);
                    }
                    else
                    {
                        listener.onResponseWithObj(Const.cancelRideOrDelivery, Const.API_RESULT.FAIL, response);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Utils.print(getClass()+" ::doCallBack:: Exception :: ",e);
                }
            }
        });
    }

    /**
     * Status starts as an empty string, so a failed parse reaches doCallBack without a null and
     * is reported as FAIL.
     */
    private void parse(String result)
    {
        String errMsg = null, status="";
        JSONObject response=null;
        try
        {
            Utils.print("result",result);
            response = new JSONObject(result);
            status = response.getString("status");
            errMsg = response.getString("message");

            // If status is "1" but the reply has no "data" object, the exception skips every write
            // below while status stays "1", so the listener still receives SUCCESS.
            if(status.equalsIgnoreCase("1"))
            {
                JSONObject data = response.getJSONObject("data");
                // optString returns an empty string for a missing key, so an absent field
                // overwrites the stored value with "" rather than keeping the old one.
                Pref.setStringValue(context, Const.PREF_USER_ID, data.optString("user_id"));
                Pref.setStringValue(context, Const.PREF_USER_TOKEN, data.optString("token"));
                Pref.setStringValue(context, Const.PREF_USER_EMAIL, data.optString("email"));
                Pref.setStringValue(context, Const.PREF_USER_PHONE, data.optString("phone"));
                Pref.setStringValue(context, Const.PREF_USER_IMAGE, data.optString("profile_image"));
                Pref.setStringValue(context, Const.PREF_USER_FIRST_NAME, data.optString("first_name"));
                Pref.setStringValue(context, Const.PREF_USER_LAST_NAME, data.optString("last_name"));
                Pref.setStringValue(context,Const.PREF_CANCEL_PENALTY,data.optString("cancel_penalty"));
                Pref.setStringValue(context,Const.PREF_CANCEL_PENALTY_LABEL,data.optString("cancel_penalty_label"));
                // Reads back the preference just set, with the reply's own value as the default,
                // and copies it into a static field on Const that is shared across the app.
                Const.PREF_USER_ID1 = Pref.getStringValue(context, Const.PREF_USER_ID,data.optString("user_id"));
                Const.PREF_USER_TOKEN1 = Pref.getStringValue(context, Const.PREF_USER_TOKEN,data.optString("token"));

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        doCallBack(status , errMsg, response);
    }

    /**
     * penaltyprice is sent as "meter" and cancelreson as "cancel_reason", both passed through
     * unchanged.
     */
    public Void execute(String penaltyprice,String cancelreson)
    {
        request = new JSONObject();
        data = new JSONObject();

        try
        {
            request.put("lang_type",Const.LANGUAGE_TYPE);
            request.put("app_type",Const.USER_TYPE);
            request.put("meter",penaltyprice);
            // cancel_by is fixed at "1" for every call made through this class.
            request.put("cancel_by","1");
            request.put("user_id",Pref.getStringValue(context, Const.PREF_USER_ID,""));
            request.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN,""));
            // The ride id comes from preferences, so it must be stored before execute is called,
            // or an empty req_id is sent.
            request.put("req_id", Pref.getStringValue(context, Const.PREF_RIDE_ID,""));
            request.put("cancel_reason",cancelreson);
            data.put("data",request);
            WebInterface.doPostRequest(Const.cancelRideOrDelivery, data.toString(), new DataResponseListener()
            {
                @Override
                public void onFailure(String error)
                {
                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e)
                {
                    doCallBack((error.equalsIgnoreCase("SocketTimeoutException")) ? "2":"-2", "Temporary Server Down.Please Try Again Later.", null);
                }
                @Override
                public void onResponse(String result)
                {
                    // A null or empty reply never reaches parse, so no preferences change and the
                    // listener receives FAIL with a null response.
                    if(result!=null && !result.equals(""))
                    {
                        parse(result);
                    }
                    else
                    {
                        doCallBack("-2","",null);
                    }
                }
            });
        }
        catch (JSONException e)
        {
            // Only logged: nothing is posted and the listener is never called.
            Utils.print(getClass()+" ::execute:: Exception :: ",e);
            e.printStackTrace();
        }

        return null;
    }
}
