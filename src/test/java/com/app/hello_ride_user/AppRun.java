package com.app.hello_ride_user;

import com.google.firebase.provider.FirebaseInitProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
}
