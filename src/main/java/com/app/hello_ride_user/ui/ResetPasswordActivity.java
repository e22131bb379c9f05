/*
 * Sets a new password for the account named by the "email" intent extra. It requires both password
 * entries to match, then sends the email and new password through ResetPasswordApi and handles the
 * asynchronous result in onResponse. The activity registers with Utils under
 * "ResetPasswordActivity", so a successful reset can close it along with the other tracked screens
 * by name.
 */
package com.app.hello_ride_user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.ResetPasswordApi;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity implements ResponseListener {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_retype_new_password)
    EditText etRetypeNewPassword;
    @BindView(R.id.btn_update)
    TextView btnUpdate;

    /**
     * Stays "" when the extra is absent, and that empty value is then sent with the request.
     */
    String email = "";

    ResetPasswordApi resetPasswordApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        Utils.addActivities("ResetPasswordActivity", ResetPasswordActivity.this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        if (getIntent().hasExtra("email")) {
            email = getIntent().getStringExtra("email");
        }
    }

    @Override
    public void onResponse(String action, Const.API_RESULT status, Object response) {
        // Runs first so the progress from callApi is dismissed for every response, matched or not.
        Utils.dismissProgress();
        // The cast runs only after action and status match. On SUCCESS with 1, the verification,
        // forgot, register, this, and splash screens are closed by key, then the session is
        // cleared; no activity is started here.
        if (action == Const.RESET_PASSWORD_ACTION && status == Const.API_RESULT.SUCCESS && (int) response == 1) {
            Utils.closeAllScreens("VerificationCodeActivity");
            Utils.closeAllScreens("ForgotActivity");
            Utils.closeAllScreens("RegisterActivity");
            Utils.closeAllScreens("ResetPasswordActivity");
            Utils.closeAllScreens("SplashActivity");
            Utils.logOut(ResetPasswordActivity.this);
        } else if (action == Const.RESET_PASSWORD_ACTION && status == Const.API_RESULT.FAIL && (int) response ==  3) {
            startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
            Utils.closeAllScreens();
            Utils.logOut(ResetPasswordActivity.this);
            finish();
        }
    }

    @Override
    public void onResponseWithObj(String action, Const.API_RESULT status, JSONObject response) {

    }

    @OnClick({R.id.ib_back, R.id.btn_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                Utils.hideKeyBoardFromView(ResetPasswordActivity.this);
                finish();
                break;
            case R.id.btn_update:
                Utils.hideKeyBoardFromView(ResetPasswordActivity.this);
                // callApi runs only when validation passed, and it sends nothing when offline.
                if (isValid()) {
                    callApi(1);
                    Utils.hideKeyBoardFromView(ResetPasswordActivity.this);
                }
                break;
        }
    }

    /**
     * Checks the new password is non-empty, then the retyped one, then that they are equal. The
     * equality check uses the untrimmed text while callApi trims, so "abc " typed twice passes and
     * "abc" is sent.
     */
    public boolean isValid() {
        String lsTemp = "";
        if (Utils.isEmpty(etNewPassword)) {
            lsTemp = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Password));
            etNewPassword.requestFocus();
        } else if (Utils.isEmpty(etRetypeNewPassword)) {
            lsTemp = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Retype_Password));
            etRetypeNewPassword.requestFocus();
        } else if (!etNewPassword.getText().toString().equals(etRetypeNewPassword.getText().toString())) {
            lsTemp = getResources().getString(R.string.Password_Does_Not_Match);
            etRetypeNewPassword.requestFocus();
        }
        if (!lsTemp.trim().isEmpty()) {
            Utils.showErrorDialog(ResetPasswordActivity.this, lsTemp);
        }
        // A blank lsTemp means no branch failed.
        return lsTemp.trim().isEmpty();
    }

    private void callApi(int i) {
        if (Utils.isOnline(ResetPasswordActivity.this)) {
            Utils.showProgress(ResetPasswordActivity.this);
            if (i == 1) {
                resetPasswordApi = new ResetPasswordApi(this, ResetPasswordActivity.this);
                // Arguments go in the order email, then trimmed new password.
                resetPasswordApi.execute(email, etNewPassword.getText().toString().trim());
            }
        }
    }

}
