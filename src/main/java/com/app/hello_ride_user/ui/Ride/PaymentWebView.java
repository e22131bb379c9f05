/*
 * Payment screen that loads the URL from the intent extra response_text into a JavaScript-enabled
 * WebView and keeps followed links inside it. The back button and the back arrow both call
 * CashPaymentApi instead of closing the screen, and the reply comes back through
 * onResponseWithObj. If the reply's data token equals the token extra, five driver keys in
 * Firebase are set to "0", the stored request and ride-or-package preferences are removed and
 * Review opens. On a mismatch the screen finishes.
 */
package com.app.hello_ride_user.ui.Ride;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.CashPaymentApi;
import com.app.hello_ride_user.firebase_data.FirebaseKey;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.ui.AbaseActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentWebView extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    private TextView txt_tittle_name;
    private ImageView img_back;
    /**
     * Both values are read from the launching intent in onCreate. tocken must be non-null when a
     * successful payment reply arrives, because equalsIgnoreCase is called on it.
     */
    private String url, tocken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_web_view);
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_tittle_name = (TextView) findViewById(R.id.txt_tittle_name);
        txt_tittle_name.setText("Payment");
        Intent intent = getIntent();
        url = intent.getStringExtra("response_text");
        tocken = intent.getStringExtra("token");
        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        img_back.setOnClickListener(this);

    }

    /**
     * super is not called here, so pressing back does not close the screen. It starts the payment
     * call, and the screen closes or moves on only when the reply arrives.
     */
    @Override
    public void onBackPressed() {
        cashPayment(1);
    }

    @Override
    public void onClick(View v) {
        cashPayment(1);
    }

    public class MyWebViewClient extends WebViewClient {

        /**
         * Loading the URL in the same view and returning true keeps each followed link inside this
         * WebView instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * Only requestType 1 does anything. This activity is passed as both the context and the
     * ResponseListener, so the reply reaches onResponseWithObj.
     */
    private void cashPayment(int requestType) {

        switch (requestType) {
            case 1:
                CashPaymentApi cashPaymentApi = new CashPaymentApi(this, this);
                cashPaymentApi.execute();
                break;
            default:
                break;
        }

    }


    /**
     * Left empty because the payment reply arrives through onResponseWithObj.
     */
    @Override
    public void onResponse(String requestCode, Const.API_RESULT resultType, Object result) {

    }

    @Override
    public void onResponseWithObj(String requestCode, Const.API_RESULT resultType, JSONObject result) {
        // This is a reference comparison with ==. The branch runs only when the API passes the
        // very String instance held in Const.RidePaymentCredit.
        if (requestCode == Const.RidePaymentCredit) {
            try {
                // A failed result or a null body falls through with no toast, and the screen stays
                // open.
                if (resultType == Const.API_RESULT.SUCCESS && result != null) {

                    Toast.makeText(this, result.getString("message"), Toast.LENGTH_SHORT).show();
                    JSONObject dataJson = result.getJSONObject("data");

                    if (tocken.equalsIgnoreCase(dataJson.getString("token"))) {

                        AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.available, "0");
                        AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.isModule, "0");
                        AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusDriver, "0");
                        AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.lastRunningStatusUser, "0");
                        AbaseActivity.updateDriverDataOnFirebase(this, FirebaseKey.ride_miles, "0");

                        // The stored request key is removed before Review starts. Review reads the
                        // same key for its RideRequest cleanup and falls back to "tmp" when the
                        // key is absent.
                        Pref.removeValue(this, Const.myRequestKey);
                        Pref.removeValue(this, Const.rideOrPackage);

                        // Review is started without finishing this screen.
                        startActivity(new Intent(PaymentWebView.this, Review.class));
                    } else {
                        finish();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
