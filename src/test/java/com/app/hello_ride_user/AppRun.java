package com.app.hello_ride_user;

import android.content.Context;

import com.app.hello_ride_user.firebase_data.DriverDataFirebase;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
        StubServer.start();
        StubServer.reset();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.app.hello_ride_user.firebaseinitprovider");
    }

    /** Registers and verifies an account on the server stand-in, as a user did before the test. */
    public static StubServer.Account verifiedAccount(String email, String password) throws Exception {
        post("register", new JSONObject().put("first_name", "Ann").put("last_name", "Lee").put("phone", "5550100")
                .put("email", email).put("password", password));
        post("verification_code", new JSONObject().put("email", email)
                .put("activation_code", StubServer.account(email).verificationCode));
        return StubServer.account(email);
    }

    /** Posts one backend action, as the app's requests do, and answers the reply. */
    public static JSONObject post(String action, JSONObject data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.service.example/api/" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Runs the main looper for the given time, so that answers from other threads are handled. */
    public static void settle(long millis) throws InterruptedException {
        until(() -> false, millis);
    }

    /** Runs the main looper until the condition holds or the time is up; answers whether it holds. */
    public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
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
     * RideHomeFragment sets them), the tip as at the app's start. Answers the ride id.
     */
    public static String finishedRide(Context context, String driverId, String metres) throws Exception {
        FirebaseDatabase.resetForTests();
        Const.tipAmountAdded = "0";
        StubServer.Account ann = verifiedAccount("ann@example.com", "secret1");
        Pref.setStringValue(context, Const.PREF_USER_ID, ann.userId);
        Pref.setStringValue(context, Const.PREF_USER_TOKEN, ann.token);
        Pref.setStringValue(context, Const.PREF_USER_EMAIL, ann.email);
        Pref.setStringValue(context, Const.PREF_USER_PHONE, ann.phone);
        Pref.setStringValue(context, Const.PREF_USER_FIRST_NAME, ann.firstName);
        Pref.setStringValue(context, Const.PREF_USER_LAST_NAME, ann.lastName);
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
        Pref.setStringValue(context, rideId, rideId);

        StubServer.acceptRide(rideId, driverId, "Raj", "Kumar", "", "Prius", "KA01 1234");
        StubServer.completeRide(rideId, Double.parseDouble(metres));
        DriverDataFirebase driver = new DriverDataFirebase();
        driver.setDriver_id(driverId);
        driver.setDriver_firstname("Raj");
        driver.setDriver_lastname("Kumar");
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
}
