/*
 * Tests the login screen against the server, with one verified account, ann with password secret1,
 * created before each test. logIn fills both fields and taps the button. Each test follows one
 * reply. A right password stores user id and token and opens an unlocked dashboard, and a wrong
 * one shows the server's message as a toast. A missing or malformed email gets the app's dialog,
 * an unverified account goes to code entry, and skip opens a guest dashboard whose menu leads back
 * to login.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        AppRun.verifiedAccount("ann@example.com", "secret1");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fields are set directly and only the button is tapped, so all checks happen on that tap.
     */
    private void logIn(String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        AppRun.tap(login.findViewById(R.id.btn_login));
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensTheDashboard() throws Exception {
        logIn("ann@example.com", "secret1");
        // The start comes after the server replies, so poll with peek and consume the intent
        // below.
        assertTrue(AppRun.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));

        // The server's record for ann, used to compare the id and token the app stored.
        StubServer.Account ann = StubServer.account("ann@example.com");
        assertEquals(ann.userId, Pref.getStringValue(login, Const.PREF_USER_ID, ""));
        assertEquals(ann.token, Pref.getStringValue(login, Const.PREF_USER_TOKEN, ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // Built from the recorded intent so the dashboard sees what login put on it; the drawer
        // header must then show the account's full name.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals("Ann Lee", ((TextView) dashboard.findViewById(R.id.txt_user_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn("ann@example.com", "wrong");
        // The toast shows once the failed reply comes back, so poll for it.
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null, 10000));

        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        // "" is the default passed in, so equality means no user id was stored.
        assertEquals("", Pref.getStringValue(login, Const.PREF_USER_ID, ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyOrMalformedEmailShowsTheAppsDialogAndSendsNothing() throws Exception {
        logIn("", "secret1");
        // An empty email is caught before any format check.
        assertEquals("Please enter your email", AppRun.dialogMessage());
        logIn("ann@example", "secret1");
        // "ann@example" is refused as malformed.
        assertEquals("Please enter a valid email address", AppRun.dialogMessage());

        // After settling, no toast, no started activity and no stored id show that nothing came
        // back from the server.
        AppRun.settle(500);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Pref.getStringValue(login, Const.PREF_USER_ID, ""));
    }

    @Test
    public void unverifiedAccountOpensCodeEntryForItsEmail() throws Exception {
        // Registers through the API without verifying, unlike verifiedAccount, so the account
        // exists but is unverified.
        AppRun.post("register", new JSONObject().put("first_name", "Bo").put("last_name", "Park")
                .put("phone", "5550111").put("email", "bo@example.com").put("password", "pw2"));
        logIn("bo@example.com", "pw2");
        assertTrue(AppRun.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerificationCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bo@example.com", next.getStringExtra("email"));
        // No "forgot" extra marks this as sign-up verification rather than a password reset.
        assertFalse(next.hasExtra("forgot"));
        // No token is stored for an unverified account.
        assertEquals("", Pref.getStringValue(login, Const.PREF_USER_TOKEN, ""));
    }

    @Test
    public void skipOpensTheDashboardAsGuest() throws Exception {
        AppRun.tap(login.findViewById(R.id.txt_skip));

        // Read at once with no wait, so skip must record the dashboard start by the time the tap
        // returns.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        // As guest the menu leads to the login screen instead of the drawer.
        AppRun.tap(dashboard.findViewById(R.id.img_menu));
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
