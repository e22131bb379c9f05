/*
 * Asks the backend to settle a ride payment by credit for a given module type and request id, then
 * reports the outcome to a ResponseListener on the UI thread. execute builds a body of the form
 * {"data": {...}} from the stored user id and token plus fixed constants, and posts it under
 * Const.RidePaymentCredit. A non-empty reply goes through parse, which reads status and message.
 * doCallBack then reports SUCCESS only for status "1" and hands over the parsed JSON object. The
 * context passed in must be an Activity, because doCallBack casts it to post its work to the UI
 * thread.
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

public class CreditPaymentFoodLaundryGrousary {

	Context context;
	private JSONObject request, data;
	ResponseListener responseListener;

	public CreditPaymentFoodLaundryGrousary(Context context, ResponseListener responseListener) {
		super();
		this.context = context;
		this.responseListener = responseListener;
	}

	/**
	 * The Activity cast runs outside the Runnable's try, so a non-Activity context throws on the
	 * calling thread. Only status "1" counts as success; "-2", "2" and "" all become FAIL. The
	 * message argument is accepted but never used here.
	 */
	private void doCallBack(final String status, final String message, final JSONObject object) {
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (status.equalsIgnoreCase("1")) {
						responseListener.onResponseWithObj(Const.RidePaymentCredit, Const.API_RESULT.SUCCESS, object);
					} else {
						responseListener.onResponseWithObj(Const.RidePaymentCredit,Const.API_RESULT.FAIL, object);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
				}
			}
		});
	}

	/**
	 * Every parse error is caught and printed, and doCallBack still runs with whatever was read
	 * before the error. For example, if status "1" is read and data has no "token", getString
	 * throws, status stays "1" and the result is still SUCCESS.
	 */
	private void parse(final String result) {
		String status = "", message = null;
		JSONObject object = null;
		try {
			Utils.print("result", result);
			// If the reply is not valid JSON, this line throws, so object stays null and status
			// stays "", and the result is FAIL with a null object.
			object = new JSONObject(result);
			status = object.getString("status");
			message = object.getString("message");
            if(status.equalsIgnoreCase("1")){
				// only checks that the data block carries these fields
				JSONObject ride = object.getJSONObject("data");
				ride.getString("response_text");
				ride.getString("token");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		doCallBack(status, message, object);
	}

	/**
	 * Always returns null; the result arrives only through the listener. Each call replaces the
	 * request and data fields.
	 */
	public Void execute(String module_type, String req_id) {

		request = new JSONObject();
		data = new JSONObject();
		try {
			request.put("lang_type", Const.LANGUAGE_TYPE);
			request.put("user_id", Pref.getStringValue(context,	Const.PREF_USER_ID, ""));
			request.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN, ""));
			request.put("module_type", module_type);
			request.put("req_id", req_id);
			request.put("app_type", Const.USER_TYPE);
			data.put("data", request);

			WebInterface.doPostRequest(Const.RidePaymentCredit,data.toString(), new DataResponseListener() {
				
				@Override
				public void onResponse(String result) {
					if (result != null && !result.equals("")) {
						parse(result);
					} else {
						// An empty or null body is treated like a network failure: FAIL with no
						// object.
						doCallBack("-2", "", null);
					}
				}
				
				@Override
				public void onFailure(String error) {
					
					doCallBack("-2", "", null);
				}

				@Override
				public void onFailure(String error, Exception e) {
						
					// A timeout maps to "2" and any other error to "-2". Both end as FAIL here,
					// since only "1" succeeds.
					doCallBack(error.equalsIgnoreCase("SocketTimeoutException") ? "2" : "-2",
							"Temporary Server Down.Please Try Again Later.", null);

				}
			});
		} catch (JSONException e) {
			Utils.print(getClass() + " ::execute:: Exception :: ", e);
			e.printStackTrace();
		}

		return null;
	}

}
