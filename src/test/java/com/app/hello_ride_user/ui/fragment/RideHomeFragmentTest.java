/*
 * Runs the dashboard's ride-home screen as a rider would. REST calls go to the stub server, while
 * the tests write Firebase records in place of the driver app: drivers under UserDetail/<id>,
 * requests under RideRequest/<id>. setUp resets the fragment's static ride state, logs in by
 * writing the id and token to preferences, grants fine location, sends a GPS fix at Union Square,
 * and waits for the pickup to show that address. await advances the main looper in 100 ms steps so
 * server replies and delayed steps come due. Two shadows replace the geocoder with a nearest-place
 * lookup in places.txt and supply a wallpaper width.
 */
package com.app.hello_ride_user.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.ui.LoginActivity;
import com.app.hello_ride_user.ui.Ride.Help;
import com.app.hello_ride_user.ui.Ride.Review;
import com.app.hello_ride_user.ui.Ride.RideBillingAmt;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The ride jobs of the ride-home screen, run as a rider does, with the driver's side written into Firebase. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RideHomeFragmentTest.PlacesGeocoder.class, RideHomeFragmentTest.Wallpaper.class})
public class RideHomeFragmentTest {

    static final double LAT = 37.7880, LNG = -122.4075; // Union Square, San Francisco (places.txt)
    // What PlacesGeocoder returns for LAT, LNG, and so what the pickup field must read after every
    // setUp.
    static final String HERE = "Union Square, San Francisco, CA, USA";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DashBoardActivity> shown;
    private DashBoardActivity dashboard;
    private View screen;
    // Grows by three seconds of elapsed-realtime nanos per fix, so each simulated fix carries a
    // strictly later time than the one before.
    private long fixClock;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        // Called before any record is written and before the dashboard attaches its listeners.
        FirebaseDatabase.resetForTests();
        StubServer.Account ann = AppRun.verifiedAccount("ann@example.com", "secret1");
        // Logs in without the login screen: the dashboard reads the user id and token from these
        // preferences.
        Pref.setStringValue(app, Const.PREF_USER_ID, ann.userId);
        Pref.setStringValue(app, Const.PREF_USER_TOKEN, ann.token);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Each test is a new start of the app: the screen's static ride state is as a new process has it.
        RideHomeFragment.firstTimeSetText = RideHomeFragment.firstTimeGetTime = RideHomeFragment.firstTimeGetDistance = false;
        RideHomeFragment.isStartTrip = RideHomeFragment.isStartTripRuteDraw = RideHomeFragment.isSetLocationFromAutoComplete = false;
        // isStripStarted is the one flag reset to true; the other flags start false and the
        // handlers and data null.
        RideHomeFragment.isStripStarted = true;
        RideHomeFragment.timerForRefresh = RideHomeFragment.reRouteHandler = null;
        RideHomeFragment.startTridDriverLatLong = null;
        RideHomeFragment.driverDataFirebase = null;
        // Window focus is reported after setup, as it is once a device shows the activity.
        shown = Robolectric.buildActivity(DashBoardActivity.class).setup().windowFocusChanged(true);
        dashboard = shown.get();
        screen = dashboard.findViewById(R.id.layFrames);
        // Robolectric leaves the window's visibility GONE; on a device it is shown, which the suggestion lists need.
        ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
        // The first fix has to produce the Union Square address and show the top layout before any
        // test proceeds.
        fix(LAT, LNG);
        await(() -> text(R.id.at_current_location).equals(HERE) && visible(R.id.rl_top_layout));
    }

    // ---- the jobs ----

    @Test
    public void locationFillsThePickupTypedPickupIsGeocodedAndMyLocationResetsIt() throws Exception {
        // The camera is centred on the fix within 1e-9 degrees.
        assertEquals(LAT, camera().latitude, 1e-9);
        assertEquals(LNG, camera().longitude, 1e-9);

        AutoCompleteTextView pickup = screen.findViewById(R.id.at_current_location);
        pickup.requestFocus();
        // Typing "Ferry" and taking the first suggestion fills the Ferry Building address and
        // moves the camera to 37.7955, -122.3937.
        pick(pickup, "Ferry");
        assertEquals("Ferry Building, San Francisco, CA, USA", pickup.getText().toString());
        await(() -> Math.abs(camera().latitude - 37.7955) < 1e-9);
        assertEquals(-122.3937, camera().longitude, 1e-9);

        // The my-location button puts the current address back in the pickup. The next fix moves
        // the camera back to LAT, LNG.
        screen.findViewById(R.id.scnd_ig).performClick();
        assertEquals(HERE, text(R.id.at_current_location));
        fix(LAT, LNG);
        await(() -> Math.abs(camera().latitude - LAT) < 1e-9);

        shown.pause().stop().start().resume(); // back from another app: fixes are followed again
        fix(37.7955, -122.3937);
        await(() -> Math.abs(RideHomeFragment.latLng.latitude - 37.7955) < 1e-9);
        // 0.5, -160 is more than a degree from every place in the file, so the geocoder returns no
        // address, yet latLng still follows the fix.
        fix(0.5, -160); // at sea: no address there
        await(() -> Math.abs(RideHomeFragment.latLng.latitude - 0.5) < 1e-9);
    }

    @Test
    public void availableDriversNearbyAppearAsCars() throws Exception {
        driver("7", LAT + 0.01, LNG, "1");
        driver("8", 37.4275, -122.1697, "1"); // Stanford, 45 km away
        // Only driver 7, 0.01 degrees (about 1.1 km) north, appears as a car marker.
        await(() -> cars().size() == 1);
        assertEquals(LAT + 0.01, cars().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void destinationShowsDistanceTimeAndEachVehicleTypesFare() throws Exception {
        chooseDestination("Golden");
        // For the Golden Gate the screen shows 4.4 mi and 14 mins. The taxi fare is 4.4 x 1.20 =
        // 5.28, rounded up to USD 6.
        assertEquals("4.4 mi", text(R.id.txt_distance));
        assertEquals("14 mins", text(R.id.txt_time));
        assertEquals("USD 6", text(R.id.txt_fare)); // Taxi: 1.20 a mile
        assertEquals("4", text(R.id.txt_capacity));

        screen.findViewById(R.id.helloridepremium).performClick();
        // Premium: 4.4 x 2.20 = 9.68, rounded up to USD 10, with a capacity of 6.
        await(() -> text(R.id.txt_fare).equals("USD 10")); // 2.20 a mile
        assertEquals("6", text(R.id.txt_capacity));
        screen.findViewById(R.id.hellorideluxury).performClick();
        // Luxury: 4.4 x 3.50 = 15.40, rounded up to USD 16.
        await(() -> text(R.id.txt_fare).equals("USD 16")); // 3.50 a mile
    }

    @Test
    public void requestWithNoMatchingCarSaysSoAndWithOneCreatesTheRide() throws Exception {
        // Taxi, type "1", is the type shown by default, so a type "2" car alone cannot take the
        // request.
        driver("7", LAT + 0.01, LNG, "2"); // a Standard car only
        await(() -> cars().size() == 1);
        chooseDestination("Golden");
        screen.findViewById(R.id.txt_request_ride).performClick();
        Dialog noCars = ShadowDialog.getLatestDialog();
        assertEquals("Sorry there are no Taxi available nearest to you at the moment. Please try again in a few minutes.",
                ((TextView) noCars.findViewById(R.id.tvMsg)).getText().toString());
        // The refused request stores no ride id.
        assertEquals("", Pref.getStringValue(app, Const.PREF_RIDE_ID, ""));

        noCars.findViewById(R.id.btnOkay).performClick();
        driver("8", LAT - 0.01, LNG, "1"); // a Taxi comes online
        await(() -> cars().size() == 2);
        // Lets 600 ms pass, the same pause after which the rules test finds the new driver in
        // Const.selectedDriverIds.
        pass(600);
        String ride = requestRide();
        StubServer.Ride r = StubServer.ride(ride);
        // The ride is offered only to driver 8, with the Taxi type.
        assertEquals("8", r.drivers);
        assertEquals("1", r.vehicleType);
        // The Firebase request record, with keys as the screen writes them. driver_id stays empty
        // until a driver takes the ride, and the coordinates are stored as strings.
        Map<?, ?> request = (Map<?, ?>) read("RideRequest/" + ride);
        assertEquals(ride, request.get("request_id"));
        assertEquals("", request.get("driver_id"));
        assertEquals(String.valueOf(LAT), request.get("current_location_latitiude"));
        assertEquals("37.8199", request.get("destination_location_latitude"));
        // The top layout is hidden while the request waits for a driver.
        assertFalse(visible(R.id.rl_top_layout));
    }

    @Test
    public void requestRightAfterADriverMovesStillFindsTheCar() throws Exception {
        driver("7", LAT + 0.01, LNG, "1");
        await(() -> cars().size() == 1);
        chooseDestination("Golden");
        pass(1500);
        set("UserDetail/7/latitude", String.valueOf(LAT + 0.011)); // the driver's app writes a new position
        // The request is made only 100 ms after the position change, so the moved driver must
        // still be among those offered the ride.
        pass(100);
        assertEquals("7", StubServer.ride(requestRide()).drivers);
    }

    @Test
    public void requestGoesToTheTypeShownAfterANewDestinationAndAfterNoCars() throws Exception {
        driver("7", LAT + 0.01, LNG, "3"); // a Premium car
        driver("8", LAT - 0.01, LNG, "2"); // a Standard car, and no Taxi
        await(() -> cars().size() == 2);
        chooseDestination("Ferry");
        screen.findViewById(R.id.helloridestandard).performClick();
        // Choosing Standard stores type "2" in preferences.
        await(() -> Pref.getStringValue(app, Const.PREF_VEHICLE_TYPE, "").equals("2"));
        chooseDestination("Golden"); // shows Taxi again
        await(() -> text(R.id.txt_fare).equals("USD 6"));
        // The request follows the type on screen, Taxi, not the stored "2", so it finds no car.
        screen.findViewById(R.id.txt_request_ride).performClick();
        Dialog noCars = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) noCars.findViewById(R.id.tvMsg)).getText().toString().startsWith("Sorry there are no Taxi available"));
        assertEquals("", Pref.getStringValue(app, Const.PREF_RIDE_ID, ""));

        noCars.findViewById(R.id.btnOkay).performClick();
        screen.findViewById(R.id.helloridestandard).performClick();
        // Choosing Standard again shows its fare, and the request then goes to driver 8 with type
        // "2".
        await(() -> text(R.id.txt_fare).equals("USD 7"));
        String ride = requestRide();
        assertEquals("8", StubServer.ride(ride).drivers);
        assertEquals("2", StubServer.ride(ride).vehicleType);
    }

    @Test
    public void acceptedRideShowsTheDriverAndCallDialsThem() throws Exception {
        String ride = bookedRide();
        set("RideRequest/" + ride + "/driver_id", "7"); // the driver took it but has not set out yet
        pass(1000);
        // A driver id on the request alone does not change the screen; it keeps waiting.
        assertTrue(visible(R.id.ll_progress));

        accept(ride);
        assertFalse(visible(R.id.ll_progress));
        // The driver's first and last names, then "model - colour", two spaces and the plate, all
        // from driver 7's Firebase record.
        assertEquals("Raj Patel", text(R.id.txt_driver_name));
        assertEquals("Prius - White  7ABC123", text(R.id.txt_car_name));
        await(() -> text(R.id.txt_estimatedTime).equals("Estimated wait for 2 mins"));
        // The driver's route is drawn as a polyline, and the driver's car is the last car marker.
        await(() -> !RideHomeFragment.mGoogleMap.getPolylines().isEmpty());
        assertEquals(LAT + 0.01, cars().get(cars().size() - 1).getPosition().latitude, 1e-9);

        screen.findViewById(R.id.ic_call).performClick();
        pass(200);
        Intent dial = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button dials the driver_phone from Firebase.
        assertEquals("tel:5550177", dial.getDataString());
    }

    @Test
    public void cancelWithAReasonRecordsItAndReturnsToIdle() throws Exception {
        String ride = bookedRide();
        accept(ride);
        ListView reasons = cancelReasons();
        screen.findViewById(R.id.btnDoneCancelReason).performClick();
        // Done with no reason chosen only shows a toast.
        assertEquals(app.getString(R.string.pleaseSelectCancelReason), ShadowToast.getTextOfLatestToast());

        reasons.getChildAt(2).performClick();
        AppRun.serverDown(); // a cancel that cannot reach the server leaves the ride, to cancel again
        screen.findViewById(R.id.btnDoneCancelReason).performClick();
        await(() -> !AppRun.progressShowing());
        // The failed cancel leaves the ride's status at "2", and both the reason panel and the
        // driver details stay on screen.
        assertEquals("2", StubServer.ride(ride).status);
        assertTrue(visible(R.id.layCancelReason) && visible(R.id.driver_detail));
        StubServer.start();
        screen.findViewById(R.id.btnDoneCancelReason).performClick();
        // With the server back, the same Done cancels the ride, giving status "4" and the chosen
        // reason.
        await(() -> "4".equals(StubServer.ride(ride).status));
        assertEquals("I changed my plans", StubServer.ride(ride).cancelReason);
        await(() -> visible(R.id.rl_top_layout) && !visible(R.id.driver_detail) && !visible(R.id.layCancelReason));
        assertEquals(app.getString(R.string.rideCancelSuccessfully), ShadowToast.getTextOfLatestToast());
        // The cancel removes the request from Firebase and frees driver 7 by resetting both of its
        // status keys to "0".
        assertNull(read("RideRequest/" + ride));
        assertEquals("0", read("UserDetail/7/available"));
        assertEquals("0", read("UserDetail/7/lastRunningStatusDriver"));
        await(() -> !cars().isEmpty());
        pass(2000);
        // After a further 2 seconds the freed driver is still one marker, not two.
        assertEquals(1, cars().size()); // the one driver, as one car

        chooseDestination("Golden"); // a second ride, cancelled too
        pass(1500);
        String again = requestRide();
        accept(again);
        cancelReasons().getChildAt(2).performClick();
        screen.findViewById(R.id.btnDoneCancelReason).performClick();
        await(() -> "4".equals(StubServer.ride(again).status) && visible(R.id.rl_top_layout));
        pass(2000);
        // A second request and cancel still leave exactly one car marker.
        assertEquals(1, cars().size());
    }

    @Test
    public void startedTripShowsTheDistanceLeftAndHelp() throws Exception {
        String ride = bookedRide();
        accept(ride);
        set("UserDetail/7/lastRunningStatusDriver", "2");
        // lastRunningStatusDriver "2" switches the screen from driver details to trip tracking.
        await(() -> visible(R.id.ll_ride_tracking) && !visible(R.id.driver_detail));
        // The distance left to the Golden Gate, 4.4 mi, with two spaces before "away".
        await(() -> text(R.id.txt_milesAwayFromDestination).equals("4.4 mi  away from destination"));

        screen.findViewById(R.id.ll_help).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Help.class.getName(), next.getComponent().getClassName());
        Help help = Robolectric.buildActivity(Help.class, next).setup().get();
        // Help loads its toll-free number and email from the server.
        await(() -> ((TextView) help.findViewById(R.id.txttollfree)).getText().toString().equals("1800 555 0199"));
        assertEquals("support@service.example", ((TextView) help.findViewById(R.id.txtemail)).getText().toString());
    }

    @Test
    public void rideCancelledByTheDriverResetsTheScreenForTheNextRequest() throws Exception {
        String ride = bookedRide();
        AppRun.serverDown(); // the driver's route cannot be fetched meanwhile
        accept(ride);
        pass(1000);
        // No route is drawn while the server is down.
        assertTrue(RideHomeFragment.mGoogleMap.getPolylines().isEmpty());
        // The driver app's side of its cancel: the backend call, the driver free and the request removed.
        StubServer.cancelRideByDriver(ride, "Vehicle broke down");
        StubServer.start();
        set("UserDetail/7/lastRunningStatusDriver", "0");
        set("UserDetail/7/available", "0");
        set("RideRequest/" + ride, null);
        // Once the driver's keys and the request are cleared, the screen returns to idle with an
        // empty destination.
        await(() -> visible(R.id.rl_top_layout) && !visible(R.id.driver_detail));
        assertEquals("", text(R.id.at_destination));

        chooseDestination("Golden");
        pass(1500);
        String again = requestRide();
        // The same driver can take the next request.
        assertEquals("7", StubServer.ride(again).drivers);
    }

    @Test
    public void completedTripOpensTheBillAndAfterPayAndReviewTheMarkerIsTheRidersAgain() throws Exception {
        String ride = bookedRide();
        accept(ride);
        set("UserDetail/7/lastRunningStatusDriver", "2");
        await(() -> visible(R.id.ll_ride_tracking));
        set("UserDetail/7/ride_miles", "3218.688"); // 2 miles
        set("UserDetail/7/lastRunningStatusDriver", "3");
        // Status "3" makes the dashboard finish and open the bill.
        await(dashboard::isFinishing);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(RideBillingAmt.class.getName(), next.getComponent().getClassName());
        RideBillingAmt bill = Robolectric.buildActivity(RideBillingAmt.class, next).setup().get();
        await(() -> ((TextView) bill.findViewById(R.id.txt_total_amt)).getText().toString().equals("USD 3")); // 2 x 1.20, rounded up

        bill.findViewById(R.id.txt_pay).performClick();
        // Cash payment leads to Review, and the review's submit opens a new dashboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_cash).performClick();
        await(() -> shadowOf(bill).peekNextStartedActivity() != null);
        Review review = Robolectric.buildActivity(Review.class, shadowOf(bill).getNextStartedActivity()).setup().get();
        review.findViewById(R.id.txt_review).performClick();
        await(() -> shadowOf(review).peekNextStartedActivity() != null);
        Robolectric.buildActivity(DashBoardActivity.class, shadowOf(review).getNextStartedActivity()).setup();
        fix(LAT, LNG);
        // On the new dashboard, every marker with the rider's icon sits at the rider's fix, not at
        // the driver's last position.
        await(() -> !markers(R.drawable.ic_location).isEmpty());
        for (Marker rider : markers(R.drawable.ic_location)) assertEquals(LAT, rider.getPosition().latitude, 1e-9);
    }

    // ---- the rules they rest on ----

    @Test
    public void onlyFreeOnlineDriversWithin15KmAreOffered() throws Exception {
        // 1 degree of latitude is about 111 km, so driver 1 sits about 14 km north, inside 15 km,
        // and driver 2 sits about 16 km north, outside.
        driver("1", LAT + 14.0 / 111, LNG, "1");
        driver("2", LAT + 16.0 / 111, LNG, "1");
        // Drivers 3 to 6 and 0 each differ from a free, online, logged-in driver in one field;
        // driver 0 stores a null login flag.
        driver("3", LAT + 0.01, LNG, "1", "available", "1");
        driver("4", LAT + 0.01, LNG, "1", "driver_status", "0");
        driver("5", LAT + 0.01, LNG, "1", "lastRunningStatusDriver", "1");
        driver("6", LAT + 0.01, LNG, "1", "islogin", "0");
        driver("0", LAT + 0.01, LNG, "1", "islogin", null); // a record without the login flag
        await(() -> cars().size() == 1);
        // Only driver 1 remains as a car, and after 600 ms its id is the only one in
        // selectedDriverIds.
        assertEquals(LAT + 14.0 / 111, cars().get(0).getPosition().latitude, 1e-9);
        pass(600);
        assertEquals("1", Const.selectedDriverIds);

        set("UserDetail/1/available", "1"); // taken by someone else
        // Marking driver 1 busy removes its car.
        await(() -> cars().isEmpty());
    }

    @Test
    public void addressesOutsideTheServiceCountryAreRefused() throws Exception {
        AutoCompleteTextView pickup = screen.findViewById(R.id.at_current_location);
        pickup.requestFocus();
        pick(pickup, "India Gate");
        // The suggestion's address has a country outside the service, so the screen shows the
        // toast, clears the field and keeps the camera where it was.
        await(() -> "Ride service not available for selected address".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.at_current_location));
        assertEquals(LAT, camera().latitude, 1e-9);

        screen.findViewById(R.id.scnd_ig).performClick();
        // The toast is cleared so the next wait sees only a new toast.
        ShadowToast.reset();
        AutoCompleteTextView destination = screen.findViewById(R.id.at_destination);
        destination.requestFocus();
        pick(destination, "Red Fort");
        await(() -> "Ride service not available for selected address".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.at_destination));
        // A refused destination does not bring up the fare panel.
        assertFalse(visible(R.id.ll_bottom_layout));

        // A suggestion that cannot be looked up (no server since it was offered) asks to try again.
        for (AutoCompleteTextView field : new AutoCompleteTextView[]{pickup, destination}) {
            // The server is up while the suggestions are offered and goes down before one is
            // picked, so looking up the chosen place fails.
            StubServer.start();
            ShadowToast.reset();
            field.requestFocus();
            field.setText("Ferry");
            await(field::isPopupShowing);
            AppRun.serverDown();
            field.setListSelection(0);
            field.performCompletion();
            await(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()) && !AppRun.progressShowing());
        }
    }

    @Test
    public void refusedOrExpiredRequestIsShown() throws Exception {
        // Driver 7 has just taken another rider's ride; its app has not yet marked it busy.
        StubServer.Account bob = AppRun.verifiedAccount("bob@example.com", "secret2");
        JSONObject other = AppRun.post("ride_request", new JSONObject().put("customer_id", bob.userId).put("token", bob.token)
                .put("all_driver_list", "7").put("type", "1").put("current_location_latitiude", "37.7955")
                .put("current_location_longitude", "-122.3937").put("destination_location_latitude", "37.808")
                .put("destination_location_longitude", "-122.4177"));
        // The stub now has driver 7 on bob's ride, while 7's Firebase record, written next, still
        // shows it free. The screen therefore offers it.
        StubServer.acceptRide(other.getString("ride_id"), "7", "Raj", "Patel", "", "Prius", "7ABC123");
        driver("7", LAT + 0.01, LNG, "1");
        await(() -> cars().size() == 1);
        chooseDestination("Golden");
        screen.findViewById(R.id.txt_request_ride).performClick();
        // The request is refused with both toasts; the fare panel stays, and no RideRequest is
        // written.
        await(() -> ShadowToast.showedToast(app.getString(R.string.error_server_not_responding)));
        assertTrue(ShadowToast.showedToast("No driver is available near you"));
        assertTrue(visible(R.id.ll_bottom_layout));
        assertNull(read("RideRequest"));

        // With an unknown token the request sends the rider to login, still writing no request.
        Pref.setStringValue(app, Const.PREF_USER_TOKEN, "expired");
        screen.findViewById(R.id.txt_request_ride).performClick();
        await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertNull(read("RideRequest"));
    }

    @Test
    public void otherCancelReasonNeedsATypedReason() throws Exception {
        String ride = bookedRide();
        accept(ride);
        ListView reasons = cancelReasons();
        reasons.getChildAt(4).performClick(); // "Other"
        screen.findViewById(R.id.btnDoneCancelReason).performClick();
        // Choosing "Other" opens a dialog for a typed reason. Done with it empty only shows a
        // toast and leaves the status at "2".
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tvDone).performClick();
        assertEquals(app.getString(R.string.pleaseEnterCancelReason), ShadowToast.getTextOfLatestToast());
        assertEquals("2", StubServer.ride(ride).status);

        ((EditText) ask.findViewById(R.id.etCancelReason)).setText("Wrong pickup point");
        ask.findViewById(R.id.tvDone).performClick();
        // With text typed, the ride is cancelled with that text as its reason.
        await(() -> "4".equals(StubServer.ride(ride).status));
        assertEquals("Wrong pickup point", StubServer.ride(ride).cancelReason);
    }

    // ---- helpers ----

    /** A Taxi ride to the Golden Gate Bridge, requested with driver 7 nearby; the screen waits for a driver. */
    private String bookedRide() throws Exception {
        driver("7", LAT + 0.01, LNG, "1");
        await(() -> cars().size() == 1);
        chooseDestination("Golden");
        return requestRide();
    }

    private String requestRide() throws Exception {
        screen.findViewById(R.id.txt_request_ride).performClick();
        // Waits until the screen shows its progress and has stored the new ride id, then until the
        // Firebase request exists, so callers can write to it.
        await(() -> visible(R.id.ll_progress) && !Pref.getStringValue(app, Const.PREF_RIDE_ID, "").isEmpty());
        String ride = Pref.getStringValue(app, Const.PREF_RIDE_ID, "");
        await(() -> read("RideRequest/" + ride) != null);
        return ride;
    }

    /** The driver app's side of taking the ride: the backend call, the request's driver and the driver's status. */
    private void accept(String ride) throws Exception {
        // Writes the request's driver before the driver's status keys, then waits for the driver
        // details.
        StubServer.acceptRide(ride, "7", "Raj", "Patel", "", "Prius", "7ABC123");
        set("RideRequest/" + ride + "/driver_id", "7");
        set("UserDetail/7/available", "1");
        set("UserDetail/7/lastRunningStatusDriver", "1");
        await(() -> visible(R.id.driver_detail));
    }

    private void chooseDestination(String typed) throws Exception {
        AutoCompleteTextView destination = screen.findViewById(R.id.at_destination);
        destination.requestFocus();
        pick(destination, typed);
        // Returns only once the fare panel shows with a fare filled in.
        await(() -> visible(R.id.ll_bottom_layout) && text(R.id.txt_fare).length() > 0);
    }

    /** Types into an address field and picks the first suggestion the list shows. */
    private void pick(AutoCompleteTextView field, String typed) throws Exception {
        field.setText(typed);
        // The popup needs the window visibility set in setUp. Selecting row 0 and completing acts
        // like tapping the first suggestion.
        await(field::isPopupShowing);
        field.setListSelection(0);
        field.performCompletion();
    }

    /** Cancel, confirmed: the reason list the server sends. */
    private ListView cancelReasons() throws Exception {
        // Cancel asks for confirmation. The positive button brings up the server's list of five
        // reasons.
        screen.findViewById(R.id.tvCancelRide).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView reasons = screen.findViewById(R.id.lvCancelReasonList);
        await(() -> reasons.getChildCount() == 5);
        return reasons;
    }

    private List<Marker> cars() {
        return markers(R.drawable.car_marker);
    }

    // Markers are told apart only by icon resource: car_marker for drivers and ic_location for the
    // rider.
    private List<Marker> markers(int icon) {
        List<Marker> found = new ArrayList<>();
        for (Marker m : RideHomeFragment.mGoogleMap.getMarkers())
            if (m.getIcon().getResourceId() == icon) found.add(m);
        return found;
    }

    private LatLng camera() {
        return RideHomeFragment.mGoogleMap.getCameraPosition().target;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the condition while the server answers and the screen's delayed steps come due. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each poll first advances the main looper by 100 ms, so delayed steps run without real
        // waiting. The check fails if the condition is not met within 20 seconds.
        assertTrue(AppRun.until(() -> {
            pass(100);
            return condition.getAsBoolean();
        }, 20000));
    }

    private static void pass(long millis) {
        // Runs every main-looper task that comes due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A GPS fix, handed on by the platform location manager. */
    private void fix(double lat, double lng) throws Exception {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The wall time is set along with the elapsed time, so the fix carries both timestamps.
        l.setTime(System.currentTimeMillis());
        fixClock += 3_000_000_000L;
        l.setElapsedRealtimeNanos(fixClock);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** The driver app's side: a free, online, logged-in driver of the car type at a position, with any changes (key, value). */
    private static void driver(String id, double lat, double lng, String carType, String... changes) {
        Map<String, Object> d = new HashMap<>();
        d.put("driver_id", id);
        d.put("latitude", String.valueOf(lat));
        d.put("longitude", String.valueOf(lng));
        d.put("rotation", "90");
        d.put("car_type", carType);
        d.put("driver_type", "1");
        d.put("available", "0");
        d.put("driver_status", "1");
        d.put("islogin", "1");
        d.put("lastRunningStatusDriver", "0");
        d.put("driver_firstname", "Raj");
        d.put("driver_lastname", "Patel");
        d.put("driver_phone", "5550177");
        d.put("vehicle_model", "Prius");
        d.put("vehicle_color", "White");
        d.put("vehicle_number", "7ABC123");
        // changes are read as key, value pairs over the defaults, so they must come in pairs. A
        // null value stores a null under that key.
        for (int i = 0; i < changes.length; i += 2) d.put(changes[i], changes[i + 1]);
        set("UserDetail/" + id, d);
    }

    private static void set(String path, Object value) {
        // setValue(null) deletes the record at that path.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    private static Object read(String path) {
        Object[] value = {null};
        // A one-time listener. Idling the main looper runs its callback before returning, and the
        // result is null when nothing is stored there or the read is cancelled.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** Robolectric's own wallpaper shadow does not load on SDK 35; the "no cars" dialog only asks the wallpaper's width. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        @Implementation
        protected int getDesiredMinimumWidth() {
            // A fixed width, for the no-cars dialog.
            return 1080;
        }
    }

    /** The platform geocoder as a device has it: the nearest named place of the places data file. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws Exception {
            // Rereads places.txt on every call and keeps the nearest place by straight-line
            // distance in degrees. max is ignored, and at most one address is returned.
            Address best = null;
            double bestDistance = Double.MAX_VALUE;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    StubServer.class.getResourceAsStream("/stubserver/places.txt"), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] p = line.split("\\s*\\|\\s*");
                    // Skips comment lines and lines with fewer than 8 fields. Fields 3 and 4 are
                    // latitude and longitude, field 2 the address line and field 6 the country.
                    if (line.startsWith("#") || p.length < 8) continue;
                    double distance = Math.hypot(Double.parseDouble(p[3]) - lat, Double.parseDouble(p[4]) - lng);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = new Address(Locale.US);
                        best.setAddressLine(0, p[2]);
                        best.setCountryName(p[6]);
                    }
                }
            }
            List<Address> out = new ArrayList<>();
            if (best != null && bestDistance < 1) out.add(best); // none far from every known place, as at sea
            return out;
        }
    }
}
