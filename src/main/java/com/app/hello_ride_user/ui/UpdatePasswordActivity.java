/*
 * Lets a signed-in user change their password. A tap on the update button runs isValid, and only
 * when every field passes does forchangepassword post the old and new passwords, along with the
 * stored user id and token, to the server. The request runs on a background thread, and its
 * numeric status is handed back to the UI thread, which then shows an error, closes the screen or
 * opens the login screen. Both the back image and the system back key go through onBackPressed,
 * which hides the keyboard before finishing.
 */
package com.app.hello_ride_user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends AppCompatActivity {



    @BindView(R.id.img_back)
    ImageButton imgBack;

    @BindView(R.id.et_current_password)
    EditText etCurrentPassword;

    @BindView(R.id.et_new_password)
    EditText etNewPassword;

    @BindView(R.id.et_retype_password)
    EditText etRetypePassword;

    @BindView(R.id.btn_update)
    TextView btnUpdate;


    /**
     * Builds the body as {"data": {...}} on the calling thread, then sends it from a new thread;
     * results reach the UI only through runOnUiThread. The user id and token fall back to empty
     * strings if they are not stored.
     */
    public void forchangepassword() {

        String URL = Const.API_HOST + Const.Changepassword;
         String currentpasswd = etCurrentPassword.getText().toString();
         String newpasswd = etNewPassword.getText().toString();


        // A new client is made for each call; it and the post request are captured by the worker
        // thread below.
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(URL);
        try {
            JSONObject object = new JSONObject();
            object.put("user_id", Pref.getStringValue(getApplicationContext(), Const.PREF_USER_ID, ""));
            object.put("lang_type", Const.LANGUAGE_TYPE);
            object.put("token", Pref.getStringValue(getApplicationContext(), Const.PREF_USER_TOKEN, ""));
            object.put("oldpassword", "" + currentpasswd);
            object.put("newpassword", "" + newpasswd);
            object.put("app_type", Const.USER_TYPE);


            JSONObject object_data = new JSONObject();
            object_data.put("data", object);


            StringEntity se = new StringEntity(object_data.toString());
            post.setEntity(se);
            // Android rejects network calls on the main thread, so execute runs here instead.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpResponse response = client.execute(post);
                        String responseString = EntityUtils.toString(response.getEntity());
                        Log.e("allresponse", responseString.toString());
                        // The reply must be a JSON object with an integer status; otherwise a
                        // JSONException ends the thread with only a stack trace.
                        JSONObject json = new JSONObject(responseString);
                        final Integer result = json.getInt("status");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Status 0 shows the wrong-old-password dialog, 1 confirms and
                                // closes the screen, and 2 opens LoginActivity; any other value
                                // leaves the screen as it is.
                                if (result == 0) {
                                    Utils.showErrorDialog(UpdatePasswordActivity.this, "Please enter correct old password");
                                } else if (result == 1) {

                                    Toast.makeText(UpdatePasswordActivity.this,"Update Password Successfully",Toast.LENGTH_SHORT).show();
                                    // Closes through the overridden back handling, so the keyboard
                                    // is hidden before finish.
                                    onBackPressed();



                                } else if (result == 2) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.dismissProgress();
                                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                                            startActivity(i);
                                        }
                                    });
                                }

                            }
                        });
                    } catch (IOException e) {
                        // Network failures are only logged, so the user gets no message and the
                        // screen stays open.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (JSONException e) {
            // Failing here means the body could not be built, so no thread is started and nothing
            // is sent.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        // Must follow setContentView so the annotated fields can find their views.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Checks the fields in order (current, new, retype, then whether retype equals new) and stops
     * at the first failure, focusing that field and showing one dialog. Example: current "a", new
     * "abc" and retype "abd" pass the first three checks but fail the match, so Notmatchpassword
     * is shown and the retype field gets focus. Returns true only when no message was set.
     */
    public boolean isValid() {

        String errorMessage = "";

        if (Utils.isEmpty(etCurrentPassword)) {
            errorMessage = String.format(getResources().getString(R.string.Please_value),
                    getResources().getString(R.string.Enter_Current_password));
            etCurrentPassword.requestFocus();
        } else if (Utils.isEmpty(etNewPassword)) {
            errorMessage = String.format(getResources().getString(R.string.Please_value),
                    getResources().getString(R.string.Enter_new_password));
            etNewPassword.requestFocus();
        } else if (Utils.isEmpty(etRetypePassword)) {
            errorMessage = String.format(getResources().getString(R.string.Please_value),
                    getResources().getString(R.string.Re_Enter_New_password));
            etRetypePassword.requestFocus();
        } else if (!etRetypePassword.getText().toString().equals(etNewPassword.getText().toString())) {
            errorMessage = getResources().getString(R.string.Notmatchpassword);
            etRetypePassword.requestFocus();
        }

        if (!errorMessage.trim().isEmpty()) {
            Utils.showErrorDialog(UpdatePasswordActivity.this, errorMessage);
        }

        return errorMessage.trim().isEmpty();
    }

    @Override
    public void onBackPressed() {
        Utils.hideKeyBoardFromView(UpdatePasswordActivity.this);
        finish();
    }

    @OnClick({R.id.img_back, R.id.btn_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.btn_update:
                // Nothing is sent unless validation passed, since isValid has already shown the
                // reason otherwise.
                if (isValid()) {

                    try {
                        forchangepassword();
                    } catch (Exception e) {
                        Log.e("datanew", "" + e);
                    }
                }
                break;
        }
    }


}
