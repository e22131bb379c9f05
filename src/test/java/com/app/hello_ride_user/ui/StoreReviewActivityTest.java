/*
 * Checks the driver review screen reached from ride history, on a fresh stub server with a
 * logged-in rider. open builds the screen from a given intent and waits until the driver's name,
 * containing "Smith", is shown; reviewOf builds a review intent directly, and rate sets stars and
 * comment and taps submit. The tests cover a new review stored on the stub ride, an earlier review
 * shown read-only, and a refusal or an unreachable server that leaves the screen open.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoreReviewActivityTest {

    private StubServer.Account ann;
    private StoreReviewActivity review;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        ann = AppRun.loggedIn("ann@example.com", "secret1");
    }

    /** Starts the review with the intent the details screen sends, and waits for the driver to show. */
    private void open(Intent intent) throws Exception {
        review = Robolectric.buildActivity(StoreReviewActivity.class, intent).setup().get();
        assertTrue(AppRun.until(() -> text(R.id.txt_amt).contains("Smith"), 10000));
    }

    /**
     * Builds the review intent directly, so a test can open the review without going through the
     * details screen.
     */
    private Intent reviewOf(String rideId) {
        return new Intent(RuntimeEnvironment.getApplication(), StoreReviewActivity.class).putExtra("module_type", 3)
                .putExtra("req_id", rideId).putExtra("driver_id", "7").putExtra("activity", "driverReview");
    }

    private String text(int id) {
        return ((TextView) review.findViewById(id)).getText().toString();
    }

    private void rate(float stars, String comment) {
        ((RatingBar) review.findViewById(R.id.rating)).setRating(stars);
        ((EditText) review.findViewById(R.id.review)).setText(comment);
        review.findViewById(R.id.btnreview).performClick();
    }

    @Test
    public void fromTheDetailsTheDriverIsRatedAndTheReviewStored() throws Exception {
        // A paid one-mile ride, so it can be reviewed.
        String id = AppRun.paidRide(ann, "Union Square", "Ferry Building", 1609.344);
        Intent row = new Intent(RuntimeEnvironment.getApplication(), RideHistroryDetailsActivity.class).putExtra("request_id", id);
        RideHistroryDetailsActivity details = Robolectric.buildActivity(RideHistroryDetailsActivity.class, row).setup().get();
        assertTrue(AppRun.until(() -> ((TextView) details.findViewById(R.id.ordermeter)).getText().toString().equals("Prius"), 10000));
        details.findViewById(R.id.driverReview).performClick();
        // Uses the intent the details screen actually started, so its extras are the app's own.
        open(shadowOf(details).getNextStartedActivity());

        assertEquals("Share Your Experience With Driver", text(R.id.txt_review));
        assertEquals("Ride", text(R.id.homepage));
        assertTrue(text(R.id.txt_amt).startsWith("Joe"));
        // A ride with no review yet leaves the submit button enabled.
        assertTrue(review.findViewById(R.id.btnreview).isEnabled());

        rate(4, "Smooth ride");
        // The submit answers asynchronously and reviewPoint stays null until the review is stored,
        // so it is awaited.
        assertTrue(AppRun.until(() -> StubServer.ride(id).reviewPoint != null, 10000));
        assertEquals(4.0, StubServer.ride(id).reviewPoint, 0);
        assertEquals("Smooth ride", StubServer.ride(id).reviewComment);
        assertTrue(AppRun.until(review::isFinishing, 10000));
        assertEquals("review successfully done", ShadowToast.getTextOfLatestToast());
        assertEquals(DashBoardActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEarlierReviewIsShownReadOnly() throws Exception {
        String id = AppRun.paidRide(ann, "Union Square", "Ferry Building", 1609.344);
        // Stores a review directly on the server before the screen opens, so the screen finds an
        // earlier one.
        AppRun.post("driver_review", new JSONObject().put("user_id", ann.userId).put("token", ann.token).put("req_id", id)
                .put("review_type", "2").put("point", 5).put("comment", "Great driver"));
        open(reviewOf(id));

        assertEquals("Great driver", text(R.id.review));
        assertEquals(5f, ((RatingBar) review.findViewById(R.id.rating)).getRating(), 0);
        // An earlier review turns the rating bar into an indicator and disables the comment and
        // submit, so it cannot be changed.
        assertTrue(((RatingBar) review.findViewById(R.id.rating)).isIndicator());
        assertFalse(review.findViewById(R.id.review).isEnabled());
        assertFalse(review.findViewById(R.id.btnreview).isEnabled());
    }

    @Test
    public void aRefusedReviewShowsTheServersMessage() throws Exception {
        String id = AppRun.requestRide(ann, "Union Square", "Ferry Building");
        StubServer.acceptRide(id, "7", "Joe", "Smith", "", "Prius", "KA 01 1234"); // not driven yet
        open(reviewOf(id));

        rate(3, "Late");
        TextView status = review.findViewById(R.id.status_list);
        // The refusal shows the server's message in the status view, and nothing is stored on the
        // ride.
        assertTrue(AppRun.until(() -> status.getVisibility() == View.VISIBLE, 10000));
        assertEquals("Only a completed ride can be reviewed", status.getText().toString());
        assertNull(StubServer.ride(id).reviewPoint);
        assertFalse(review.isFinishing());

        AppRun.serverDown(); // a review that cannot be sent closes its progress
        rate(3, "Late");
        assertTrue(AppRun.until(() -> !AppRun.progressShowing(), 10000));
        // Even when sending fails, the screen stays open.
        assertFalse(review.isFinishing());
    }
}
