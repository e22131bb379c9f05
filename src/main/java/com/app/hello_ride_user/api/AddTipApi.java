/*
 * Sends a tip for the ride request whose id is stored in preferences and reports the result under
 * Const.AddTip. execute builds the body from the stored user id, token and ride id plus the given
 * tip, wraps it under "data" and posts it through WebInterface. A non-empty reply goes through
 * parse, which reads status. Every path ends in doCallBack, which hands SUCCESS or FAIL to the
 * listener on the Activity's UI thread.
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

public class AddTipApi
{
    Context context;
    ResponseListener listener;
    private JSONObject request,data;
    /**
     * Sent unchanged as the "tip" field, so any formatting has to be done by the caller.
     */
    String tip;

    public AddTipApi(Context context, ResponseListener listener , String tip)
    {
        this.context = context;
        this.listener = listener;
        this.tip = tip;
    }

    /**
     * Status "1" reaches the listener as SUCCESS; "0", "-2", "2" and a null status (when parsing
     * failed) as FAIL.
     */
    private void doCallBack(final String status , final String errMsg, final JSONObject response)
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run() {
                // Exceptions thrown by the listener are caught here and only logged, so a failing
                // handler does not escape the posted runnable.
                try
                {
                    if("1".equalsIgnoreCase(status))
                    {
                        listener.onResponseWithObj(Const.AddTip, Const.API_RESULT.SUCCESS, response);
                    }
                    else
                    {
                        listener.onResponseWithObj(Const.AddTip, Const.API_RESULT.FAIL, response);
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
     * A malformed body or a missing "status" or "message" key leaves status null, which doCallBack
     * reports as FAIL.
     */
    private void parse(String result)
    {
        String errMsg = null, status = null;
        JSONObject response=null;
        try
        {
            Utils.print("result",result);
            response = new JSONObject(result);
            Log.e("result",result);
            status = response.getString("status");
            // Status is assigned before message is read, so a reply with "status":"1" but no
            // "message" key still reaches the listener as SUCCESS.
            errMsg = response.getString("message");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        doCallBack(status , errMsg, response);
    }

    public Void execute()
    {
        // Both objects are rebuilt on every call, so one instance can be executed again without
        // carrying fields over from an earlier request.
        request = new JSONObject();
        data = new JSONObject();

        try
        {
            request.put("lang_type",Const.LANGUAGE_TYPE);
            // If no user id, token or ride id is stored, the empty-string defaults are sent as
            // they are.
            request.put("user_id",Pref.getStringValue(context, Const.PREF_USER_ID,""));
            request.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN,""));
            request.put("req_id", Pref.getStringValue(context, Const.PREF_RIDE_ID,""));
            request.put("tip", tip);
            request.put("app_type",Const.USER_TYPE);

            // The posted body is the request nested under one key, for example
            // {"data":{"lang_type":...,"tip":"5",...}}.
            data.put("data",request);
            WebInterface.doPostRequest(Const.AddTip, data.toString(), new DataResponseListener()
            {
                @Override
                public void onFailure(String error)
                {
                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e)
                {
                    // A socket timeout is reported as status "2", any other failure as "-2";
                    // doCallBack reports both as FAIL.
                    doCallBack((error.equalsIgnoreCase("SocketTimeoutException")) ? "2":"-2", "Temporary Server Down.Please Try Again Later.", null);
                }
                @Override
                public void onResponse(String result)
                {
                    // A null or empty reply is treated like a transport failure with status "-2",
                    // and the listener gets FAIL with a null response object.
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
            // A JSONException while building the body is only logged; no post is made and the
            // listener is never called.
            Utils.print(getClass()+" ::execute:: Exception :: ",e);
            e.printStackTrace();
        }

        return null;
    }
}
