/*
 * Shows the bill for a finished ride and lets the rider add a tip, then pay in cash or move on to
 * card entry. On creation it asks the server for the payment status and listens on the driver's
 * ride_miles node in Firebase, turning metres into a rounded fare shown after the currency text.
 * The tip, cash and status calls run as API tasks that report back through onResponseWithObj,
 * which closes the progress and payment dialogs and chains the next step. A settled payment resets
 * five driver keys in Firebase to "0" and opens the Review screen.
 */
package com.app.hello_ride_user.ui.Ride;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.AddTipApi;
import com.app.hello_ride_user.api.CashPaymentApi;
import com.app.hello_ride_user.api.CheckPaymentStatusApi;
import com.app.hello_ride_user.api.CreditPayment;
import com.app.hello_ride_user.firebase_data.DriverDataFirebase;
import com.app.hello_ride_user.firebase_data.FirebaseKey;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.ui.AbaseActivity;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.ui.fragment.AddToCardActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.K;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class RideBillingAmt extends AppCompatActivity implements ResponseListener{
    private static final String TAG = "PaymentSummary";
    private ImageView img_back;

    private WebView webview;
    private LinearLayout ll_webview, ll_payment_detail;
    private FrameLayout layFrameLay;
    // payments
    public static final int PAYPAL_REQUEST_CODE = 1234;
    /**
     * Unrounded fare as text; it is only logged, while the screen shows the rounded finalstring.
     */
    String totalPriceText;
    public static Double paypal_amount2;
    Dialog payingTypeDialog;
    String tipAmount = "";
    String tipInput = "";
    TextView totalAmountView, addTipView, payView, tipDisplayView, titleView;
    private ImageView back;
    private RelativeLayout rl_tip_close, rl_tip_cancle;
    /**
     * vehicleFareText holds the first space-separated token of PREF_VEHICLE_FARE, which is used as
     * the prefix in front of every amount on this screen.
     */
    String vehicleFareText,paymentToken="",paymentMessage="",paymentReference="";
    //ride
    public static Double total_price_for_Show_in_tripsummeryfragpackage_page;
    public static String finalstring;
    public static DriverDataFirebase driverDataFirebase;
    public static DatabaseReference databaseReferenceForDriverDetails;
    public FirebaseDatabase firebaseDatabase = null;
    String currencyCode="USD";
    private boolean isCall = false;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * The progress shown here is closed in onResponseWithObj when the AddTip reply arrives, and a
     * successful reply starts the cash payment.
     */
    private void addTip(String tipInput)
    {
        Utils.showProgress(RideBillingAmt.this);
        new AddTipApi(this,RideBillingAmt.this,tipInput).execute();
    }
    /**
     * A successful reply with payment_status "1" in Pref sends the user straight to Review, so a
     * ride that is already paid skips this screen.
     */
    private void checkPaymentStatusApi()
    {

        Utils.showProgress(RideBillingAmt.this);
        new CheckPaymentStatusApi(this,RideBillingAmt.this).execute();
        Utils.dismissProgress();
    }

    /**
     * The reply comes back as RidePaymentCash: success resets the driver keys and opens Review,
     * and failure shows a "Ride not found" toast.
     */
    private void cashPayment() {
        Utils.showProgress(RideBillingAmt.this);
        new CashPaymentApi(this,RideBillingAmt.this).execute();
    }

    /**
     * The module is chosen from the rideOrPackage pref: a case-insensitive match with
     * Const.forRide sends K.moduleRide, and any other value, including the "" default, sends
     * K.modulePackage.
     */
    private void creditPayment() {
        Utils.showProgress(RideBillingAmt.this);
        CreditPayment creditPaymentApi = new CreditPayment(this,RideBillingAmt.this);
        if (Pref.getStringValue(RideBillingAmt.this,Const.rideOrPackage,"").equalsIgnoreCase(Const.forRide))
        {
            creditPaymentApi.execute(K.moduleRide);
        }
        else
        {
            creditPaymentApi.execute(K.modulePackage);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride__billing__amt);
        Const.tipAmountAdded = "0";

        // The status check is started before the views are found, but its reply is handled later
        // on the response callback, after onCreate has finished.
        checkPaymentStatusApi();

        // id
        img_back=findViewById(R.id.img_back);
        back = (ImageView) findViewById(R.id.back);
        totalAmountView = findViewById(R.id.txt_total_amt);
        addTipView = findViewById(R.id.txt_add_tip);
        payView = findViewById(R.id.txt_pay);
        tipDisplayView = findViewById(R.id.txt_tip_display);
        titleView = findViewById(R.id.tittle_name);
        rl_tip_close = findViewById(R.id.rl_tip_close);
        rl_tip_cancle = findViewById(R.id.rl_tip_cancle);
        ll_webview = findViewById(R.id.ll_webview);
        webview = findViewById(R.id.webview);

        vehicleFareText = Pref.getStringValue(RideBillingAmt.this, Const.PREF_VEHICLE_FARE, "");
        // Only the text before the first space is kept, e.g. "ABC DEF" gives "ABC"; an empty pref
        // gives "" because split returns one empty element.
        vehicleFareText = vehicleFareText.split(" ")[0];

        //===Firebase data fetch
        firebaseDatabase = FirebaseDatabase.getInstance();

        databaseReferenceForDriverDetails = firebaseDatabase.getReference("/UserDetail");
        // With no selected driver saved, the id "0" is used, so the listener watches
        // /UserDetail/0/ride_miles.
        String Driverid = Pref.getStringValue(RideBillingAmt.this,Const.selectDriver,"0");

        Log.e("driverid",Driverid);

        // addValueEventListener fires once with the current value and again on every change, so
        // the shown total follows each update of the driver's miles.
        databaseReferenceForDriverDetails.child(Driverid+"/ride_miles").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println(dataSnapshot.getValue());
                if (dataSnapshot.getValue() == null) {
                    // No driver's miles (yet): the total stays as it is.
                    return;
                }
                // The value is turned into text and parsed, so both numeric and string values from
                // Firebase are accepted; a non-numeric string makes parseDouble throw
                // NumberFormatException.
                Double ridemiles = Double.parseDouble(String.valueOf(dataSnapshot.getValue()));
                Log.e("ride_miles", "" + ridemiles);

                // For example, 5000 metres times 0.000621371192 gives about 3.1069 miles.
                double miles = ridemiles * 0.000621371192;      // metres to miles


                DecimalFormat decimalFormat;
                // An absent PREF_RATE_PER_MILE falls back to "", which parseDouble rejects with
                // NumberFormatException. With a rate of 2, the 3.1069 miles above give a fare of
                // about 6.2137.
                double fare = Double.parseDouble(Pref.getStringValue(RideBillingAmt.this, Const.PREF_RATE_PER_MILE, "")) * miles;
                total_price_for_Show_in_tripsummeryfragpackage_page = fare;
                decimalFormat = new DecimalFormat("#");
                totalPriceText = String.valueOf(total_price_for_Show_in_tripsummeryfragpackage_page);
                // Math.ceil always rounds up, so 6.2137 becomes 7.0 and an exact 6.0 stays 6.0.
                float roundedFare = (float) Math.ceil(total_price_for_Show_in_tripsummeryfragpackage_page);
                Log.e("absround", "" + roundedFare);
                Log.e("absround11", "" + totalPriceText);
                // The "#" pattern drops the decimals, so 7.0 is shown as "7".
                finalstring = decimalFormat.format(roundedFare);
                Log.e("absround112", "" + finalstring);

                totalAmountView.setText(vehicleFareText + " " + finalstring);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // frame layout
        layFrameLay = findViewById(R.id.layFrameLay);
        // add tip
        addTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tip dialog is built on each tap; its currency and total labels reuse
                // vehicleFareText and the last finalstring.
                final Dialog dialog = new Dialog(RideBillingAmt.this);
                dialog.setContentView(R.layout.ride_tip_dialog);
                dialog.show();
                final EditText editText = (EditText) dialog.findViewById(R.id.et_amount);
                final TextView addTip = (TextView) dialog.findViewById(R.id.txt_add);
                final TextView txtAmt = (TextView) dialog.findViewById(R.id.txt_amt);
                final TextView txtCurrency = (TextView) dialog.findViewById(R.id.txt_currency);
                txtCurrency.setText(vehicleFareText + " ");
                txtAmt.setText(vehicleFareText + " " + finalstring);
                addTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank input is stored as "", which the cash handler treats the same as
                        // "0", so no tip is sent.
                        tipAmount = editText.getText().toString().trim();


                        // The tip is kept in a shared Const field rather than only in this
                        // activity. The cash button and the card payment read it from there; each
                        // new bill starts it at "0".
                        Const.tipAmountAdded = editText.getText().toString().trim();

                        // The tip row with its cancel control appears only when something was
                        // typed; the Add Tip link is hidden in that case so that only one tip is
                        // set at a time.
                        if (tipAmount.equals("")) {
                            rl_tip_close.setVisibility(View.GONE);
                        } else {
                            rl_tip_close.setVisibility(View.VISIBLE);
                        }
                        tipDisplayView.setText(vehicleFareText + " " + Const.tipAmountAdded);
                        dialog.dismiss();
                        if (!tipAmount.equals("")) {
                            addTipView.setVisibility(View.GONE);
                        }
                    }
                });

            }
        });
        // Cancelling restores the "0" tip that the cash handler reads as no tip, and shows the Add
        // Tip link again.
        rl_tip_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.tipAmountAdded = "0";
                rl_tip_close.setVisibility(View.GONE);
                addTipView.setVisibility(View.VISIBLE);
            }
        });
        titleView.setText("Payment");

        // Both back controls go to DashBoardActivity and finish this screen, so Back from the
        // dashboard does not return to the bill.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RideBillingAmt.this, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment popup
                payingTypeDialog = new Dialog(RideBillingAmt.this);
                payingTypeDialog.setContentView(R.layout.select_paying_type);

                if (payingTypeDialog != null && payingTypeDialog.isShowing()) {
                    payingTypeDialog.dismiss();
                }

                payingTypeDialog.show();
                LinearLayout cashPayment = (LinearLayout) payingTypeDialog.findViewById(R.id.ll_cash);
                LinearLayout bank_payment = (LinearLayout) payingTypeDialog.findViewById(R.id.ll_bank);
                Button btn = (Button) payingTypeDialog.findViewById(R.id.canclebtn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payingTypeDialog.dismiss();

                    }
                });
                cashPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When a tip other than "0" or empty is set, the tip is sent first. The
                        // cash payment only starts after AddTip succeeds in onResponseWithObj, so
                        // the tip is recorded before the ride is settled.
                        if(!Const.tipAmountAdded.equalsIgnoreCase("0") && !Const.tipAmountAdded.equals("")){
                            addTip(Const.tipAmountAdded);
                        }else {
                            cashPayment();
                        }
                    }
                });
                // Card payment goes to AddToCardActivity; finish() removes the bill from the back
                // stack.
                bank_payment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // bank payment
                        Intent intent = new Intent(RideBillingAmt.this, AddToCardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

        // close icon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            img_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_close, getTheme()));
        } else {
            img_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RideBillingAmt.this, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }



    /**
     * The payment dialog is dismissed before the activity goes away, so its window is not left
     * attached to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (payingTypeDialog != null) {
            payingTypeDialog.dismiss();
        }

        super.onDestroy();
    }
   @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * This overload ignores its arguments; the responses this screen handles are processed in
     * onResponseWithObj.
     */
    @Override
    public void onResponse(String which, Const.API_RESULT result, Object obj) {
    }

    @Override
    public void onResponseWithObj(String info, Const.API_RESULT result, JSONObject jsonObject) {
        Utils.dismissProgress();
        if (payingTypeDialog != null) {
            payingTypeDialog.dismiss();
        }

         // A successful tip chains the cash payment and then a status check, both started in the
         // same pass.
         if(info == Const.AddTip && result == Const.API_RESULT.SUCCESS){
            cashPayment();
            checkPaymentStatusApi();
        } else if(info == Const.RidePaymentCash && result == Const.API_RESULT.SUCCESS){
             AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.available, "0");
             AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.isModule, "0");
             AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusDriver, "0");
             AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusUser, "0");
             AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.ride_miles, "0");
            // move to review
            Intent intent = new Intent(this, Review.class);
            startActivity(intent);
            finish();
        }else if (info == Const.CheckPaymentStatus && result == Const.API_RESULT.SUCCESS) {
             // Only the status stored in Pref as "1" counts as paid; any other value leaves the
             // user on the bill.
             if(Pref.getStringValue(getApplicationContext(),Const.payment_status,"").equals("1"))
             {
                 AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.available, "0");
                 AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.isModule, "0");
                 AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusDriver, "0");
                 AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusUser, "0");
                 AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.ride_miles, "0");
                 // move to review
                 Intent intent = new Intent(this, Review.class);
                 startActivity(intent);
                 finish();
             }

        }else if(info == Const.RidePaymentCash && result == Const.API_RESULT.FAIL){

            Toast.makeText(this, "Ride not found", Toast.LENGTH_SHORT).show();

        }else if(info == Const.cancelPayment && result == Const.API_RESULT.SUCCESS){
            ll_payment_detail.setVisibility(View.VISIBLE);
            layFrameLay.setVisibility(View.VISIBLE);
            ll_webview.setVisibility(View.GONE);
        }else if(info == Const.returnUrl && result == Const.API_RESULT.SUCCESS){

            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.available, "0");
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.isModule, "0");
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusDriver, "0");
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusUser, "0");
            AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.ride_miles, "0");
            Pref.removeValue(RideBillingAmt.this,Const.myRequestKey);
            Intent intent = new Intent(this, Review.class);
            startActivity(intent);
            finish();
        }

    }
}
