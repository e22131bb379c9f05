/*
 * Updates the signed-in user's name, phone and profile image name on the server. It then
 * overwrites the cached profile in preferences with the data the server returns and reports under
 * Const.UPDATE_USER_INFO. execute sends the stored user id and token with the new values. parse
 * reads an integer status, the message and the "data" object, and stores that object's fields.
 * doCallBack runs on the UI thread: status 1 is SUCCESS, 2 redirects to login, and any other value
 * shows a toast and reports FAIL.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.ui.LoginActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoApi
{
	/**
	 * Must be an Activity, because doCallBack casts it to run on the UI thread.
	 */
	Context context;
	ResponseListener responseListener;
	
	public UpdateUserInfoApi(Context ctx , ResponseListener responseListener) 
	{
		this.context = ctx;
		this.responseListener = responseListener;
	}
	
	/**
	 * Branch order matters: 2 is tested before the general status>1 case, so it only redirects to
	 * login and never calls the listener. Status 3, for example, shows a toast and reports FAIL.
	 */
	private void doCallBack(final int status , final String message ,final JSONObject object )
	{
        ((Activity) context).runOnUiThread(new Runnable() 
        {

           @Override
            public void run() 
            {
           
               try 
                 {
                   if(status==1)
                   {
                       responseListener.onResponseWithObj(Const.UPDATE_USER_INFO,Const.API_RESULT.SUCCESS, object);
					   Log.e("result",""+message);
                            
                   }
                   else if(status==2)
                   {
                       Toast.makeText(context, message, Toast.LENGTH_LONG).show();
               
                       Intent loginIntent = new Intent(context, LoginActivity.class);
                       context.startActivity(loginIntent);
                
                   }
                   else if(status>1)
                   {
                       Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                       responseListener.onResponseWithObj(Const.UPDATE_USER_INFO,Const.API_RESULT.FAIL, object);
               
                   }
                   else if(status<=0)
                   {
                       Toast.makeText(context,""+ message, Toast.LENGTH_SHORT).show();
                       responseListener.onResponseWithObj(Const.UPDATE_USER_INFO,Const.API_RESULT.FAIL, object);
               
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
        // Starts at 0 so an unparseable body reports FAIL. A status already read is kept if a
        // later field is missing: status 1 with no "data" reaches the listener as SUCCESS with a
        // null object.
        int status = 0;
        String message = null;
        JSONObject object = null;
        try 
        {
            JSONObject root = new JSONObject(result);
            // Status is read as a number here, unlike ReviewApi and RideRequestApi, which read it
            // as text.
            status = root.getInt(Const.STATUS);
            message = root.getString(Const.MESSAGE);
            
            
            // Required: without a "data" object the exception skips every store below.
            object	 =	root.getJSONObject(Const.DATA);
            
       
            // Stored whatever the status. optString yields "" for a missing key, so an absent
            // field clears its cached value.
            Pref.setStringValue(context, Const.PREF_USER_ID, object.optString("user_id"));
            Pref.setStringValue(context, Const.PREF_USER_TOKEN, object.optString("token"));
            Pref.setStringValue(context, Const.PREF_USER_FIRST_NAME, object.optString("first_name"));
            Pref.setStringValue(context, Const.PREF_USER_LAST_NAME, object.optString("last_name"));
            Pref.setStringValue(context, Const.PREF_USER_EMAIL, object.optString("email"));
            Pref.setStringValue(context, Const.PREF_USER_PHONE, object.optString("phone"));
            Pref.setStringValue(context, Const.PREF_USER_IMAGE, object.optString("profile_image"));

			Log.e("result122",""+"1"+object.optString("profile_image"));

			Log.e("result123",""+"2    "+Pref.getStringValue(context, Const.PREF_USER_IMAGE, ""));
     
    } 
    
    catch (Exception e)
    {
        
    }
        
        // Always reached, so every non-empty reply ends in exactly one callback.
        doCallBack(status,message,object);
    }
	public Void execute(String first_name,String last_name,String phone)
	{
		JSONObject obj,data;
		
		try 
		{
			obj = new JSONObject();
		
			obj.put("lang_type", Const.LANGUAGE_TYPE);
			obj.put("token",Pref.getStringValue(context, Const.PREF_USER_TOKEN, ""));
			obj.put("user_id",Pref.getStringValue(context, Const.PREF_USER_ID, ""));
			obj.put("phone",phone);
			obj.put("first_name",first_name);
			obj.put("last_name",last_name);
			obj.put("app_type", Const.USER_TYPE);
			
			
			// The profile screen sets PREF_DRIVER_IMAGE_PATH and PREF_USER_IMAGE_NAME together: to the
			// stored photo when it opens, to a picked one, or to "" when the photo is deleted.
			if(Pref.getStringValue(context, Const.PREF_DRIVER_IMAGE_PATH, "").equals("")){
				obj.put("profile_image", "");
			}
			else
			{
				
                // Only the last path segment is sent. "/a/b/pic.jpg" gives "pic.jpg", and a name
                // without "/" is sent unchanged because lastIndexOf returns -1 and the substring
                // starts at 0.
                String filename =  Pref.getStringValue(context, Const.PREF_USER_IMAGE_NAME, "");
                 String fileName =  filename.substring(filename.lastIndexOf("/")+1);
                 Log.e("filename", fileName);               
                 obj.put("profile_image", fileName);
            	
			}
			data = new JSONObject();
			data.put("data", obj);
			// Fields are nested under one "data" key, like the other calls.
			WebInterface.doPostRequest(Const.UPDATE_USER_INFO, data.toString(),new DataResponseListener() 
			{
				
				@Override
				public void onResponse(String response) 
				{
					// A null or empty body becomes -2, which shows an empty toast and reports
					// FAIL.
					if(response!=null && !response.equals("") )
						parse(response);
					else
						doCallBack(-2, "", null);
				}
				
				@Override
				public void onFailure(String message) {
					doCallBack(-2, "", null);
				}
				@Override
				public void onFailure(String message, Exception e) {
					// A timeout is reported as a failure like any other, not as the server's
					// status 2, which doCallBack treats as a session-expired redirect to login.
					doCallBack(-2, "Temporary Server Down.Please Try Again Later.", null);
				}
			});
		}
		catch (JSONException e) 
		{
			Utils.print(getClass() + " ::execute:: Exception :: ", e);
			e.printStackTrace();
		}
		
		// The outcome reaches the caller only through responseListener; the return value is always
		// null.
		return null;
	}
}
