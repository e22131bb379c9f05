/*
 * Lets the user enter the code sent to the address in the "email" extra and sends it for checking.
 * onClick rejects an empty field, then callApi picks one of three APIs by button and mode, each
 * reporting back to onResponse through ResponseListener. A successful new-account check opens
 * DashBoardActivity and closes every registered screen. A successful reset check opens
 * ResetPasswordActivity with the same email; other results only hide the progress.
 */
package com.app.hello_ride_user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.CheckVerificationCodApi;
import com.app.hello_ride_user.api.ResendCodeApi;
import com.app.hello_ride_user.api.VerificationCodeApi;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONObject;

/**
 * Code entry for the email in the "email" extra. Without the "forgot" extra it verifies a new
 * account and logs the user in; with it, it checks a password-reset code and opens
 * ResetPasswordActivity.
 */
public class VerificationCodeActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    EditText etCode;
    /**
     * Starts empty so a missing extra sends "" rather than null.
     */
    String email = "";
    boolean forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        // ResetPasswordActivity closes this screen by this name.
        Utils.addActivities("VerificationCodeActivity", this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.btn_verify).setOnClickListener(this);
        findViewById(R.id.btn_resend).setOnClickListener(this);
        if (getIntent().hasExtra("email")) {
            email = getIntent().getStringExtra("email");
        }
        // True only when the "forgot" extra equals "forgot"; any other value, or none, means
        // new-account verification.
        forgot = "forgot".equals(getIntent().getStringExtra("forgot"));
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden on every tap, before any validation.
        Utils.hideKeyBoardFromView(this);
        switch (view.getId()) {
            case R.id.btn_verify:
                // An empty code stops here with an error dialog and focus on the field; no request
                // is sent.
                if (Utils.isEmpty(etCode)) {
                    etCode.requestFocus();
                    Utils.showErrorDialog(this, String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Verification_Code)));
                } else {
                    callApi(1);
                }
                break;
            case R.id.btn_resend:
                callApi(2);
                break;
        }
    }

    /**
     * 1 sends the code, 2 asks for a new one. Nothing is sent while offline.
     */
    private void callApi(int id) {
        // Offline taps do nothing, not even a message, and no progress is shown.
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            // Read on every call but used only by the verify paths; resend sends just the email.
            String code = etCode.getText().toString().trim();
            if (id == 2) {
                new ResendCodeApi(this, this).execute(email);
            } else if (forgot) {
                new CheckVerificationCodApi(this, this).execute(email, code);
            } else {
                new VerificationCodeApi(this, this).execute(email, code);
            }
        }
    }

    @Override
    public void onResponse(String action, Const.API_RESULT result, Object response) {
        // Progress is dismissed for every result, including failures and unrelated actions.
        Utils.dismissProgress();
        if (action == Const.VERIFICATION_CODE_ACTION && result == Const.API_RESULT.SUCCESS) {
            // The API has stored the profile and token, so the user is now logged in.
            startActivity(new Intent(this, DashBoardActivity.class));
            // The dashboard is started first, then the registered screens and this one close,
            // leaving the dashboard on top.
            Utils.closeAllScreens();
            finish();
        } else if (action == Const.CHECK_VERIFICATION_CODE_ACTION && result == Const.API_RESULT.SUCCESS) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            intent.putExtra("email", email);
            startActivity(intent);
        }
    }

    @Override
    public void onResponseWithObj(String action, Const.API_RESULT result, JSONObject response) {
    }
}
