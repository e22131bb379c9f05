/*
 * Sends a forgot-password request for an email address and turns the server's integer status into
 * a listener result and a toast. execute posts {"data": {email, lang_type, app_type}} under
 * Const.FORGOT_PASSWORD_ACTION. parse reads status and message, and doCallBack runs on the UI
 * thread of the Activity passed as context.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordApi {

	Context context;
	private JSONObject request, data;
	ResponseListener responseListener;

	public ForgotPasswordApi(Context context, ResponseListener responseListener) {
		super();
		this.context = context;
		this.responseListener = responseListener;
	}

	/**
	 * The three branches cover every int: 1 is SUCCESS with a short toast, above 1 is FAIL with a
	 * long toast, and 0 or below is FAIL with a short toast. The status value itself is passed on
	 * to the listener as well.
	 */
	private void doCallBack(final int status,final String message) {
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (status == 1) {
						responseListener.onResponse(Const.FORGOT_PASSWORD_ACTION,
								Const.API_RESULT.SUCCESS, status);
						// On success the listener is called before the toast is shown; on failure
						// the toast comes first.
						Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();

					} else if (status > 1) {
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						responseListener.onResponse(Const.FORGOT_PASSWORD_ACTION,
								Const.API_RESULT.FAIL, status);
					} else if (status <= 0) {
						// The "" + message concatenation shows the text "null" when parse could
						// not read a message.
						Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
						responseListener.onResponse(Const.FORGOT_PASSWORD_ACTION,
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
		// Status defaults to 0, so a reply that cannot be parsed is reported as FAIL on the "0 or
		// below" branch.
		int status = 0;
		String message = null;
		try {
			Utils.print("result", result);
			final JSONObject jsonObject = new JSONObject(result);
			status = jsonObject.getInt("status");
			message = jsonObject.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		doCallBack(status, message);
	}

	public Void execute(String email) {
		request = new JSONObject();
		data = new JSONObject();
		try {
			request.put("email", email);
			request.put("lang_type", Const.LANGUAGE_TYPE);
			request.put("app_type", Const.USER_TYPE);
			data.put("data", request);

			WebInterface.doPostRequest(Const.FORGOT_PASSWORD_ACTION,
					data.toString(), new DataResponseListener() {
				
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
						
					// Status 2 for a timeout lands in the long-toast branch with the server-down
					// text; other errors give -2 with an empty toast.
					doCallBack(error.equalsIgnoreCase("SocketTimeoutException") ? 2 : -2,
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
