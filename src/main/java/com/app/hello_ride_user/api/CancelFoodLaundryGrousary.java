/*
 * Asks the server to cancel the request whose id the caller passes, for a given module type, with
 * payment_type taken from K.cashPayment. The outcome is reported under the Const.cancelPayment
 * key. execute posts the JSON body through WebInterface, and a non-empty reply goes through parse
 * to read status. Every path ends in doCallBack, which calls the listener on the Activity's UI
 * thread.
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

public class CancelFoodLaundryGrousary
{
    Context context;
    ResponseListener listener;
    private JSONObject request,data;

    public CancelFoodLaundryGrousary(Context context, ResponseListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only "1" is forwarded as SUCCESS; "0", network failures, timeouts and unparsable replies are
     * forwarded as FAIL.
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
                        // Const.cancelPayment is the same key Cancel_urlApi reports under, so a
                        // listener registered with both receives the same key from either.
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
            // A reply that is not a JSON object throws here, leaving both status and response
            // null, so the listener gets FAIL with no object.
            response = new JSONObject(result);
            status = response.getString("status");
            // Status is set before message is read, so a reply with status "1" but no message
            // still reports SUCCESS.
            errMsg = response.getString("message");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        doCallBack(status , errMsg, response);
    }

    /**
     * type becomes module_type and requestId becomes req_id. Unlike Cancel_urlApi and
     * CancelRideOrDelivery, the request id comes from the caller, not from stored preferences.
     */
    public Void execute(String type, String requestId)
    {
        // Fresh objects on each call keep a second execute from reusing fields of the first.
        request = new JSONObject();
        data = new JSONObject();

        try
        {
            request.put("lang_type",Const.LANGUAGE_TYPE);
            request.put("user_id",Pref.getStringValue(context, Const.PREF_USER_ID,""));
            request.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN,""));
            request.put("req_id", requestId);
            request.put("module_type", type);
            request.put("payment_type", K.cashPayment);
            request.put("app_type",Const.USER_TYPE);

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
                    // Timeouts map to "2", other failures to "-2"; both are FAIL in doCallBack.
                    doCallBack((error.equalsIgnoreCase("SocketTimeoutException")) ? "2":"-2", "Temporary Server Down.Please Try Again Later.", null);
                }

                @Override
                public void onResponse(String result)
                {
                    // Null or empty replies skip parse and report "-2", which doCallBack turns
                    // into FAIL with a null response.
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
            // Only logged: no request is posted and the listener is not called when the body
            // cannot be built.
            Utils.print(getClass()+" ::execute:: Exception :: ",e);
            e.printStackTrace();
        }

        return null;
    }
}
