/*
 * Tests the card payment screen that follows a ride's bill. setUp finishes a ride on the stub,
 * waits for the bill's total to arrive, presses Pay, chooses the bank option, and builds the card
 * screen from the intent the bill started. One test checks the order in which empty fields are
 * reported, and that no payment reaches the server. The other runs a decline, an unreachable
 * server and an accepted payment, then checks the ride's paid state, the stored transaction id and
 * the driver's Firebase record.
 */
package com.app.hello_ride_user.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.Ride.Review;
import com.app.hello_ride_user.ui.Ride.RideBillingAmt;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddToCardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String rideId;
    private AddToCardActivity card;

    /** From the bill (which sets the amount): Pay, then the bank/card choice. */
    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        // The ride id is kept to read the ride's paid state from the stub.
        rideId = AppRun.finishedRide(app, "7", "4000");
        RideBillingAmt bill = Robolectric.buildActivity(RideBillingAmt.class).setup().get();
        TextView total = bill.findViewById(R.id.txt_total_amt);
        // The total is filled in asynchronously from the server, so Pay is pressed only once it
        // reads "USD 4", within 10 seconds.
        assertTrue(AppRun.until(() -> total.getText().toString().equals("USD 4"), 10000));
        bill.findViewById(R.id.txt_pay).performClick();
        // The latest dialog is the payment choice shown by Pay; ll_bank is its card option.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bank).performClick();

        Intent next = shadowOf(bill).getNextStartedActivity();
        assertEquals(AddToCardActivity.class.getName(), next.getComponent().getClassName());
        // The bill finishes itself once it has started the card screen.
        assertTrue(bill.isFinishing());
        card = Robolectric.buildActivity(AddToCardActivity.class, next).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) card.findViewById(id)).setText(text);
    }

    /**
     * Presses Pay and returns the message of the latest alert dialog. With several fields empty,
     * only one is named.
     */
    private String payAndReadError() {
        card.findViewById(R.id.btn_pay).performClick();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eachEmptyFieldIsNamedAndNothingIsSent() throws Exception {
        // Fields are checked in a fixed order: card number, CVV, expiry date, holder name. Filling
        // each one moves the message on to the next.
        assertEquals("Please enter the card number", payAndReadError());
        type(R.id.et_card_number, "4111111111111111");
        assertEquals("Please enter the CVV", payAndReadError());
        type(R.id.et_cvv, "123");
        assertEquals("Please enter the expiry date", payAndReadError());
        type(R.id.et_expiry_date, "12/30");
        assertEquals("Please enter the name on the card", payAndReadError());

        // Lets 500 ms pass so any request that had been sent would reach the stub before the paid
        // flag is read.
        AppRun.settle(500);
        assertFalse(StubServer.ride(rideId).paid);
    }

    @Test
    public void cardIsDeclinedByDefaultAndPaysWhenTheBillingAccepts() throws Exception {
        type(R.id.et_card_number, "4111111111111111");
        type(R.id.et_cvv, "123");
        type(R.id.et_expiry_date, "12/30");
        type(R.id.et_card_holder_name, "Ann Lee");
        card.findViewById(R.id.btn_pay).performClick();
        // By default the stub declines cards: the screen shows the decline toast, the ride stays
        // unpaid and no next screen opens.
        assertTrue(AppRun.until(() -> "The card was declined".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(StubServer.ride(rideId).paid);
        assertNull(shadowOf(card).getNextStartedActivity());

        // With the server stopped, the progress must close within 10 seconds. The server is then
        // started again for the last attempt.
        AppRun.serverDown(); // a payment that cannot reach the server closes its progress
        card.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRun.until(() -> !AppRun.progressShowing(), 10000));
        StubServer.start();

        // Once the stub accepts card payments, the screen opens Review.
        StubServer.setCardPaymentAccepted(true);
        card.findViewById(R.id.btn_pay).performClick();
        assertTrue(AppRun.until(() -> shadowOf(card).peekNextStartedActivity() != null, 10000));
        assertEquals(Review.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        StubServer.Ride ride = StubServer.ride(rideId);
        assertTrue(ride.paid);
        // The stub stores the payment type the screen sent; this flow sends "3".
        assertEquals("3", ride.paymentType);
        // The transaction number the stub generated is kept locally under TRANSACTIONID.
        assertEquals(ride.transactionNo, Pref.getStringValue(app, Const.TRANSACTIONID, ""));
        // Driver 7's Firebase record must have each of these five keys reset to "0" after the
        // payment.
        Map<?, ?> driver = (Map<?, ?>) AppRun.firebase("UserDetail/7");
        for (String key : new String[]{"available", "isModule", "lastRunningStatusDriver", "lastRunningStatusUser", "ride_miles"})
            assertEquals(key, "0", driver.get(key));
    }
}
