package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;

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

    private void logIn(String email, String password) {
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensTheDashboard() throws Exception {
        logIn("ann@example.com", "secret1");
        assertTrue(AppRun.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));

        StubServer.Account ann = StubServer.account("ann@example.com");
        assertEquals(ann.userId, Pref.getStringValue(login, Const.PREF_USER_ID, ""));
        assertEquals(ann.token, Pref.getStringValue(login, Const.PREF_USER_TOKEN, ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn("ann@example.com", "wrong");
        assertTrue(AppRun.until(() -> ShadowToast.getLatestToast() != null, 10000));

        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", Pref.getStringValue(login, Const.PREF_USER_ID, ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
