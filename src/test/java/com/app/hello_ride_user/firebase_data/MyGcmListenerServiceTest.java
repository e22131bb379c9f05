/*
 * Feeds push messages straight into MyGcmListenerService and checks what the user sees: the posted
 * notification, where tapping it leads, and how an open dashboard reacts. setUp starts the server
 * and builds a resumed DashBoardActivity before each test, so every push arrives while a dashboard
 * already exists. push wraps a screen name and alert text as JSON under the single "message" data
 * key, and posted reads back the notification stored under id 1000. The last test sends plain
 * title and body keys instead, covering data that is not JSON.
 */
package com.app.hello_ride_user.firebase_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    private Context app;
    /**
     * The dashboard that exists when each push lands; tests read its fragment and progress views
     * to see what the push changed.
     */
    private DashBoardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        app = RuntimeEnvironment.getApplication();
        dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        AppRun.settle(300);
    }

    /** The push as the messaging service hands it over: one data value holding the JSON the code reads. */
    private static void push(String screen, String alert) throws Exception {
        // Each call sets up a new service instance and hands it the message directly, as the
        // messaging library would on delivery.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage.Builder("rider")
                .addData("message", new JSONObject().put("screen", screen).put("alert", alert).toString()).build());
    }

    private Notification posted() {
        // Id 1000 is the id the tests expect the notification under; getNotification gives null
        // when nothing was posted with it, so callers then fail on the first read.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1000);
    }

    @Test
    public void aPushIsNotifiedItsTapOpensTheDashboardAndTheRideScreenShowsTheAlert() throws Exception {
        push("no_driver_accept", "No driver accepted your ride. Please try again.");

        Notification n = posted();
        assertEquals("Hello Ride", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("No driver accepted your ride. Please try again.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // send fires the notification's PendingIntent; Robolectric records the activity start on
        // the application instead of launching it, so the next line reads it from the
        // application's shadow.
        n.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), tap.getComponent().getClassName());

        // The alert dialog appears after the push is handled, not during the call, so the test
        // polls with a limit of 10000 instead of checking once.
        assertTrue(AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("No driver accepted your ride. Please try again.", ((TextView) alert.findViewById(R.id.tvMsg)).getText().toString());
        // The ride screen's progress view must already be GONE when the alert shows.
        assertEquals(View.GONE, dashboard.findViewById(R.id.ll_progress).getVisibility());
        alert.findViewById(R.id.btnOkay).performClick(); // back to a fresh dashboard
        // Okay restarts the dashboard: a fresh DashBoardActivity start is recorded and the current
        // instance is finishing.
        assertEquals(DashBoardActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aRideCancelPushRebuildsTheRideScreen() throws Exception {
        // Captures the fragment's view by reference; a rebuild is detected by the reference
        // changing, not by any content.
        View before = dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        push("ride_cancel", "Your ride was cancelled by the driver");

        assertEquals("Your ride was cancelled by the driver", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Polls until the container holds a different view; assertNotSame below then fails with a
        // clear message if it never did.
        assertTrue(AppRun.until(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView() != before, 10000));
        assertNotSame(before, dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView());
    }

    @Test
    public void dataThatIsNotJsonIsNotifiedWithItsTitleAndBody() throws Exception {
        // No "message" key is sent here, only title and body, so the service must build the
        // notification from these values.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived(new RemoteMessage.Builder("rider")
                .addData("title", "Offer").addData("body", "Half price rides today").build());

        assertEquals("Offer", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Half price rides today", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
