/*
 * Checks the ride history opened from the drawer. history books paid rides of 1 to n miles, opens
 * the history, and waits for the first page, so the longest and newest ride is on top. Tests cover
 * paging by ten up to 21 rows, no request after the last page, the detail screen a row opens, the
 * server's empty message with the list hidden, the progress closing after a failed load, and the
 * fragment surviving a recreation. OrderHistoryFragment.pagenumforride, a static, tells how many
 * pages were fetched.
 */
package com.app.hello_ride_user.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.ui.RideHistroryDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryFragmentTest {

    private StubServer.Account ann;
    private DashBoardActivity dashboard;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        ann = AppRun.loggedIn("ann@example.com", "secret1");
    }

    /** Paid rides of 1..n miles, then the history from the drawer with its first page shown. */
    private String history(int rides, int firstPageRows) throws Exception {
        String newest = null;
        // Ride i is i miles long (i x 1609.344 m), so newest ends as the n-mile ride.
        for (int miles = 1; miles <= rides; miles++) newest = AppRun.paidRide(ann, "Union Square", "Ferry Building", miles * 1609.344);
        dashboard = AppRun.fromDrawer(R.id.ll_order_history);
        list = dashboard.findViewById(R.id.order_history);
        // The adapter can still be null before the first answer, hence the null check inside the
        // wait.
        assertTrue(AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == firstPageRows, 10000));
        return newest;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerShowsTheRidesPageByPageAndARowOpensItsDetails() throws Exception {
        String newest = history(21, 10); // the server pages by 10, newest first
        assertEquals("Order History", ((TextView) dashboard.findViewById(R.id.txt_title)).getText().toString());
        View first = list.getChildAt(0);
        assertEquals("21 mi", text(first, R.id.ordermeter));
        assertEquals("USD 26", text(first, R.id.ordertotalprice)); // ceil(21 mi x USD 1.20 a mile)

        list.setSelection(9); // the last row of page 1 shows: page 2 loads
        list.getAdapter().getView(9, null, list); // and is drawn again before page 2 is in
        // The count must reach 20 and still be 20 after a further 1.5 seconds, so redrawing row 9
        // did not load page 2 twice.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 20, 10000));
        AppRun.settle(1500);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals(2, (int) OrderHistoryFragment.pagenumforride);
        list.setSelection(19);
        // The third page carries the one remaining ride.
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 21, 10000));
        list.setSelection(20); // the last row of the last page: nothing more is asked for
        AppRun.settle(1500);
        // Still 21 after settling: no request went out past the last page.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        View last = list.getChildAt(list.getChildCount() - 1);
        // The oldest ride is one mile: 1 x 1.20 = 1.20, rounded up to USD 2.
        assertEquals("1.0 mi", text(last, R.id.ordermeter));
        assertEquals("USD 2", text(last, R.id.ordertotalprice));

        // Clicking the first row opens the details screen, with request_id set to the newest
        // ride's id.
        list.performItemClick(first, 0, 0);
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RideHistroryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(newest, details.getStringExtra("request_id"));
    }

    @Test
    public void aSinglePageAsksForNoNextPage() throws Exception {
        // Three rides fit on one page, so the last row is on screen from the start.
        history(3, 3);
        AppRun.settle(1500);

        assertEquals(3, list.getChildCount()); // the last row is shown
        // Showing the last row of a short first page does not fetch a second page: the page number
        // stays 1 and the count 3.
        assertEquals(1, (int) OrderHistoryFragment.pagenumforride);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void noRidesShowsTheServersMessageAndAFailedLoadClosesItsProgress() throws Exception {
        dashboard = AppRun.fromDrawer(R.id.ll_order_history);
        TextView notFound = dashboard.findViewById(R.id.datanotfound);
        // A new account has no rides; the wait is for the not-found text.
        assertTrue(AppRun.until(() -> notFound.getVisibility() == View.VISIBLE, 10000));

        assertEquals("No rides found", notFound.getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.order_history).getVisibility());

        // After stopping the server, tapping the drawer item again must still close the progress
        // within 10 seconds.
        AppRun.serverDown();
        AppRun.tap(dashboard.findViewById(R.id.ll_order_history));
        assertTrue(AppRun.until(() -> !AppRun.progressShowing(), 10000));
    }

    @Test
    public void theHistoryScreenSurvivesARotation() throws Exception {
        // Kept as a controller so the activity can be recreated.
        ActivityController<DashBoardActivity> shown = Robolectric.buildActivity(DashBoardActivity.class).setup();
        AppRun.tap(shown.get().findViewById(R.id.ll_order_history));
        AppRun.settle(500);
        shown.recreate(); // the framework restores the fragment through its empty constructor
        AppRun.settle(500);
        // After recreation, a fragment is again in the frameLayout container.
        assertTrue(shown.get().getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null);
    }
}
