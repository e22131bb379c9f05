/*
 * Collects first name, last name, phone, email and password, checks them locally, and sends them
 * through RegisterApi. The result comes back asynchronously through onResponse, which this
 * activity receives as the ResponseListener. onCreate binds the views and registers the activity
 * with Utils under the key "RegisterActivity", the same key that closeAllScreens calls here and in
 * other screens use to close it. It also fills the read-only dial-code field from the SIM country.
 * A progress indicator is shown before a request only when the device is online, and every
 * onResponse call starts by dismissing it.
 */
package com.app.hello_ride_user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.RegisterApi;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements ResponseListener {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.txt_forgot_pass)
    TextView txtForgotPass;
    @BindView(R.id.txt_login)
    TextView txtLogin;

    /**
     * A new instance is created on every register request in callApi, and this field then holds
     * the latest one.
     */
    RegisterApi registerApi;

    /*COUNTRY LIST*/
    String simCountryIso="";
    /**
     * Filled by GetCountryZipCode with the dial code matching the SIM country; it stays empty when
     * no entry matches, so the phone-code field then shows empty text.
     */
    String countryZipCode="";
    String countryName;
    String dialCode;
    /**
     * countryList appends to these two lists in step, so index i of each refers to the same JSON
     * entry; a second call appends the whole list again.
     */
    ArrayList<String>countryNames=new ArrayList<>();
    ArrayList<String>dialCodes=new ArrayList<>();

    /**
     * Display only: onCreate disables it, and the binding gives it no click listener.
     */
    @BindView(R.id.et_phone_code)
    TextView et_phone_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        Utils.addActivities("RegisterActivity", RegisterActivity.this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        // Must run before the setText below, because that call reads the countryZipCode field this
        // fills; the returned value itself is not used.
        GetCountryZipCode();
        et_phone_code.setText(countryZipCode);
        et_phone_code.setClickable(false);
        et_phone_code.setEnabled(false);
        Log.e("CountryZipCode",countryZipCode);
    }


    /**
     * The (int) cast needs an Integer in response, but thanks to && short-circuiting it runs only
     * once action and status have matched. For REGISTER_ACTION, FAIL with 3 opens verification and
     * FAIL with 2 returns to login; any other combination only dismisses the progress.
     */
    @Override
    public void onResponse(String action, Const.API_RESULT status, Object response) {
        Utils.dismissProgress();
        if (action == Const.REGISTER_ACTION && status == Const.API_RESULT.SUCCESS && (int) response == 1) {
            // successful registration needs no further action here
        } else if (action == Const.REGISTER_ACTION && status == Const.API_RESULT.FAIL && (int) response == 3) {
            Intent intent = new Intent(RegisterActivity.this, VerificationCodeActivity.class);
            // The email is read from the field when the response arrives, not when the request was
            // sent.
            intent.putExtra("email", etEmail.getText().toString().trim());
            startActivity(intent);
        } else if (action == Const.REGISTER_ACTION && status == Const.API_RESULT.FAIL && (int) response == 2) {
            // LoginActivity is started first; then every tracked screen is closed, the session is
            // cleared, and finish() ends this activity explicitly.
            startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
            Utils.closeAllScreens();
            Utils.logOut(RegisterActivity.this);
            finish();
        }
    }

    /**
     * Required by ResponseListener; this screen handles only the Object-typed callback.
     */
    @Override
    public void onResponseWithObj(String action, Const.API_RESULT status, JSONObject response) {

    }

    /**
     * One handler serves all four views; the generated binding delivers each click through a
     * debouncing listener.
     */
    @OnClick({R.id.ib_back,R.id.txt_forgot_pass, R.id.btn_register, R.id.txt_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                Utils.hideKeyBoardFromView(RegisterActivity.this);
                finish();
                break;
            case R.id.txt_forgot_pass:
                Utils.hideKeyBoardFromView(RegisterActivity.this);
                startActivity(new Intent(RegisterActivity.this, ForgotActivity.class));
                Utils.hideKeyBoardFromView(RegisterActivity.this);
                break;
            case R.id.txt_login:
                Utils.hideKeyBoardFromView(RegisterActivity.this);
                // Closes any tracked forgot-password and register screens by key, then finish()
                // ends this one.
                Utils.closeAllScreens("ForgotActivity");
                Utils.closeAllScreens("RegisterActivity");
                finish();
                break;
            case R.id.btn_register:
                Utils.hideKeyBoardFromView(RegisterActivity.this);
                // isValid runs first and shows its own error dialog. isValidEmail is evaluated
                // only when isValid passes, and a false result from it shows no message.
                if (isValid() && isValidEmail(etEmail.getText().toString().trim())) {
                    Utils.hideKeyBoardFromView(RegisterActivity.this);
                    callApi(1);
                }
                break;
        }
    }

    /**
     * When offline, nothing is sent and no progress is shown. Only i == 1 sends a request. Values
     * are trimmed, so leading or trailing spaces in the password are dropped, and the order first,
     * last, phone, email, password is the order passed to RegisterApi.
     */
    private void callApi(int i) {
        if (Utils.isOnline(RegisterActivity.this)) {
            Utils.showProgress(RegisterActivity.this);

            if (i == 1) {
                registerApi = new RegisterApi(this, RegisterActivity.this);
                registerApi.execute(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(),
                        etPhone.getText().toString().trim(), etEmail.getText().toString().trim(),
                        etPassword.getText().toString().trim());
            }
        }

    }

    private boolean isValidEmail(CharSequence target) {
        return !(target == null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Splits each CountryCodes entry on commas, takes part 0 as the dial code and compares part 1
     * with the upper-cased SIM ISO; the first match wins. For example, the entry "7,AB" with SIM
     * ISO "ab" gives "AB" == "AB", so countryZipCode becomes "7".
     */
    public String GetCountryZipCode(){
        TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
        simCountryIso = telephonyManager.getSimCountryIso().toUpperCase();
        String[] rl =this.getResources().getStringArray(R.array.CountryCodes);
        // Each entry needs at least one comma, or g[1] throws ArrayIndexOutOfBoundsException.
        for(int i=0;i<rl.length;i++){
            String[] g=rl[i].split(",");
            if(g[1].trim().equals(simCountryIso.trim())){
                countryZipCode=g[0];
                break;
            }
        }
        // If nothing matched, returns whatever the field already held, which is empty on the first
        // call.
        return countryZipCode;
    }

    /**
     * Parses the asset's "formules" array and appends each name and dial_code to the two lists. A
     * JSONException is printed and stops the loop, leaving the lists holding only the entries read
     * before it.
     */
    public void countryList() {
        try {
            JSONArray m_jArry = new JSONObject(loadJSONFromAsset()).getJSONArray("formules");
            ArrayList<HashMap<String, String>> formList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> m_li;

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                // After the loop, countryName and dialCode hold the last entry read.
                countryName = jo_inside.getString("name");
                countryNames.add(countryName);
                dialCode=jo_inside.getString("dial_code");
                dialCodes.add(dialCode);
                //Add your values in your `ArrayList` as below:
                m_li = new HashMap<String, String>();
                m_li.put("formule", countryName);
                m_li.put("url", dialCode);
                formList.add(m_li);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure: first name, last name, phone, email
     * empty, email format, password. The failing field gets focus and its formatted message is
     * shown in a dialog.
     */
    public boolean isValid() {
        String lsTemp = "";
        if (Utils.isEmpty(etFirstName)) {
            lsTemp = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_First_Name));
            etFirstName.requestFocus();
        } else if (Utils.isEmpty(etLastName)) {
            lsTemp = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Last_Name));
            etLastName.requestFocus();
        } else if (Utils.isEmpty(etPhone)) {
            lsTemp = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Phone_Number));
            etPhone.requestFocus();
        } else if (Utils.isEmpty(etEmail)) {
            lsTemp = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Email));
            etEmail.requestFocus();
        } else if (!Utils.validateEmail(etEmail.getText().toString().trim())) {
            lsTemp = String.format(getResources().getString(R.string.Please_Enter_Valid), getResources().getString(R.string.Email_Address));
            etEmail.requestFocus();
        } else if (Utils.isEmpty(etPassword)) {
            lsTemp = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Your_Password));
            etPassword.requestFocus();
        }
        if (!lsTemp.trim().isEmpty()) {
            Utils.showErrorDialog(RegisterActivity.this, lsTemp);
        }
        // A blank lsTemp is the success signal, so every failure branch must set a non-blank
        // message.
        return lsTemp.trim().isEmpty();
    }

    /**
     * Reads countryCodes.json with a single read into a buffer sized by available() and decodes it
     * as UTF-8; returns null on IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = getAssets().open("countryCodes.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
}
