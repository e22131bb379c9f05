/*
 * Fetches one page of the user's notifications and sends the raw reply to a listener on the UI
 * thread. execute reads the page number from the static NotificationFragment.currentpage and posts
 * it with the stored user id as customer_id and the stored token. parse reads status and message,
 * and doCallBack maps them. Status 1 is SUCCESS, 2 opens the login screen, and other values are
 * FAIL with a toast. The whole JSON reply is passed along so the caller can read the list itself.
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
import com.app.hello_ride_user.ui.fragment.NotificationFragment;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationListApi {

	private Context context;
	private ResponseListener responseListener;

    public NotificationListApi(Context context, ResponseListener responseListener) {
		super();
		this.context = context;
		this.responseListener = responseListener;
	}

	/**
	 * Status 2 here means a server status of 2; it opens the login screen and never calls the
	 * listener.
	 */
	private void doCallBack(final int status, final String message, final JSONObject jsonObject) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					if (status == 1) {
						responseListener.onResponseWithObj(Const.API_FOR_NOTIFICATION_PAGE, Const.API_RESULT.SUCCESS, jsonObject);
					}else if (status == 2) {
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						// The login screen is started on top of the current Activity, which is
						// left running.
						Intent  i = new Intent(context,LoginActivity.class);
						context.startActivity(i);
					}  else if (status > 1) {
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						responseListener.onResponseWithObj(Const.API_FOR_NOTIFICATION_PAGE,Const.API_RESULT.FAIL, jsonObject);
					} else if (status <= 0) {
						Toast.makeText(context, ""+message, Toast.LENGTH_SHORT).show();
						responseListener.onResponseWithObj(Const.API_FOR_NOTIFICATION_PAGE,Const.API_RESULT.FAIL, jsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
				}
			}
		});
	}

	private void parse(String result) {
		int status = 0;
		String message = null;
		JSONObject jsonObject=null;
		try {
			Log.e("notificationresult",""+result);
			// If this line throws, jsonObject stays null, and the listener receives FAIL with a
			// null object.
			jsonObject = new JSONObject(result);
			// Failures are swallowed silently; status stays 0 unless "status" was already read.
			status = jsonObject.getInt(Const.STATUS);
			message = jsonObject.getString(Const.MESSAGE);
		} catch (Exception e) {
		}
		doCallBack(status, message, jsonObject);
	}

	public Void execute() {
		JSONObject requestNotification = new JSONObject();
		JSONObject dataNotification = new JSONObject();
		try {
			requestNotification.put("lang_type",Const. LANGUAGE_TYPE);
			// The stored user id is sent under the key customer_id, not user_id.
			requestNotification.put("customer_id",Pref.getStringValue(context,Const.PREF_USER_ID,""));
			requestNotification.put("token",Pref.getStringValue(context,Const.PREF_USER_TOKEN,""));
			// The page is read when execute runs, so the fragment must set currentpage before
			// calling it.
			requestNotification.put("page",NotificationFragment.currentpage);
			requestNotification.put("app_type", Const.USER_TYPE);
			dataNotification.put("data", requestNotification);
			Log.e("requestnotification",""+NotificationFragment.currentpage);
			WebInterface.doPostRequest(Const.API_FOR_NOTIFICATION_PAGE,dataNotification.toString(),
					new DataResponseListener() {

						@Override
						public void onResponse(String result) {
							if (result != null && !result.equals("")) {
								parse(result);
							} else {
								doCallBack(-2, "", null);
							}
						}

						@Override
						public void onFailure(String error) {

							doCallBack(-2, "", null);
						}

						@Override
						public void onFailure(String error, Exception e) {

							// A timeout is reported as a failure like any other, not as the
							// server's status 2 that sends the user to login.
							doCallBack(-2, "Temporary Server Down.Please Try Again Later.", null);

						}
					});
		} catch (JSONException e) {
			Utils.print(getClass() + " ::execute:: Exception :: ", e);
			e.printStackTrace();
		}

		return null;
	}

}
