/*
 * Fetches the list of cancellation reasons from the server and keeps them in two static lists,
 * reasonid and reasondetails. The lists are kept aligned, so the same index gives a reason's id
 * and its text. execute posts a body with reason_type "1", and parse fills the lists from the
 * reply's "data" array before doCallBack reports under Const.cancelReasonList on the UI thread. A
 * listener that sees SUCCESS can therefore read the lists at once. Because the lists are static,
 * every instance shares and overwrites them.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelRideReasonListApi
{
    Context context;
    ResponseListener listener;
    private JSONObject request,data;
    /**
     * Entry i here and entry i in reasondetails belong to the same reason; both are raw ArrayLists
     * holding strings.
     */
    public static ArrayList reasonid = new ArrayList();
    public static ArrayList reasondetails = new ArrayList();
    public CancelRideReasonListApi(Context context, ResponseListener listener)
    {
        this.context = context;
        this.listener = listener;
    }
    /**
     * Status "1" is forwarded as SUCCESS; "0", failures and timeouts as FAIL.
     */
    private void doCallBack(final String status , final String errMsg, final JSONObject response)
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run() {
                try
                {
                    if("1".equalsIgnoreCase(status))
                    {
                        listener.onResponseWithObj(Const.cancelReasonList,Const.API_RESULT.SUCCESS, response);
                    }
                    else
                    {
                        listener.onResponseWithObj(Const.cancelReasonList, Const.API_RESULT.FAIL, response);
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
    private void parse(String result)
    {
        Log.e("demo1","demo"+result);
        // Status starts null, so a reply that fails to parse is reported as FAIL.
        String errMsg = null, status = null;
        JSONObject response=null;
        try
        {
            Utils.print("result",result);
            Log.e("resultdemo",result);
            response = new JSONObject(result);
            status = response.getString("status");
            errMsg = response.getString("message");

            // The lists are cleared only on status "1"; after a failed or non-"1" reply they keep
            // whatever an earlier successful call left.
            if(status.equalsIgnoreCase("1"))
            {
               reasonid.clear();
               reasondetails.clear();
                // data is read as text and parsed again, so it must hold a JSON array. If it does
                // not, the exception leaves both lists cleared and empty while status remains "1",
                // and the listener still gets SUCCESS.
                String data = response.getString("data");
                JSONArray jsonArray = new JSONArray(data);
                // If an entry lacks a key, the exception stops the loop and leaves the lists
                // filled only up to that entry, still aligned because both keys are read before
                // either list grows.
                for(int i = 0 ; i < jsonArray.length() ;i++)
                {
                  String reason_id  = jsonArray.getJSONObject(i).getString("reason_id");
                    String reason_detail  = jsonArray.getJSONObject(i).getString("reason_detail");
                    reasonid.add(reason_id);
                    reasondetails.add(reason_detail);
                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        doCallBack(status , errMsg, response);
    }
    public Void execute()
    {
        request = new JSONObject();
        data = new JSONObject();
        try
        {
            request.put("lang_type",Const.LANGUAGE_TYPE);
            request.put("app_type",Const.USER_TYPE);
            // reason_type is fixed at "1" for every request from this class.
            request.put("reason_type","1");
            data.put("data",request);
            WebInterface.doPostRequest(Const.cancelReasonList , data.toString() , new DataResponseListener()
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
                    // Empty or null replies skip parse, leaving the static lists untouched, and
                    // report FAIL.
                    if(result!=null && !result.equals(""))
                    {
                        parse(result);
                        Log.e("demo2","demo"+result);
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
            // Only logged; no request is sent and the listener is not called.
            Utils.print(getClass()+" ::execute:: Exception :: ",e);
            e.printStackTrace();
        }
        // Always null; results come only through the listener and the static lists.
        return null;
    }
}
