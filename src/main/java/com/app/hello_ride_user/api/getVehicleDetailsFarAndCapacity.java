/*
 * Fetches fare, capacity and rate-per-mile details for one vehicle type and trip distance, caches
 * them in preferences, and reports the vehicle object under Const.GetVehicleDetail. execute sends
 * the store type, the vehicle type, the static distance and the country code. parse stores the
 * vehicle fields only when status is 1 and shows a toast on status 0. doCallBack runs on the UI
 * thread and maps 1 to SUCCESS and every other value to FAIL. The rate per mile cached here is the
 * value RideRequestApi later sends in its request.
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
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class getVehicleDetailsFarAndCapacity {
	
	Context context;
	ResponseListener responseListener;
	private JSONObject request, data;
	/**
	 * Sent as "vehicle_type"; the type that gets cached is the one in the reply.
	 */
	private String vehicleType;
	public getVehicleDetailsFarAndCapacity(Context ctx , ResponseListener responseListener,
			String vehicleType)
	{
		this.context = ctx;
		this.responseListener = responseListener;
		this.vehicleType = vehicleType;
	}
	/**
	 * Both failure branches do the same thing, and no toast is shown here; only parse shows one,
	 * for status 0.
	 */
	private void doCallBack(final int status , final String message,final JSONObject object)
	{
	        ((Activity) context).runOnUiThread(new Runnable()
	        {
	
	           @Override
	            public void run() 
	            {
	           
	               try 
	                 {
	                   if(status == 1)
	                   {
	                       // object is the inner vehicle object, not the whole "data". For any
	                       // status other than 1 it is null.
	                       responseListener.onResponseWithObj(Const.GetVehicleDetail, Const.API_RESULT.SUCCESS,object);
	            
	                   }
	                   else if(status > 1)
	                   {
	                       responseListener.onResponseWithObj(Const.GetVehicleDetail,Const.API_RESULT.FAIL,object );
	                   }
	                   else if(status <= 0)
	                   {
	                       responseListener.onResponseWithObj(Const.GetVehicleDetail,Const.API_RESULT.FAIL,object );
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
		// Both stay null unless the status is 1 and both nested objects are present.
		JSONObject object = null, vehicleObj = null;
		int status = 0;
		String message = null;
		try 
		{
			Utils.print("result", result);
			Log.e("resultVehicleData", result);
			
			JSONObject root = new JSONObject(result);
			status = root.getInt("status");
			message = root.getString("message");
			// Status 0 shows the server message; other failure statuses show nothing to the user.
			if(status == 0)
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			if(status == 1)
			{
				object	 =	root.getJSONObject("data");
				// The data must nest "vehicle" inside "data". If either is missing, vehicleObj
				// stays null and the cached values are left unchanged.
				vehicleObj = object.getJSONObject("vehicle");
				Utils.print("vehicle_id :" +vehicleObj.optString("vehicle_id")+
							"\ntrans_type :" + vehicleObj.optString("trans_type")+  
						   "\nvehicle_type :" + vehicleObj.optString("vehicle_type")+
					       "\nvehicle_capacity :" + vehicleObj.optString("vehicle_capacity")+
					       "\nvehicle_fare :" + vehicleObj.optString("vehicle_fare")+
					       "\nrate_per_mile :" + vehicleObj.optString("rate_per_mile")+
					       "\nvehicle_status :" + vehicleObj.optString("vehicle_status"));
				
				// optString stores "" for a missing field, so an incomplete vehicle object clears
				// the matching value. For example, no "vehicle_fare" leaves PREF_VEHICLE_FARE as
				// "".
				Pref.setStringValue(context, Const.PREF_VEHICLE_ID, vehicleObj.optString("vehicle_id"));
				Pref.setStringValue(context, Const.PREF_TRANS_TYPE, vehicleObj.optString("trans_type"));
				// RideRequestApi also writes this key on success with its carType, so the cached
				// type is whichever call ran last.
				Pref.setStringValue(context, Const.PREF_VEHICLE_TYPE, vehicleObj.optString("vehicle_type"));
				Pref.setStringValue(context, Const.PREF_VEHICLE_CAPACITY, vehicleObj.optString("vehicle_capacity"));
				Pref.setStringValue(context, Const.PREF_VEHICLE_FARE, vehicleObj.optString("vehicle_fare"));
				Pref.setStringValue(context, Const.PREF_RATE_PER_MILE, vehicleObj.optString("rate_per_mile"));

			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// Passes the vehicle object rather than the root, so listeners see only the vehicle
		// fields.
		doCallBack(status , message, vehicleObj);
	}
	
	public Void execute(String storeType)
	{
		request = new JSONObject(); 
		data = new JSONObject();
	
		try 
		{
			request.put("lang_type", Const.LANGUAGE_TYPE);
			request.put("store_type", storeType);
			request.put("vehicle_type", vehicleType);
			// The distance comes from a static field filled elsewhere and is sent as it stands.
			request.put("miles", Const.DistanceWithoutMile);
			request.put("country_code", Const.COUNTRY_CODE);
			data.put("data", request);
			Log.e("DetailsFarAndCapacity",""+data);
			WebInterface.doPostRequest(Const.GetVehicleDetail, data.toString(), new DataResponseListener() 
			{
				
				@Override
				public void onResponse(String response) 
				{
					if(response!=null && !response.equals("") )
						parse(response);
					else
						doCallBack(-2, "", null);
				}
				
				@Override
				public void onFailure(String message) 
				{
					doCallBack(-2, "", null);
				}
				@Override
				public void onFailure(String message, Exception e) {
					// A timeout becomes 2 and other failures become -2; doCallBack treats both the
					// same, as FAIL.
					doCallBack(message.equalsIgnoreCase("SocketTimeoutException") ? 2 : -2,
							"Temporary Server Down.Please Try Again Later.", null);
				}
			});
		}
		catch (JSONException e) 
		{
			Utils.print(getClass() + " ::execute:: Exception :: ", e); 
			e.printStackTrace();
		}
		
		// The result arrives only through responseListener; the return value is always null.
		return null;
	}

}
