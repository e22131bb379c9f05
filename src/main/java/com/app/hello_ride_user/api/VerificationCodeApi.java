/*
 * Checks an email activation code with the server. When the code is accepted, it caches the
 * returned profile (user id, names, token, phone, email, image) in preferences and reports under
 * Const.VERIFICATION_CODE_ACTION. execute posts the email, the code, the device type and the
 * language. parse reads an integer status and stores the profile only for status 1. doCallBack
 * runs on the UI thread, reporting 1 as SUCCESS and any other value as FAIL after a toast with the
 * message.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeApi 
{
	/**
	 * Must be an Activity, because doCallBack casts it to run on the UI thread.
	 */
	private Context context;
	private ResponseListener responseListener;
	
	/**
	 * Rebuilt on each execute call.
	 */
	private JSONObject request, data;


	public VerificationCodeApi(Context ctx , ResponseListener responseListener) {
		
		this.context = ctx;
		this.responseListener = responseListener;
	}
	
	private void doCallBack(final int status , final String message)
	{
        ((Activity) context).runOnUiThread(new Runnable() 
        {

           @Override
            public void run() 
            {
           
               try 
                 {
                   // The three branches cover every int value. Only 1 is silent; every other
                   // status shows a toast first.
                   if(status == 1)
                   {
                       // The status is passed as the listener's extra value, so callers can tell a
                       // timeout (2) from other failures (-2).
                       responseListener.onResponse(Const.VERIFICATION_CODE_ACTION,Const.API_RESULT.SUCCESS,status );
            
                   }
                   else if(status > 1)
                   {
                       Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                       responseListener.onResponse(Const.VERIFICATION_CODE_ACTION,Const.API_RESULT.FAIL,status );
                   }
                   else if(status <= 0)
                   {
                       Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                       responseListener.onResponse(Const.VERIFICATION_CODE_ACTION,Const.API_RESULT.FAIL,status );
                   }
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
    	// A default of 0 means an unreadable body is reported as a failure, with a null message.
    	int status = 0;
    	String message=null;
    	
    	try 
        {
    		Utils.print("result", result);
    		
    		 JSONObject object = new JSONObject(result);
    		 status = object.getInt("status");
    		 message = object.getString("message");
    		
    		// A success without a "data" object throws here, which skips the stores below, yet
    		// status 1 is still reported.
    		if(status==1)
    		{
    			JSONObject profileObj = object.getJSONObject("data");
    			
			    Pref.setStringValue(context, Const.PREF_USER_ID, profileObj.optString("user_id")); 
			    Pref.setStringValue(context, Const.PREF_USER_FIRST_NAME, profileObj.optString("first_name"));
                Pref.setStringValue(context, Const.PREF_USER_LAST_NAME, profileObj.optString("last_name"));  
			    // This is the token the other calls read from PREF_USER_TOKEN and send as "token".
			    Pref.setStringValue(context, Const.PREF_USER_TOKEN, profileObj.optString("token"));
			    Pref.setStringValue(context, Const.PREF_USER_PHONE, profileObj.optString("phone"));
			    Pref.setStringValue(context, Const.PREF_USER_EMAIL, profileObj.optString("email"));
			    Pref.setStringValue(context, Const.PREF_USER_IMAGE, profileObj.optString("profile_image"));
            
    		}       
    	 } 
         catch (Exception e) 
         {
    		e.printStackTrace();
    	 }
    	doCallBack(status , message);
    }

    public Void execute(String email, String activation_code)
    {
    	request = new JSONObject(); 
        data = new JSONObject();
    
    	try {
    		
             request.put("email", email);
    		 request.put("activation_code",activation_code);
    		 // Unlike the other calls, no stored user id or token is sent; the profile comes back
    		 // in the reply instead.
    		 request.put("device_type",Const.DEVICE_TYPE);
    		 request.put("lang_type", Const.LANGUAGE_TYPE);
    		 request.put("app_type", Const.USER_TYPE);
           
        	data.put("data", request);

        	WebInterface.doPostRequest(Const.VERIFICATION_CODE_ACTION, data.toString(), new DataResponseListener()
        	{
				
				@Override
				public void onResponse(String response) 
				{
					if(response!=null && !response.equals("") )
						parse(response);
					else
						doCallBack(-2, "");
				}
				
				@Override
				public void onFailure(String message) {
					doCallBack(-2, "");
				}
				@Override
				public void onFailure(String message, Exception e) {
					// A timeout becomes 2 and anything else becomes -2. Both reach the listener as
					// FAIL after the server-down toast.
					doCallBack(message.equalsIgnoreCase("SocketTimeoutException") ? 2 : -2,
							"Temporary Server Down.Please Try Again Later.");
				}
			});
    	}
    	catch (JSONException e)
    	{
    		Utils.print(getClass() + " ::execute:: Exception :: ", e); 
    		e.printStackTrace();
		}
		return null;
	}
	

	
}
