package com.app.hello_ride_user.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.PaypalPaymentApi;
import com.app.hello_ride_user.firebase_data.FirebaseKey;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.ui.AbaseActivity;
import com.app.hello_ride_user.ui.Ride.Review;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONObject;

/**
 * Pays the current ride's bill (RideBillingAmt.finalstring plus the tip) by card. A paid ride
 * frees the driver and goes on to Review, as a cash payment does.
 */
public class AddToCardActivity extends AppCompatActivity implements ResponseListener {
    EditText etCardNumber, etCvv, etExpiryDate, etCardHolderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_card);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());
        etCardNumber = findViewById(R.id.et_card_number);
        etCvv = findViewById(R.id.et_cvv);
        etExpiryDate = findViewById(R.id.et_expiry_date);
        etCardHolderName = findViewById(R.id.et_card_holder_name);
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoardFromView(AddToCardActivity.this);
                // isValid runs before the connectivity check, so an empty field is reported even
                // offline. Offline with a full form, nothing happens and no progress shows.
                if (isValid() && Utils.isOnline(AddToCardActivity.this)) {
                    Utils.showProgress(AddToCardActivity.this);
                    // All four fields are sent trimmed, which is the same text isValid judged
                    // non-empty.
                    new PaypalPaymentApi(AddToCardActivity.this, AddToCardActivity.this,
                            etCardNumber.getText().toString().trim(), etCvv.getText().toString().trim(),
                            etExpiryDate.getText().toString().trim(), etCardHolderName.getText().toString().trim()).execute();
                }
            }
        });
    }

    /**
     * Checks the fields in screen order and reports only the first empty one, focusing it.
     * Whitespace-only text counts as empty. Answers true only when all four have text; formats are
     * not checked here.
     */
    public boolean isValid() {
        String message = "";
        if (Utils.isEmpty(etCardNumber)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Card_Number));
            etCardNumber.requestFocus();
        } else if (Utils.isEmpty(etCvv)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Cvv));
            etCvv.requestFocus();
        } else if (Utils.isEmpty(etExpiryDate)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Expiry_Date));
            etExpiryDate.requestFocus();
        } else if (Utils.isEmpty(etCardHolderName)) {
            message = String.format(getResources().getString(R.string.Please_value), getResources().getString(R.string.Enter_Card_Holder_Name));
            etCardHolderName.requestFocus();
        }
        if (!message.isEmpty()) Utils.showErrorDialog(this, message);
        return message.isEmpty();
    }

    @Override
    public void onResponse(String action, Const.API_RESULT result, Object response) {
    }

    @Override
    public void onResponseWithObj(String action, Const.API_RESULT result, JSONObject response) {
        // Every answer closes the progress dialog. A failed payment leaves the form open with
        // nothing else shown.
        Utils.dismissProgress();
        // Identity comparison: this matches only when the API hands back the Const.Paypal constant
        // itself, not an equal string built at runtime.
        if (action == Const.Paypal && result == Const.API_RESULT.SUCCESS) {
            // The five driver fields go back to "0" (the RideConstants free values) before Review
            // opens. finish keeps Back from returning to a paid form.
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.available, "0");
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.isModule, "0");
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusDriver, "0");
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusUser, "0");
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.ride_miles, "0");
            startActivity(new Intent(this, Review.class));
            finish();
        }
    }
}
