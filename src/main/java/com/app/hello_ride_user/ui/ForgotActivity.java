/*
 * Password-recovery screen: the user enters an email and taps send, and the screen validates it.
 * When the device is online, it starts a ForgotPasswordApi request and passes itself as the
 * ResponseListener. The answer arrives in onResponse, which dismisses the progress dialog and
 * routes on the result code. Success with code 1 opens VerificationCodeActivity with the email,
 * and failure with code 2 returns to LoginActivity after closing screens and logging out. The
 * back, register and login taps start other activities with FLAG_ACTIVITY_CLEAR_TOP. The view
 * fields are filled by ButterKnife.bind in onCreate, so they are null before it runs.
 */
package com.app.hello_ride_user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.ForgotPasswordApi;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity implements ResponseListener {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.et_email)
    EditText etEmail;
    ForgotPasswordApi forgotPasswordApi;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.txt_register)
    TextView txtRegister;
    @BindView(R.id.txt_login)
    TextView txtLogin;

    private void callApi(int id) {
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            if (id == 1) {
                forgotPasswordApi = new ForgotPasswordApi(this, this);
                forgotPasswordApi.execute(etEmail.getText().toString().trim());
            }
        }
    }

    private boolean isValidEmail(CharSequence target) {
        return !(target == null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Checks only that the email field is not empty; the format is checked separately by
     * isValidEmail in onClick. An empty message means valid. A non-empty message is shown in an
     * error dialog, and focus moves to the field.
     */
    public boolean isValid() {
        String message = "";
        if (Utils.isEmpty(etEmail)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Email));
            etEmail.requestFocus();
        }
        if (!message.trim().isEmpty()) Utils.showErrorDialog(this, message);
        return message.trim().isEmpty();
    }


    @OnClick({R.id.ib_back, R.id.btn_send, R.id.txt_register, R.id.txt_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                Intent i = new Intent(ForgotActivity.this, LoginActivity.class);
                // With CLEAR_TOP, if LoginActivity is already in the task, the activities above it
                // are removed, including this one, instead of a new login screen being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                Utils.hideKeyBoardFromView(ForgotActivity.this);
                break;
            case R.id.btn_send:
                Utils.hideKeyBoardFromView(ForgotActivity.this);
                // Both checks must pass. isValid shows a dialog for an empty field, while a
                // non-empty email with a bad format fails isValidEmail with no dialog.
                if (isValid() && isValidEmail(etEmail.getText().toString().trim())) {
                    Utils.hideKeyBoardFromView(ForgotActivity.this);
                    callApi(1);
                }
                break;
            case R.id.txt_register:
                Intent regis = new Intent(ForgotActivity.this, RegisterActivity.class);
                regis.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(regis);
                Utils.hideKeyBoardFromView(ForgotActivity.this);
                break;
            case R.id.txt_login:
                Intent log = new Intent(ForgotActivity.this, LoginActivity.class);
                log.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(log);
                Utils.hideKeyBoardFromView(ForgotActivity.this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        // After this call the @BindView fields and the @OnClick handler are live.
        ButterKnife.bind(this);
        // Registers this activity with Utils under a fixed key. The failure branch of onResponse
        // later calls Utils.closeAllScreens.
        Utils.addActivities("ForgotActivity", this);
        Utils.applyFontFace(ForgotActivity.this, findViewById(android.R.id.content).getRootView());

    }

    @Override
    public void onResponse(String apiName, Const.API_RESULT result, Object response) {
        Utils.dismissProgress();
        // The response is unboxed as an int only after the name and result checks pass. For these
        // branches it must be an Integer, or the cast throws. The codes handled are 1 on success
        // and 2 or 0 on failure.
        if (apiName == Const.FORGOT_PASSWORD_ACTION && result == Const.API_RESULT.SUCCESS && (int) response == 1) {
            // Passes the trimmed email and a "forgot" marker as extras, and this screen stays on
            // the back stack beneath the new one.
            Intent intent = new Intent(ForgotActivity.this, VerificationCodeActivity.class);
            intent.putExtra("email", etEmail.getText().toString().trim());
            intent.putExtra("forgot", "forgot");
            startActivity(intent);
        } else if (apiName == Const.FORGOT_PASSWORD_ACTION && result == Const.API_RESULT.FAIL && (int) response == 2) {

            // On failure code 2, the login screen is launched first, then the stored screens are
            // closed, the user is logged out, and this activity finishes itself.
            startActivity(new Intent(this, LoginActivity.class));
            Utils.closeAllScreens();
            Utils.logOut(ForgotActivity.this);
            finish();
        } else if (apiName == Const.FORGOT_PASSWORD_ACTION && result == Const.API_RESULT.FAIL && (int) response == 0) {

        }
    }

    @Override
    public void onResponseWithObj(String apiName, Const.API_RESULT result, JSONObject response) {

    }
}
