/*
 * Sign-in screen: the user's email and password are validated, and when the device is online a
 * LoginApi request starts with this activity as the ResponseListener. onResponse dismisses the
 * progress dialog and routes on the result. Success with code 1 opens DashBoardActivity and
 * finishes this screen. Failure with code 3 opens VerificationCodeActivity with the email. Any
 * other success also opens the dashboard but keeps this screen. Links lead to ForgotActivity and
 * RegisterActivity, and skip goes to the dashboard without signing in.
 */
package com.app.hello_ride_user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.LoginApi;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ResponseListener {
    @BindView(R.id.et_email)
    EditText edtEmailId;
    @BindView(R.id.et_password)
    EditText edtPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.txt_forgot_pass)
    TextView txtForgotPass;
    @BindView(R.id.txt_register)
    TextView txtRegister;
    @BindView(R.id.txt_skip)
    TextView txt_skip;

    LoginApi loginApi;
    private boolean valid;

    /*Api Call*/
    private void callApi(int apiId) {
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            if (apiId == 1) {
                loginApi = new LoginApi(this, this);
                loginApi.execute(edtEmailId.getText().toString().trim(),
                        edtPassword.getText().toString().trim());
            }
        }
    }

    private boolean isValidEmail(CharSequence target) {
        return !(target == null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    //Validation
    public boolean isValid() {
        String message = "";
        if (Utils.isEmpty(edtEmailId)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Email));
            edtEmailId.requestFocus();
        } else if (!Utils.validateEmail(edtEmailId.getText().toString().trim())) {
            message = String.format(getResources().getString(R.string.Please_Enter_Valid), getResources().getString(R.string.Email_Address));
            edtEmailId.requestFocus();
        } else if (Utils.isEmpty(edtPassword)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Password));
            edtPassword.requestFocus();
        }
        if (!message.trim().isEmpty()) Utils.showErrorDialog(this, message);
        return message.trim().isEmpty();
    }

    @OnClick({R.id.btn_login, R.id.txt_forgot_pass, R.id.txt_register, R.id.txt_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The email format is checked a second time here with the Patterns matcher. The
                // keyboard is hidden only after the request has started.
                if (isValid() && isValidEmail(edtEmailId.getText().toString().trim())) {
                    callApi(1);
                    Utils.hideKeyBoardFromView(LoginActivity.this);
                }
                break;
            case R.id.txt_forgot_pass:
                Utils.hideKeyBoardFromView(LoginActivity.this);
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
                break;
            case R.id.txt_register:
                Utils.hideKeyBoardFromView(LoginActivity.this);
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.txt_skip:
                Utils.hideKeyBoardFromView(LoginActivity.this);
                // Skip reaches the dashboard without logging in and finishes this screen, so
                // pressing back does not return here.
                startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        try {
            // getExtras() returns null when the intent carries no extras. The catch absorbs that,
            // and token keeps its initial value.
            token = getIntent().getExtras().getString("tokenextratext");
        } catch (Exception e) {
        }
        Utils.addActivities("LoginActivity",this);
        Utils.applyFontFace(LoginActivity.this, findViewById(android.R.id.content).getRootView());
    }

    /**
     * Initialized when the object is constructed, before onCreate runs, so it is "" unless the
     * extra is present.
     */
    String token = "";

    @Override
    public void onResponse(String apiName, Const.API_RESULT result, Object response)
    {
        Log.e("alldatanew", "" + result);
        Utils.dismissProgress();
        // The branches are tried in order. A LOGIN_ACTION success with a code other than 1, such
        // as 2, falls to the last branch, which opens the dashboard without finishing this screen.
        if (apiName == Const.LOGIN_ACTION && result == Const.API_RESULT.SUCCESS && (int) response == 1)
        {
            startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
            finish();
        } else if (apiName == Const.LOGIN_ACTION && result == Const.API_RESULT.FAIL && (int) response == 3) {

            // On failure code 3, the login screen stays on the back stack and the trimmed email
            // goes to VerificationCodeActivity as an extra.
            Intent intent = new Intent(LoginActivity.this, VerificationCodeActivity.class);
            intent.putExtra("email", edtEmailId.getText().toString().trim());
            startActivity(intent);
        } else if (result == Const.API_RESULT.SUCCESS) {
            startActivity(new Intent(LoginActivity.this, DashBoardActivity.class));
        }
    }

    @Override
    public void onResponseWithObj(String apiName, Const.API_RESULT result, JSONObject response) {
    }
}
