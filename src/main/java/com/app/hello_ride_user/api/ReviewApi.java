/*
 * Posts a driver review (point and comment) for the ride id kept in preferences and reports the
 * outcome to a ResponseListener under the Const.Review action. execute builds the request from the
 * constructor fields plus the stored user id, token and ride id, wraps it under a "data" key and
 * posts it through WebInterface. A non-empty reply goes to parse, which reads status and message
 * and hands them, with the parsed object, to doCallBack. doCallBack posts to the UI thread, so the
 * Context must be an Activity.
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

public class ReviewApi
{
	/**
	 * Must be an Activity: doCallBack casts it to reach the UI thread, and preferences are read
	 * through it.
	 */
	Context context;
	ResponseListener responseListener;
	private JSONObject request, data;

	/**
	 * Sent as given in the "point" and "comment" fields; nothing here checks them.
	 */
	String comment, point;

	public ReviewApi(Context ctx , ResponseListener responseListener,
	                    String point ,String comment) {
		this.context = ctx;
		this.responseListener = responseListener;
		this.point = point;
		this.comment = comment;
		
	}

    /**
     * Status "1" reaches the listener as SUCCESS; "0", network statuses "-2" and "2" and a null
     * status as FAIL.
     */
    private void doCallBack(final String status , final String message ,final JSONObject object )
    {
            ((Activity) context).runOnUiThread(new Runnable() {

               @Override
                public void run() {
                 
                   try 
                     {
                       // The comparison starts from the literal, so a null status from a failed
                       // parse goes to the else branch instead of throwing.
                       if("1".equalsIgnoreCase(status))
                           responseListener.onResponseWithObj(Const.Review,
                               Const.API_RESULT.SUCCESS, object);
                         else
                         responseListener.onResponseWithObj(Const.Review,
                               Const.API_RESULT.FAIL, object);
                   
                       } 
                     catch (Exception e)
                       {
                         e.printStackTrace();
                         Utils.print(getClass() + " ::doCallBack:: Exception :: ", e); 
                     }
                }
            });
    }
    
    private void parse(String result) 
    {
    	// Values read before an exception are still passed on. For example, a body with
    	// "status":"1" but no "message" sets object and status, leaves message null, and still
    	// reaches the listener as SUCCESS.
    	String status = null, message = null;
    	JSONObject object = null;
    	try 
        {
    		Utils.print("result", result);
    		
    		  object = new JSONObject(result);
    		  status = object.getString("status");
    		  message = object.getString("message");
    	 } 
         catch (Exception e) 
           {
    		e.printStackTrace();
    	 }
    	// Runs whether or not parsing succeeded, so every non-empty reply produces one callback.
    	doCallBack(status , message, object);
    }

    public Void execute() 
    {
    	// New objects on each call, so a repeated execute carries nothing over from an earlier
    	// request.
    	request = new JSONObject(); 
        data = new JSONObject();

    	try {
    		
             request.put("lang_type", Const.LANGUAGE_TYPE);
             request.put("user_id", Pref.getStringValue(context,Const.PREF_USER_ID, ""));
             request.put("token", Pref.getStringValue(context,Const.PREF_USER_TOKEN, ""));
             // The ride id comes from the preference that RideRequestApi writes when a ride
             // request succeeds.
             request.put("req_id", Pref.getStringValue(context, Const.PREF_RIDE_ID, ""));
             request.put("review_type",K.driverReview);
             request.put("point",point);
             request.put("app_type", Const.USER_TYPE);
             request.put("comment",comment);
             request.put("module_type", K.moduleRide);
            
        	// All fields are nested under a single "data" key, the same envelope the other calls
        	// here use.
        	data.put("data", request);

        	WebInterface.doPostRequest(Const.Review, data.toString(), new DataResponseListener() {
				
				@Override
				public void onResponse(String response) 
				{
					// A null or empty body is handled like a network failure and reported with
					// status "-2".
					if(response!=null && !response.equals("") )
						parse(response);
					else
						doCallBack("-2", "", null);
				}
				
				@Override
				public void onFailure(String message) {
					doCallBack("-2", "", null);
				}
				@Override
				public void onFailure(String message, Exception e) {
					// A timeout maps to "2" and anything else to "-2"; doCallBack reports both as FAIL.
					doCallBack(message.equalsIgnoreCase("SocketTimeoutException") ? "2" : "-2",
							"Temporary Server Down.Please Try Again Later.", null);
				}
			});
    	}
    	catch (JSONException e) 
    	{
    		Utils.print(getClass() + " ::execute:: Exception :: ", e); 
    		e.printStackTrace();
		}
		
		// The result reaches the caller only through responseListener; the return value is always
		// null.
		return null;
	}
}
