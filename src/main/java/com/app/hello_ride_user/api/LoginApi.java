/*
 * Logs the user in with an email and password, stores the returned profile, and reports the result
 * to a listener on the UI thread. execute collects the Firebase device token, stored country code
 * and location, and constants, then posts them under Const.LOGIN_ACTION. On status 1, parse writes
 * the user id, token, email, phone, image and names to Pref. It also mirrors the id and token into
 * static Const fields before doCallBack runs. Later calls such as logout and payment read the id
 * and token that this class stores.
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
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {

	Context context;
	private JSONObject request, data;
	ResponseListener responseListener;

	public LoginApi(Context context, ResponseListener responseListener) {
		super();
		this.context = context;
		this.responseListener = responseListener;
	}

	private void doCallBack(final int status, final String message) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Success shows no toast, unlike ForgotPasswordApi.
					if (status == 1) {
						responseListener.onResponse(Const.LOGIN_ACTION,
								Const.API_RESULT.SUCCESS, status);

					} else if (status > 1) {
						Toast.makeText(context, message, Toast.LENGTH_LONG)
								.show();
						responseListener.onResponse(Const.LOGIN_ACTION,
								Const.API_RESULT.FAIL, status);
					} else if (status <= 0) {
						Toast.makeText(context, "" + message,
								Toast.LENGTH_SHORT).show();
						responseListener.onResponse(Const.LOGIN_ACTION,
								Const.API_RESULT.FAIL, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
				}
			}
		});
	}

	private void parse(final String result) {
		// Status starts at 0, so unparseable JSON yields FAIL and a toast reading "null".
		int status = 0;
		String message = null;
		JSONObject jsonObject = null;
		try {
			Utils.print("result", result);
			jsonObject = new JSONObject(result);
			status = jsonObject.getInt("status");
			message = jsonObject.getString("message");
			// Profile values are saved only on status 1. optString stores "" for any missing key.
			// If "data" itself is missing, getJSONObject throws, nothing is saved, and status 1 is
			// still reported as SUCCESS.
			if (status == 1) {
				final JSONObject dataJsonObject = jsonObject
						.getJSONObject("data");
				Utils.print("User Id :" + dataJsonObject.optString("user_id"));
				Pref.setStringValue(context, Const.PREF_USER_ID,
						dataJsonObject.optString("user_id"));
				Pref.setStringValue(context, Const.PREF_USER_TOKEN,
						dataJsonObject.optString("token"));
				Pref.setStringValue(context, Const.PREF_USER_EMAIL,
						dataJsonObject.optString("email"));
				Pref.setStringValue(context, Const.PREF_USER_PHONE,
						dataJsonObject.optString("phone"));
				Pref.setStringValue(context, Const.PREF_USER_IMAGE,
						dataJsonObject.optString("profile_image"));
				Pref.setStringValue(context, Const.PREF_USER_FIRST_NAME,
						dataJsonObject.optString("first_name"));
				Pref.setStringValue(context, Const.PREF_USER_LAST_NAME,
						dataJsonObject.optString("last_name"));

				// These reads return the values just written, so the static fields end up equal to
				// the reply's user_id and token. Other code can then use them without a Context.
				Const.PREF_USER_ID1= Pref.getStringValue(context, Const.PREF_USER_ID, dataJsonObject.optString("user_id"));
				Const.PREF_USER_TOKEN1=Pref.getStringValue(context, Const.PREF_USER_TOKEN, dataJsonObject.optString("token"));

				Log.e("ddd:",Pref.getStringValue(context, Const.PREF_USER_TOKEN1, ""));
				Log.e("ddd:",Pref.getStringValue(context, Const.PREF_USER_ID1, ""));
				Log.e("uuuu:",Const.PREF_USER_ID1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		doCallBack(status, message);
	}

	public Void execute(String email, String password) {
		request = new JSONObject();
		data = new JSONObject();
		try {
			// The token is read synchronously and can be null if Firebase has not produced one
			// yet. The "" + below then sends the text "null".
			Const.PREF_DEVICE_TOKEN= FirebaseInstanceId.getInstance().getToken();
			Log.e("PREF_DEVICE_TOKEN",""+ Const.PREF_DEVICE_TOKEN);
			request.put("email", email);
			request.put("password", password);
			request.put("device_token", ""+ Const.PREF_DEVICE_TOKEN);
			request.put("device_type", Const.DEVICE_TYPE);
			request.put("lang_type", Const.LANGUAGE_TYPE);
			request.put("app_type", Const.USER_TYPE);
			// Country code and coordinates come from earlier stored preferences and default to ""
			// when none were saved.
			request.put("country_code", Pref.getStringValue(context, Const.COUNTRY_CODE,""));
			request.put("latitude",Pref.getStringValue(context, Const.ORIGINE_LAT,""));
			request.put("longitude",Pref.getStringValue(context, Const.ORIGINE_LONG,""));
			request.put("device_id",Const.DEVICE_ID);
			data.put("data", request);
			WebInterface.doPostRequest(Const.LOGIN_ACTION, data.toString(),
					new DataResponseListener() {

						@Override
						public void onResponse(String result) {
							if (result != null && !result.equals("")) {
								parse(result);
							} else {
								doCallBack(-2, "");
							}
						}

						@Override
						public void onFailure(String error) {

							doCallBack(-2, "");
						}

						@Override
						public void onFailure(String error, Exception e) {

							// A timeout maps to 2, which gives a long toast with the server-down
							// message; other errors give -2.
							doCallBack(
									error.equalsIgnoreCase("SocketTimeoutException") ? 2
											: -2,
									"Temporary Server Down.Please Try Again Later.");

						}
					});
		} catch (JSONException e) {
			Utils.print(getClass() + " ::execute:: Exception :: ", e);
			e.printStackTrace();
		}

		return null;
	}

}
