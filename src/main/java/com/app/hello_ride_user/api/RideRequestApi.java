/*
 * Sends a ride or package request with pickup, destination, distance, selected drivers and vehicle
 * type. On success it stores the new ride id and related values in preferences and in static Const
 * fields, then notifies the listener under Const.Ride_Request. execute gathers most inputs from
 * static Const fields and preferences set elsewhere. parse records a successful result and opens
 * the login screen on status "2". doCallBack then reports on the UI thread and, for a success,
 * calls AbaseActivity.createRequestOnFirebase. The Const.status and Const.message that doCallBack
 * checks are the ones parse stores, so parse must run first.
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
import com.app.hello_ride_user.ui.AbaseActivity;
import com.app.hello_ride_user.ui.LoginActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RideRequestApi
{
	Context context;
	ResponseListener responseListener;
	private JSONObject request, data;
	/**
	 * carType is sent as "type" and, on success, saved as the vehicle type and Const.rideType.
	 * module is sent as "module_type" and passed on to createRequestOnFirebase.
	 */
	private String carType, module;
	

	public RideRequestApi(Context ctx , ResponseListener responseListener,
	                     String carType,String module) {

		this.context = ctx;
		this.responseListener = responseListener;
		this.carType= carType;
		this.module = module;
	}

	private void doCallBack(final String status , final String message)
	{
			((Activity) context).runOnUiThread(new Runnable() {

			   @Override
				public void run() {

				   try
				   {


					   // The comparison starts from the literal, so a null status from an
					   // unreadable reply falls to the failure branch.
					   if("1".equalsIgnoreCase(status))
					   {

							  responseListener.onResponse(Const.Ride_Request,
								  Const.API_RESULT.SUCCESS, status);
						   // Reads the static values parse stored on success, not the local
						   // arguments. A success whose message is empty shows "Sorry" instead of
						   // creating the remote request.
						   if(Const.status.equalsIgnoreCase("1") && !Const.message.equalsIgnoreCase("")){
							   AbaseActivity.createRequestOnFirebase(context,module);
						   }else {
							   Toast.makeText(context, "Sorry", Toast.LENGTH_SHORT).show();
						   }

					   }

					   else
					   {
                            // The toast appears before the listener runs. For network failures the
                            // message is "" or the server-down text.
                            Toast.makeText(context,message,Toast.LENGTH_LONG).show();
						  responseListener.onResponse(Const.Ride_Request,
								  Const.API_RESULT.FAIL, status);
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
		String status = null, message = null;
		try
		{
			  Log.e("datest",""+result);
			  Utils.print("result", result);
			  JSONObject object = new JSONObject(result);
			  status = object.getString("status");
			  message = object.getString("message");
			  // getString throws when "status" is missing, which leaves status null and the
			  // callback reports a failure.
			  if(status.equalsIgnoreCase("1"))
			  {
				  // Both keys are required on success. If either is missing, the exception skips
				  // every store below, yet doCallBack still receives status "1".
				  String ride_id = object.getString("ride_id");
                  String user_currency_code = object.getString("user_currency_code");


				 Pref.setStringValue(context, Const.PREF_RIDE_ID, ride_id);
				 Pref.setStringValue(context, Const.PREF_user_currency_code, user_currency_code);
				  // Static copies outlive this instance and are what doCallBack checks next.
				  Const.status = status;
				  Const.message = message;
				  Pref.setStringValue(context , Const. PREF_VEHICLE_TYPE,carType);
				  Const.rideType = carType;
				  Const.request_id = ride_id;
				  Pref.setStringValue(context , Const.request_id,ride_id);
				 

			  }
			  else if(status.equalsIgnoreCase("2"))
			  {
				  // Status "2" opens the login screen. doCallBack still runs afterwards and
				  // reports FAIL with the server message.
				  Intent loginIntent = new Intent(context, LoginActivity.class);
				  context.startActivity(loginIntent);
			  }

		 }
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }
		doCallBack(status , message);
	}

	public Void execute()
	{
		request = new JSONObject();
		data = new JSONObject();
		try {

             request.put("lang_type", Const.LANGUAGE_TYPE);
             request.put("customer_id", Pref.getStringValue(context, Const.PREF_USER_ID,""));
             // Driver list, coordinates, distance, destination address and time come from static
             // Const fields filled elsewhere and are sent as they stand.
             request.put("all_driver_list", Const.selectedDriverIds);
			 request.put("token", Pref.getStringValue(context,Const.PREF_USER_TOKEN,""));
			 request.put("current_location_latitiude", Const.Current_lat);
			 request.put("current_location_longitude", Const.Current_lang);
			 request.put("destination_location_latitude", Const.Destination_lat);
			 request.put("destination_location_longitude", Const.Destination_lang);
			 // Driver, times and request id are sent empty; the ride id comes back in the reply
			 // and parse stores it.
			 request.put("driver_id", "");
			 request.put("dropoff_time", "");
			 request.put("miles", Const.DistanceMiles);
			 request.put("module_type", module);
			 request.put("app_type", Const.USER_TYPE);
			// Any stored value other than Const.forRide, including an unset preference, counts as
			// a package and sends the recipient's name and phone. For example, first "A" and last
			// "B" give "A B", while both unset give a single space.
			if(Pref.getStringValue(context, Const.rideOrPackage, "").equalsIgnoreCase(Const.forRide)){
				request.put("drop_username", "");
				request.put("drop_user_phone", "");
			}else{
				 String dropUsername = Pref.getStringValue(context, Const.packageFirstName,"") + " " + Pref.getStringValue(context, Const.packageLastName, "");
				request.put("drop_username", dropUsername);
				request.put("drop_user_phone", Pref.getStringValue(context, Const.packagePhone, ""));
			}
			 request.put("origin_add", Pref.getStringValue(context, Const.currentAddressName, ""));
			 request.put("destination_add", Const.DestinationAddress);
			 request.put("pickup_time", "");
			 request.put("rate_per_mile", Pref.getStringValue(context,Const.PREF_RATE_PER_MILE,""));
			 request.put("request_id", "");
			 request.put("request_time", Const.TIme);
			 request.put("type", carType);
			 data.put("data", request);

         	WebInterface.doPostRequest(Const.Ride_Request, data.toString(), new DataResponseListener() {

				@Override
				public void onResponse(String response)
				{
					if(response!=null && !response.equals("") )
						parse(response);
					else
						doCallBack("-2", "");
				}

				@Override
				public void onFailure(String message) {
					doCallBack("-2", "");
				}
				@Override
				public void onFailure(String message, Exception e) {
					// A timeout maps to "2" and anything else to "-2". Both take the failure
					// branch, since only "1" is a success.
					doCallBack(message.equalsIgnoreCase("SocketTimeoutException") ? "2" : "-2",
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
