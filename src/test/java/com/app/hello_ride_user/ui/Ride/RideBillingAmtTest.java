/*
 * Exercises the bill shown after a ride ends, against a stub server and the Firebase record under
 * UserDetail/7. Each test starts with one finished 4000 m ride. openBill builds the bill and waits
 * until the stored payment_status is "0" and the total reads USD 4; the helpers then add a tip
 * through its dialog, pay cash through the payment dialog, or pay the ride directly on the server
 * as if from elsewhere. Success shows as a started Review activity plus the paid flag, payment
 * type and tip on the stub ride; failure shows as a toast with no activity started.
 */
package com.app.hello_ride_user.ui.Ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RideBillingAmtTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String rideId;
    private RideBillingAmt bill;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        // 4000 m = 2.49 mi at the Standard rate of 1.5 USD a mile: 3.73, billed as 4
        rideId = AppRun.finishedRide(app, "7", "4000");
    }

    private void openBill() throws Exception {
        bill = Robolectric.buildActivity(RideBillingAmt.class).setup().get();
        // Waits for both the unpaid status "0" in Pref and the total built from the server's fare,
        // so later taps act on a fully loaded bill.
        assertTrue(AppRun.until(() -> Pref.getStringValue(app, Const.payment_status, "").equals("0")
                && total().equals("USD 4"), 10000));
    }

    private String total() {
        return ((TextView) bill.findViewById(R.id.txt_total_amt)).getText().toString();
    }

    /**
     * Opens the tip dialog from the bill, types the amount and confirms; an empty amount goes
     * through the same path, which one test relies on.
     */
    private void addTip(String amount) {
        bill.findViewById(R.id.txt_add_tip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText(amount);
        dialog.findViewById(R.id.txt_add).performClick();
    }

    private void payCash() {
        bill.findViewById(R.id.txt_pay).performClick();
        // Cash is chosen in the latest dialog, the one the pay tap has just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cash).performClick();
    }

    /** The ride paid in cash on the server meanwhile (from another of the rider's requests). */
    private void paidElsewhere() throws Exception {
        // Sent with the rider's own id and token from Pref, with tip "0" so that only the fare is
        // paid.
        AppRun.post("ride_payment_cash", new JSONObject().put("customer_id", Pref.getStringValue(app, Const.PREF_USER_ID, ""))
                .put("token", Pref.getStringValue(app, Const.PREF_USER_TOKEN, "")).put("req_id", rideId).put("tip", "0"));
    }

    private Intent awaitStarted() throws Exception {
        // peek leaves the intent in place and the following get consumes it, so a later call sees
        // only a newer started activity.
        assertTrue(AppRun.until(() -> shadowOf(bill).peekNextStartedActivity() != null, 10000));
        return shadowOf(bill).getNextStartedActivity();
    }

    @Test
    public void billShowsTheServersFareAndFollowsTheDriversMiles() throws Exception {
        openBill();
        // The server's stored fare matches the shown total, and no activity is started while the
        // bill is unpaid.
        assertEquals(4.0, StubServer.ride(rideId).fare, 0);
        assertNull(shadowOf(bill).getNextStartedActivity());

        // 10000 m = 6.21 mi: 9.32, rounded up
        FirebaseDatabase.getInstance().getReference("UserDetail/7/ride_miles").setValue("10000");
        // Writing the miles to Firebase changes the shown total while the bill stays open.
        assertTrue(AppRun.until(() -> total().equals("USD 10"), 5000));

        FirebaseDatabase.getInstance().getReference("UserDetail/7/ride_miles").setValue(null); // no miles: the total stays
        AppRun.settle(500);
        assertEquals("USD 10", total());
    }

    @Test
    public void paidRideGoesStraightToReview() throws Exception {
        paidElsewhere();
        // Built without openBill, because a ride that is already paid never shows the unpaid
        // status that openBill waits for.
        bill = Robolectric.buildActivity(RideBillingAmt.class).setup().get();

        assertEquals(Review.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(bill.isFinishing());
    }

    @Test
    public void cashPaymentIsRecordedFreesTheDriverAndOpensReview() throws Exception {
        openBill();
        payCash();

        assertEquals(Review.class.getName(), awaitStarted().getComponent().getClassName());
        StubServer.Ride ride = StubServer.ride(rideId);
        assertTrue(ride.paid);
        assertEquals("1", ride.paymentType);
        assertEquals(0.0, ride.tip, 0);
        Map<?, ?> driver = (Map<?, ?>) AppRun.firebase("UserDetail/7");
        // Each of these fields under UserDetail/7 must be reset to the string "0" once cash is
        // paid.
        for (String key : new String[]{"available", "isModule", "lastRunningStatusDriver", "lastRunningStatusUser", "ride_miles"})
            assertEquals(key, "0", driver.get(key));
    }

    @Test
    public void addedTipShowsAndIsPaidWithTheCash() throws Exception {
        openBill();
        addTip("3");
        assertEquals(View.VISIBLE, bill.findViewById(R.id.rl_tip_close).getVisibility());
        assertEquals("USD 3", ((TextView) bill.findViewById(R.id.txt_tip_display)).getText().toString());
        // The tip row and the add-tip link swap: while a tip is shown the link is hidden.
        assertEquals(View.GONE, bill.findViewById(R.id.txt_add_tip).getVisibility());

        payCash();
        assertEquals(Review.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(StubServer.ride(rideId).paid);
        assertEquals(3.0, StubServer.ride(rideId).tip, 0);

        // The next ride's bill starts without a tip (once the status check sent with the cash has answered too).
        AppRun.settle(1000);
        // A second finished ride billed from scratch, to show that the earlier tip is not carried
        // over.
        rideId = AppRun.finishedRide(app, "7", "4000");
        openBill();
        payCash();
        awaitStarted();
        assertTrue(StubServer.ride(rideId).paid);
        assertEquals(0.0, StubServer.ride(rideId).tip, 0);
    }

    @Test
    public void removedOrEmptyTipIsNotShownNorPaid() throws Exception {
        openBill();
        addTip("2");
        bill.findViewById(R.id.rl_tip_cancle).performClick();
        assertEquals(View.GONE, bill.findViewById(R.id.rl_tip_close).getVisibility());
        assertEquals(View.VISIBLE, bill.findViewById(R.id.txt_add_tip).getVisibility());

        // An empty amount behaves like no tip: the row stays hidden and nothing extra is paid.
        addTip("");
        assertEquals(View.GONE, bill.findViewById(R.id.rl_tip_close).getVisibility());
        assertEquals(View.VISIBLE, bill.findViewById(R.id.txt_add_tip).getVisibility());

        payCash();
        awaitStarted();
        assertTrue(StubServer.ride(rideId).paid);
        assertEquals(0.0, StubServer.ride(rideId).tip, 0);
    }

    @Test
    public void tipOrCashThatCannotReachTheServerLeavesTheBillToPayAgain() throws Exception {
        openBill();
        addTip("3");
        AppRun.serverDown();
        payCash(); // the tip is sent first
        // Waits for the progress dialog to close after the tip request fails.
        assertTrue(AppRun.until(() -> !AppRun.progressShowing(), 10000));
        // The tip is removed so the next pay sends cash alone and reaches the cash request's
        // failure path.
        bill.findViewById(R.id.rl_tip_cancle).performClick();
        payCash();
        // With the server down the bill shows "Ride not found", drops its progress and starts no
        // Review, leaving it ready to pay again.
        assertTrue(AppRun.until(() -> "Ride not found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(AppRun.progressShowing());
        assertNull(shadowOf(bill).getNextStartedActivity());

        // Only the server comes back; the same bill screen pays again and now succeeds.
        StubServer.start();
        payCash();
        assertEquals(Review.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(StubServer.ride(rideId).paid);
    }

    @Test
    public void cashRefusedByTheServerKeepsTheBill() throws Exception {
        openBill();
        // Paid on the server after the bill loaded, so the bill still offers cash and the server
        // refuses the second payment.
        paidElsewhere();
        payCash();

        assertTrue(AppRun.until(() -> "Ride not found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(bill).getNextStartedActivity());
    }
}
