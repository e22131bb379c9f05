/*
 * Asks the server to cancel the stored ride request for a given module type, sending payment_type
 * from K.cashPayment, and reports the result under Const.cancelPayment. It builds the same body as
 * CancelFoodLaundryGrousary, except that req_id is read from preferences instead of being passed
 * in. execute posts through WebInterface, and parse reads status from a non-empty reply.
 * doCallBack then delivers SUCCESS or FAIL to the listener on the UI thread.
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

public class Cancel_urlApi
{
    Context context;
    ResponseListener listener;
    private JSONObject request,data;

    public Cancel_urlApi(Context context, ResponseListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Needs an Activity context; statuses other than "1", including a null one from a failed
     * parse, reach the listener as FAIL.
     */
    private void doCallBack(final String status , final String errMsg, final JSONObject response)
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            public void run() {
                try
                {
                    // equalsIgnoreCase is called on the literal, so a null status is compared
                    // without throwing.
                    if("1".equalsIgnoreCase(status))
                    {
                        listener.onResponseWithObj(Const.cancelPayment, Const.API_RESULT.SUCCESS, response);
                    }
                    else
                    {
                        listener.onResponseWithObj(Const.cancelPayment, Const.API_RESULT.FAIL, response);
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
        String errMsg = null, status = null;
        JSONObject response=null;
        try
        {
            Utils.print("result",result);
            response = new JSONObject(result);
            status = response.getString("status");
            // Status is set before message is read, so a reply with "status":"1" and no "message"
            // still counts as SUCCESS.
            errMsg = response.getString("message");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        doCallBack(status , errMsg, response);
    }

    /**
     * type becomes module_type; the user id, token and ride id come from preferences, and any
     * missing one is sent as an empty string.
     */
    public Void execute(String type)
    {
        // Rebuilt on each call so an instance can be executed again without stale fields.
        request = new JSONObject();
        data = new JSONObject();

        try
        {
            request.put("lang_type",Const.LANGUAGE_TYPE);
            request.put("user_id",Pref.getStringValue(context, Const.PREF_USER_ID,""));
            request.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN,""));
            request.put("req_id", Pref.getStringValue(context, Const.PREF_RIDE_ID,""));
            request.put("module_type", type);
            request.put("app_type",Const.USER_TYPE);
            request.put("payment_type", K.cashPayment);
            data.put("data",request);
            WebInterface.doPostRequest(Const.cancelPayment, data.toString(), new DataResponseListener()
            {
                @Override
                public void onFailure(String error)
                {
                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e)
                {
                    // A socket timeout becomes "2", any other failure "-2"; both reach the listener
                    // as FAIL.
                    doCallBack((error.equalsIgnoreCase("SocketTimeoutException")) ? "2":"-2", "Temporary Server Down.Please Try Again Later.", null);
                }
                @Override
                public void onResponse(String result)
                {
                    // A null or empty reply is reported as "-2" without parsing, giving FAIL with
                    // a null response.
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
            // Only logged; no post is made and the listener is not called.
            Utils.print(getClass()+" ::execute:: Exception :: ",e);
            e.printStackTrace();
        }

        // Always null; the outcome reaches the caller only through the listener.
        return null;
    }
}
