/*
 * Signs a verified account in, signs out through the drawer's sign-out item, and checks both
 * sides. The app must open LoginActivity, finish the dashboard and empty its SharedPreferences
 * file. The server must refuse the token the app held. setUp keeps the account record and that
 * token, because sign out clears the preferences they are read from. The second test logs the same
 * account in again through the API first, so the token the app holds is no longer the account's
 * current one.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StubServer;

/** Sign out from the dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerSignOutTest {

    private DashBoardActivity dashboard;
    private StubServer.Account ann;
    private String heldToken;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        ann = AppRun.verifiedAccount("ann@example.com", "secret1");
        dashboard = AppRun.loggedInDashboard("ann@example.com", "secret1").get();
        // Read before sign out, since sign out empties the preference file this value lives in.
        heldToken = Pref.getStringValue(dashboard, Const.PREF_USER_TOKEN, "");
    }

    /** Taps sign out and checks the user lands on login with nothing of the session kept. */
    private void signOutLandsOnLoginWithPreferencesCleared() throws Exception {
        AppRun.tap(dashboard.findViewById(R.id.ll_sign_out));
        // peek waits without consuming; getNextStartedActivity below then removes the recorded
        // intent.
        assertTrue(AppRun.until(() -> shadowOf(dashboard).peekNextStartedActivity() != null, 10000));

        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        // Mode 0 is MODE_PRIVATE; an empty getAll means every key was removed, not only the user
        // id and token.
        assertTrue(dashboard.getSharedPreferences(Pref.PREF_FILE, 0).getAll().isEmpty());
    }

    private int updateWith(String token) throws Exception {
        // Calls update_user_info directly with the given token and a throwaway name; the returned
        // status shows whether the server took the token.
        return AppRun.post("update_user_info", new JSONObject().put("user_id", ann.userId).put("token", token)
                .put("first_name", "X").put("last_name", "Y").put("phone", "1")).getInt("status");
    }

    @Test
    public void signOutEndsTheSessionOnTheServerAndOpensLogin() throws Exception {
        // Clearing first limits the log check below to messages written during sign out.
        ShadowLog.clear();
        signOutLandsOnLoginWithPreferencesCleared();
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(heldToken))); // the token stays out of the log
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        // The held token must now get status 2 and the name must stay Ann, so the X/Y update was
        // not applied.
        assertEquals(2, updateWith(heldToken));
        assertEquals("Ann", ann.firstName);
    }

    @Test
    public void signOutWithAnExpiredSessionStillLogsOutLocally() throws Exception {
        // A second login through the API; the account's token becomes the one returned here, so
        // the app's stored token is stale.
        JSONObject elsewhere = AppRun.post("login", new JSONObject().put("email", "ann@example.com").put("password", "secret1"));
        signOutLandsOnLoginWithPreferencesCleared();
        // The other device's session is untouched.
        assertEquals(elsewhere.getJSONObject("data").getString("token"), ann.token);
    }
}
