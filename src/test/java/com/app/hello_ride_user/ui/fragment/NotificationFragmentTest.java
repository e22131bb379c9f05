/*
 * Checks the notifications list, reached through the dashboard's bell or through the drawer. With
 * three paid rides, the test expects twelve notifications, newest first, ten to a page, with page
 * two loading when the last row comes into view. With no rides, it expects the empty text. A
 * silent server must end in the failure toast without opening login.
 * NotificationFragment.currentpage, a static, tells how many pages were loaded.
 */
package com.app.hello_ride_user.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    private StubServer.Account ann;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        ann = AppRun.loggedIn("ann@example.com", "secret1");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theBellShowsTheNotificationsPageByPage() throws Exception {
        // first and last keep the ids of the first and third of three paid one-mile rides; the
        // loop books the second and third.
        String first = AppRun.paidRide(ann, "Union Square", "Ferry Building", 1609.344), last = first;
        for (int i = 0; i < 2; i++) last = AppRun.paidRide(ann, "Union Square", "Ferry Building", 1609.344);
        // each ride told of its request, its driver, its end and its payment: 12 notifications, 10 a page
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        dashboard.findViewById(R.id.img_notification).performClick();
        // Lets the fragment transaction run before the list is looked up.
        AppRun.settle(100);
        ListView list = dashboard.findViewById(R.id.lv_notification);
        // The first page holds 10 of the 12 notifications.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 10, 10000));

        assertEquals("Notifications", ((TextView) dashboard.findViewById(R.id.txt_title)).getText().toString());
        View newest = list.getChildAt(0);
        // The newest row is the last ride's payment notification, for the USD 2 a one-mile ride
        // costs.
        assertEquals("Payment received", text(newest, R.id.txt_notification_title));
        assertEquals("We received USD 2 for your ride #" + last, text(newest, R.id.txt_notification_message));

        list.setSelection(9); // the last row shows: page 2 loads
        // Page two brings in the remaining 2 rows, for 12 in all.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 12, 10000));
        list.setSelection(11);
        AppRun.settle(300);
        // After scrolling to row 11, the last visible row is the oldest notification: the first
        // ride's request.
        View oldest = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Ride requested", text(oldest, R.id.txt_notification_title));
        // The space after the id keeps a ride id that is a prefix of another, such as "1" against
        // "12", from matching.
        assertTrue(text(oldest, R.id.txt_notification_message).contains("ride #" + first + " "));
        // Two pages were fetched.
        assertEquals(2, NotificationFragment.currentpage);
        assertEquals(View.GONE, dashboard.findViewById(R.id.txt_no_notification).getVisibility());
    }

    @Test
    public void noNotificationsFromTheDrawerShowsTheEmptyTextAndNoAnswerInTimeAFailure() throws Exception {
        DashBoardActivity dashboard = AppRun.fromDrawer(R.id.ll_notification);
        TextView empty = dashboard.findViewById(R.id.txt_no_notification);
        // A new account has no notifications, so the empty text must show.
        assertTrue(AppRun.until(() -> empty.getVisibility() == View.VISIBLE, 10000));

        assertEquals(0, ((ListView) dashboard.findViewById(R.id.lv_notification)).getAdapter().getCount());
        // The page counter stays at 1 when the first page comes back empty.
        assertEquals(1, NotificationFragment.currentpage);

        StubServer.setSilent(true);
        AppRun.tap(dashboard.findViewById(R.id.img_notification));
        // The progress shows at once after the tap. It must then close within 40 seconds, by the
        // app's own timeout, since the server never answers.
        assertTrue(AppRun.progressShowing());
        assertTrue(AppRun.until(() -> !AppRun.progressShowing(), 40000));
        StubServer.setSilent(false);
        assertEquals("Temporary Server Down.Please Try Again Later.", ShadowToast.getTextOfLatestToast());
        // Checks every started activity; none may be LoginActivity. Intents without a component
        // are compared as null.
        for (Intent next; (next = shadowOf(dashboard).getNextStartedActivity()) != null; )
            assertNotEquals(LoginActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
    }
}
