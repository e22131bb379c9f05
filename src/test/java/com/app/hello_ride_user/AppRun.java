package com.app.hello_ride_user;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.app.hello_ride_user.firebase_data.DriverDataFirebase;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.ui.LoginActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.RideConstants;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Test helper: the server stand-in, and letting the app's background requests and main-thread posts finish. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the server stand-in (once per JVM) with a fresh state, and the manifest's Firebase provider as the host does. */
    public static void serverUp() throws Exception {
        // start runs once per JVM. reset clears the accounts and rides of earlier tests on every
        // call.
        StubServer.start();
        StubServer.reset();
        // Firebase has to be initialised before any FirebaseDatabase.getInstance call, whether in
        // the app or in these helpers.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.app.hello_ride_user.firebaseinitprovider");
    }

    /** Takes the server stand-in off the network: requests fail to connect until StubServer.start() (or serverUp). */
    public static void serverDown() {
        ((Runnable) System.getProperties().get("stubs.server.stop")).run();
    }

    /** Whether the app's progress dialog (Utils.showProgress) is showing. */
    public static boolean progressShowing() {
        // True while any ProgressDialog shown in this test is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Registers and verifies an account on the server stand-in, as a user did before the test. */
    public static StubServer.Account verifiedAccount(String email, String password) throws Exception {
        // Registers and verifies through the backend directly, using the code StubServer keeps for
        // the email, not through the app's screens.
        post("register", new JSONObject().put("first_name", "Ann").put("last_name", "Lee").put("phone", "5550100")
                .put("email", email).put("password", password));
        post("verification_code", new JSONObject().put("email", email)
                .put("activation_code", StubServer.account(email).verificationCode));
        return StubServer.account(email);
    }

    /** A verified account logged in: the login reply's user stored in the prefs as LoginApi stores it. */
    public static StubServer.Account loggedIn(String email, String password) throws Exception {
        verifiedAccount(email, password);
        // optString turns a missing field into "", so absent fields are stored as empty strings.
        JSONObject user = post("login", new JSONObject().put("email", email).put("password", password)).getJSONObject("data");
        Context c = RuntimeEnvironment.getApplication();
        Pref.setStringValue(c, Const.PREF_USER_ID, user.optString("user_id"));
        Pref.setStringValue(c, Const.PREF_USER_TOKEN, user.optString("token"));
        Pref.setStringValue(c, Const.PREF_USER_EMAIL, user.optString("email"));
        Pref.setStringValue(c, Const.PREF_USER_PHONE, user.optString("phone"));
        Pref.setStringValue(c, Const.PREF_USER_IMAGE, user.optString("profile_image"));
        Pref.setStringValue(c, Const.PREF_USER_FIRST_NAME, user.optString("first_name"));
        Pref.setStringValue(c, Const.PREF_USER_LAST_NAME, user.optString("last_name"));
        return StubServer.account(email);
    }

    /** The account's ride request (a Taxi between two places of places.txt), sent as RideRequestApi sends it; answers its id. */
    public static String requestRide(StubServer.Account a, String from, String to) throws Exception {
        // location throws JSONException when the geocoder finds no result for a place.
        JSONObject p = location(from), d = location(to);
        return post("ride_request", new JSONObject().put("customer_id", a.userId).put("token", a.token)
                .put("all_driver_list", "7").put("current_location_latitiude", p.getString("lat"))
                .put("current_location_longitude", p.getString("lng")).put("destination_location_latitude", d.getString("lat"))
                .put("destination_location_longitude", d.getString("lng")).put("origin_add", from).put("destination_add", to)
                .put("type", "1")).getString("ride_id");
    }

    /** A place's coordinates from the geocode stand-in, as the ride screen looks them up. */
    static JSONObject location(String place) throws Exception {
        URL url = new URL("https://maps.google.com/maps/api/geocode/json?address=" + URLEncoder.encode(place, "UTF-8"));
        return new JSONObject(new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results")
                .getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
    }

    /** A requested ride that driver 7 took, drove for the given metres and the rider paid in cash. */
    public static String paidRide(StubServer.Account a, String from, String to, double metres) throws Exception {
        String id = requestRide(a, from, to);
        // The driver accepts before the ride is completed, in the order a ride takes.
        StubServer.acceptRide(id, "7", "Joe", "Smith", "", "Prius", "KA 01 1234");
        StubServer.completeRide(id, metres);
        // payment_type "1" is K.cashPayment, and no tip is added.
        post("ride_payment_cash", new JSONObject().put("customer_id", a.userId).put("token", a.token).put("req_id", id)
                .put("payment_type", "1").put("tip", "0"));
        return id;
    }

    /** Starts the dashboard and opens an entry of its drawer as a user does: the menu, then the entry. */
    public static DashBoardActivity fromDrawer(int entry) throws Exception {
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        dashboard.findViewById(R.id.img_menu).performClick();
        settle(100); // Butterknife takes the next click only after the main looper ran
        dashboard.findViewById(entry).performClick();
        settle(100);
        return dashboard;
    }

    /** Posts one backend action, as the app's requests do, and answers the reply. */
    public static JSONObject post(String action, JSONObject data) throws Exception {
        // Same host as Const.API_HOST. The body wraps the fields as {"data": ...}.
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.service.example/api/" + action).openConnection();
        c.setDoOutput(true);
        // The output stream is closed before the reply is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws IOException here on an error status, so a failing action fails
        // the test instead of answering JSON.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Runs the main looper for the given time, so that answers from other threads are handled. */
    public static void settle(long millis) throws InterruptedException {
        // The condition never holds, so this always runs for the full time.
        until(() -> false, millis);
    }

    /** Runs the main looper until the condition holds or the time is up; answers whether it holds. */
    public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        // The loop runs at least once. The final check after the deadline counts a condition met
        // during the last sleep. Example: 100 ms gives about five rounds of 20 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /**
     * A ride as the ride screen leaves it for billing: Ann logged in (LoginApi's prefs), a Standard ride requested
     * (the prefs of getVehicleDetailsFarAndCapacity and RideRequestApi), taken and ended by the driver after the given
     * metres (server; Firebase /UserDetail/<driver> with ride_miles; Pref selectDriver and Const.driverDataFirebase as
     * RideHomeFragment sets them). Answers the ride id.
     */
    public static String finishedRide(Context context, String driverId, String metres) throws Exception {
        FirebaseDatabase.resetForTests();
        StubServer.Account ann = loggedIn("ann@example.com", "secret1");
        // vehicle_type "2" is Standard (RideConstants.carTypeMediam). The fare and rate are stored
        // as the app stores them.
        JSONObject vehicle = post("vehicle_detail", new JSONObject().put("vehicle_type", "2").put("miles", "1.0")
                .put("country_code", "US")).getJSONObject("data").getJSONObject("vehicle");
        Pref.setStringValue(context, Const.PREF_VEHICLE_FARE, vehicle.getString("vehicle_fare"));
        Pref.setStringValue(context, Const.PREF_RATE_PER_MILE, vehicle.getString("rate_per_mile"));
        JSONObject ride = post("ride_request", new JSONObject().put("customer_id", ann.userId).put("token", ann.token)
                .put("current_location_latitiude", "37.7880").put("current_location_longitude", "-122.4075")
                .put("destination_location_latitude", "37.7955").put("destination_location_longitude", "-122.3937")
                .put("miles", "1.0").put("type", "2").put("all_driver_list", driverId));
        String rideId = ride.getString("ride_id");
        Pref.setStringValue(context, Const.PREF_RIDE_ID, rideId);
        Pref.setStringValue(context, Const.PREF_user_currency_code, ride.getString("user_currency_code"));
        Pref.setStringValue(context, Const.PREF_VEHICLE_TYPE, "2");
        // The ride id is stored under a key equal to itself.
        Pref.setStringValue(context, rideId, rideId);

        StubServer.acceptRide(rideId, driverId, "Raj", "Kumar", "", "Prius", "KA01 1234");
        // The server takes the distance as a number; Firebase gets the same text as ride_miles.
        StubServer.completeRide(rideId, Double.parseDouble(metres));
        DriverDataFirebase driver = new DriverDataFirebase();
        driver.setDriver_id(driverId);
        driver.setDriver_firstname("Raj");
        driver.setDriver_lastname("Kumar");
        // available "1" with both running statuses at 3 (trip completed) is the state of a ride
        // awaiting payment; paying sets them to "0".
        driver.setAvailable("1");
        driver.setIsModule(Const.RunningStatus);
        driver.setLastRunningStatusDriver(RideConstants.lastRunningStatusDriverTripCompleted);
        driver.setLastRunningStatusUser(RideConstants.lastRunningStatusDriverTripCompleted);
        driver.setRide_miles(metres);
        FirebaseDatabase.getInstance().getReference("UserDetail").child(driverId).setValue(driver);
        Pref.setStringValue(context, Const.selectDriver, driverId);
        Const.driverDataFirebase = driver;
        return rideId;
    }

    /** The value stored in the Firebase stand-in at path, read as the app reads it (null when none). */
    public static Object firebase(String path) throws InterruptedException {
        // Collects one snapshot. If none arrives within 5 s, read.get() is null and getValue
        // throws NullPointerException, as it also does after onCancelled.
        AtomicReference<DataSnapshot> read = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read.set(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        until(() -> read.get() != null, 5000);
        return read.get().getValue();
    }

    /** Logs in from LoginActivity as a user does and answers the dashboard it opens, started and resumed. */
    public static ActivityController<DashBoardActivity> loggedInDashboard(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
        // Allows 10 s for the login answer; after that the test fails with AssertionError.
        if (!until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000)) {
            throw new AssertionError("login did not open the dashboard");
        }
        // getNextStartedActivity consumes the intent, so the drain loop below does not see it
        // again.
        Intent next = shadowOf(login).getNextStartedActivity();
        // Built from the login's intent, so the dashboard gets its extras.
        ActivityController<DashBoardActivity> dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup();
        settle(500);
        // Started activities are kept in one queue for the whole app: drop the ride screen's location permission request.
        while (shadowOf(dashboard.get()).getNextStartedActivity() != null) {
        }
        return dashboard;
    }

    /**
     * Clicks a view as a user does and runs the main looper: Butterknife's click guard is static and is
     * released only by a main-looper post, so a click left unidled would swallow the next test's clicks.
     */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view and answers the text of the toast that follows (null when none comes). */
    public static String toastAfterTap(View view) throws InterruptedException {
        // Reset first, so that a toast from an earlier step is not taken for this tap's.
        ShadowToast.reset();
        tap(view);
        until(() -> ShadowToast.getLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for an alert dialog (not the progress one) to show; dismisses it and answers its message, null if none came. */
    public static String dialogMessage() throws InterruptedException {
        // ProgressDialog extends AlertDialog, so the latest alert may be the progress dialog; that
        // one is skipped.
        if (!until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        }, 10000)) {
            return null;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissed so that a later call does not find the same dialog still showing.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }
}
