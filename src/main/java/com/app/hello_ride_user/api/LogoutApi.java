/*
 * Tells the backend to end the current session and reports the result to a listener on the UI
 * thread. execute sends the stored user id and token with language and app type under
 * Const.LOGOUT_ACTION. The reply's status and message go through parse to doCallBack, which maps 1
 * to SUCCESS and every other value to FAIL with a toast. The stored user id and token are read but
 * not changed by this class.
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

import org.json.JSONObject;

public class LogoutApi {

	Context context;
	private JSONObject request, data;
	ResponseListener responseListener;

	public LogoutApi(Context context, ResponseListener responseListener) {
		super();
		this.context = context;
		this.responseListener = responseListener;
	}

	/**
	 * The context must be an Activity. Status 1 shows no toast, above 1 gives a long toast and 0
	 * or below a short one, which reads "null" when the message was not parsed.
	 */
	private void doCallBack(final int status, final String message) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (status == 1) {
						responseListener.onResponse(Const.LOGOUT_ACTION,
								Const.API_RESULT.SUCCESS, status);

					} else if (status > 1) {
						Toast.makeText(context, message, Toast.LENGTH_LONG)
								.show();
						responseListener.onResponse(Const.LOGOUT_ACTION,
								Const.API_RESULT.FAIL, status);
					} else if (status <= 0) {
						Toast.makeText(context, "" + message,
								Toast.LENGTH_SHORT).show();
						responseListener.onResponse(Const.LOGOUT_ACTION,
								Const.API_RESULT.FAIL, status);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
				}
			}
		});
	}

	/**
	 * A missing or invalid status leaves status at 0, which reports FAIL.
	 */
	private void parse(String result) {
		int status = 0;
		String message = null;
		try {
			Utils.print("result", result);
			JSONObject jsonObject = new JSONObject(result);
			status = jsonObject.getInt("status");
			message = jsonObject.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}
		doCallBack(status, message);
	}

	public Void execute() {
		request = new JSONObject();
		data = new JSONObject();
		try {
			Utils.print("user_id : " + Pref.getStringValue(context, Const.PREF_USER_ID, ""));
			// If no one has logged in, the defaults send an empty user id and token.
			request.put("user_id", Pref.getStringValue(context, Const.PREF_USER_ID, ""));
			request.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN, ""));
			request.put("lang_type", Const.LANGUAGE_TYPE);
			request.put("app_type", Const.USER_TYPE);
			data.put("data", request);
			Log.e("click", Const.LOGOUT_ACTION);
			WebInterface.doPostRequest(Const.LOGOUT_ACTION, data.toString(),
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

							doCallBack(
									error.equalsIgnoreCase("SocketTimeoutException") ? 2
											: -2,
									"Temporary Server Down.Please Try Again Later.");

						}
					});
		} catch (Exception e) {
			// This catch takes any Exception, not just JSONException, so errors from Pref or the
			// request setup are also logged instead of thrown.
			Utils.print(getClass() + " ::execute:: Exception :: ", e);
			e.printStackTrace();
		}

		return null;
	}

}
