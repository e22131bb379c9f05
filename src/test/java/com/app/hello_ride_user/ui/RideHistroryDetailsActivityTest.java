/*
 * Checks the ride-history details screen for a paid ride and for a cancelled one, each created for
 * a logged-in rider on a fresh stub server. open starts the screen with the extras a history row
 * sends and waits until the "Prius" value carried by the stub ride appears, which marks the ride
 * as loaded; text and header then read its fields and header colour. The paid test also checks the
 * two map markers and the route line against the pickup and drop coordinates, within 1e-5 degrees.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RideHistroryDetailsActivityTest {

    private StubServer.Account ann;
    private RideHistroryDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        ann = AppRun.loggedIn("ann@example.com", "secret1");
    }

    /** Opens the details as a history row does and waits until the ride is shown. */
    private void open(String rideId) throws Exception {
        Intent row = new Intent(RuntimeEnvironment.getApplication(), RideHistroryDetailsActivity.class)
                .putExtra("request_id", rideId).putExtra("module_type", 0).putExtra("activity", "ride");
        details = Robolectric.buildActivity(RideHistroryDetailsActivity.class, row).setup().get();
        assertTrue(AppRun.until(() -> text(R.id.ordermeter).equals("Prius"), 10000));
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private int header() {
        // The header's background is expected to be a plain ColorDrawable; its colour tells a
        // completed ride (green) from a cancelled one (red).
        return ((ColorDrawable) details.findViewById(R.id.ralative_cancle_order).getBackground()).getColor();
    }

    /**
     * Compares both coordinates with a 1e-5 tolerance, since map positions are doubles that need
     * not match exactly.
     */
    private static void near(double lat, double lng, LatLng p) {
        assertEquals(lat, p.latitude, 1e-5);
        assertEquals(lng, p.longitude, 1e-5);
    }

    @Test
    public void aCompletedRideShowsItsDetailsMarkersAndRoute() throws Exception {
        // 2 × 1609.344 m is exactly 2 miles, so at USD 1.20 a mile the fare is 2.40, shown rounded
        // up as USD 3.
        String id = AppRun.paidRide(ann, "Union Square", "Ferry Building", 2 * 1609.344);
        open(id);

        assertEquals("Completed", text(R.id.cancelled));
        assertEquals(ContextCompat.getColor(details, R.color.green), header());
        assertEquals("Joe Smith", text(R.id.orderdate));
        assertEquals("KA 01 1234", text(R.id.ordertotalprice));
        assertEquals("Union Square", text(R.id.item_name));
        assertEquals("Ferry Building", text(R.id.item_name1));
        assertEquals("USD 3", text(R.id.txt_tax)); // paid: ceil(2 mi x USD 1.20)
        assertEquals("Cash", text(R.id.net_banking_payment));
        // The order number shown is the ride id with "ORD" in front of it.
        assertEquals("ORD" + id, text(R.id.orderidnumber));

        List<Marker> markers = details.googleMap.getMarkers();
        assertEquals(2, markers.size());
        // Markers are expected in pickup-then-drop order, at the coordinates the two place names
        // resolve to here.
        near(37.7880, -122.4075, markers.get(0).getPosition());
        near(37.7955, -122.3937, markers.get(1).getPosition());
        // The route arrives after the markers, so it is awaited; its first and last points must be
        // the pickup and the drop.
        assertTrue(AppRun.until(() -> details.googleMap.getPolylines().size() == 1, 10000));
        List<LatLng> route = details.googleMap.getPolylines().get(0).getPoints();
        near(37.7880, -122.4075, route.get(0));
        near(37.7955, -122.3937, route.get(route.size() - 1));
    }

    @Test
    public void aCancelledRideShowsTheReasonInRed() throws Exception {
        String id = AppRun.requestRide(ann, "Union Square", "Ferry Building");
        // Accepted but not yet driven, so cancelling it leaves nothing to pay.
        StubServer.acceptRide(id, "7", "Joe", "Smith", "", "Prius", "KA 01 1234");
        AppRun.post("cancel_ride", new JSONObject().put("customer_id", ann.userId).put("token", ann.token)
                .put("req_id", id).put("cancel_reason", "I changed my plans"));
        open(id);

        assertEquals("Cancelled", text(R.id.cancelled));
        assertEquals(ContextCompat.getColor(details, R.color.red), header());
        assertEquals("I changed my plans", text(R.id.desci));
        // The payment section is hidden for a cancelled ride.
        assertEquals(View.GONE, details.findViewById(R.id.main_linear1).getVisibility());
        assertEquals("USD 0", text(R.id.txt_tax)); // nothing paid

        AppRun.serverDown(); // details that cannot load close their progress
        // Built with only the request id, which is enough to start the load that fails.
        Robolectric.buildActivity(RideHistroryDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RideHistroryDetailsActivity.class).putExtra("request_id", id)).setup();
        assertTrue(AppRun.until(() -> !AppRun.progressShowing(), 10000));
    }
}
