/*
 * Follows a card checkout for a finished ride: the test asks the stub server for the checkout data
 * itself, opens the payment web page with that data as extras, then leaves the page with back. The
 * page must load the response_text as its URL with JavaScript on, and going back must mark the
 * ride paid with payment type "1", the same type the cash payment records in the billing tests.
 */
package com.app.hello_ride_user.ui.Ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.K;
import com.app.hello_ride_user.utils.Pref;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebViewTest {

    @Test
    public void loadsTheCheckoutPageAndBackSendsTheCashPayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.serverUp();
        // Creates a finished 4000 m ride and returns its id, which is sent as req_id in the
        // checkout request.
        String rideId = AppRun.finishedRide(app, "7", "4000");
        // The checkout as CreditPayment receives it: data.response_text and data.token
        JSONObject checkout = AppRun.post(Const.RidePaymentCredit, new JSONObject().put("user_id", Pref.getStringValue(app, Const.PREF_USER_ID, ""))
                .put("token", Pref.getStringValue(app, Const.PREF_USER_TOKEN, "")).put("req_id", rideId)
                .put("module_type", K.moduleRide)).getJSONObject("data");
        Intent intent = new Intent(app, PaymentWebView.class).putExtra("response_text", checkout.getString("response_text"))
                .putExtra("token", checkout.getString("token"));

        PaymentWebView page = Robolectric.buildActivity(PaymentWebView.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // Robolectric records the URL instead of loading it, so this only shows that the page was
        // handed the response_text as its address.
        assertEquals(checkout.getString("response_text"), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        page.onBackPressed();
        // The payment is sent after back is pressed and its answer comes later, so the stub ride's
        // paid flag is awaited.
        assertTrue(AppRun.until(() -> StubServer.ride(rideId).paid, 10000));
        assertEquals("1", StubServer.ride(rideId).paymentType);
    }
}
