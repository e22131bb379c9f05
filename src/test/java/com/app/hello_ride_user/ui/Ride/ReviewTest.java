/*
 * Checks the post-ride review screen against a finished 4000 m ride that is created on a fresh
 * stub server before each test. Rating with a comment, or skipping, must both end on a dashboard
 * started with FLAG_ACTIVITY_CLEAR_TASK and with the stored ride id emptied in Pref. Only the
 * rated path leaves a review point and comment on the stub ride.
 */
package com.app.hello_ride_user.ui.Ride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String rideId;
    private Review review;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        rideId = AppRun.finishedRide(app, "7", "4000");
        review = Robolectric.buildActivity(Review.class).setup().get();
    }

    /**
     * Shared ending of both paths: the started intent, its clear-task flag and the emptied ride id
     * together show that the ride is left behind.
     */
    private void assertDashboardAlone() throws Exception {
        assertTrue(AppRun.until(() -> shadowOf(review).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(review).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        // Masking the flags isolates the one bit, so other flags set on the intent do not affect
        // the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", Pref.getStringValue(app, Const.PREF_RIDE_ID, ""));
    }

    @Test
    public void starsAndCommentAreStoredForTheDriverThenTheDashboard() throws Exception {
        // The driver's name arrives from the server after setup, so the test waits for it, with a
        // limit of 5000, before rating.
        assertTrue(AppRun.until(() -> ((TextView) review.findViewById(R.id.driver_name)).getText().toString().equals("Raj Kumar"), 5000));
        ((RatingBar) review.findViewById(R.id.ratting)).setRating(4);
        ((EditText) review.findViewById(R.id.txt_comment)).setText(" Smooth ride ");
        review.findViewById(R.id.txt_review).performClick();

        assertDashboardAlone();
        assertEquals(4.0, StubServer.ride(rideId).reviewPoint, 0);
        // The stored comment lacks the spaces typed around it, so they are trimmed on the way to
        // the server.
        assertEquals("Smooth ride", StubServer.ride(rideId).reviewComment);
    }

    @Test
    public void skipGoesToTheDashboardWithoutAReview() throws Exception {
        review.findViewById(R.id.txt_skip).performClick();

        assertDashboardAlone();
        // Skipping leaves reviewPoint null, which is distinct from a rating of zero.
        assertNull(StubServer.ride(rideId).reviewPoint);
    }
}
