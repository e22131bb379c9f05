package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.fragment.ProfileFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndPasswordTest {

    private DashBoardActivity dashboard;
    /**
     * Server-side record of the account; its password field is read to see whether a change was
     * stored.
     */
    private StubServer.Account ann;
    /**
     * Built on the first changePassword call in a test and reused by later calls, so a second
     * attempt types into the same screen whose dialog or finishing state the test then checks;
     * JUnit makes a new test instance per test, so it starts null each time.
     */
    private UpdatePasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        ann = AppRun.verifiedAccount("ann@example.com", "secret1");
        dashboard = AppRun.loggedInDashboard("ann@example.com", "secret1").get();
    }

    /** Fills the change-password screen (opened on first use) and taps its update button. */
    private void changePassword(String current, String next, String retype) {
        if (screen == null) {
            screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        }
        ((EditText) screen.findViewById(R.id.et_current_password)).setText(current);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(next);
        ((EditText) screen.findViewById(R.id.et_retype_password)).setText(retype);
        AppRun.tap(screen.findViewById(R.id.btn_update));
    }

    /**
     * Returns the status field of the server's login reply; the tests expect 1 for the accepted
     * password and 0 for a refused one.
     */
    private static int login(String password) throws Exception {
        return AppRun.post("login", new JSONObject().put("email", "ann@example.com").put("password", password)).getInt("status");
    }

    @Test
    public void profileFromTheDrawerShowsTheStoredUserAndLeadsToChangePassword() throws Exception {
        // The drawer's header photo (under Robolectric the drawer does not slide, so it is tapped directly).
        AppRun.tap(dashboard.profileImage);
        // Lets the tap's effects run for 300 before the fragment in the frame layout is looked up.
        AppRun.settle(300);

        ProfileFragment profile = (ProfileFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        View root = profile.getView();
        assertEquals("Ann", ((TextView) root.findViewById(R.id.txt_first_name)).getText().toString());
        assertEquals("Lee", ((TextView) root.findViewById(R.id.txt_last_name)).getText().toString());
        assertEquals("5550100", ((TextView) root.findViewById(R.id.txt_phone)).getText().toString());
        assertEquals("ann@example.com", ((TextView) root.findViewById(R.id.txt_email_address)).getText().toString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.img_edit_user_profile).getVisibility());

        AppRun.tap(root.findViewById(R.id.ll_password));
        // Opening the password screen is checked by the intent the dashboard started, not by
        // building that activity.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(UpdatePasswordActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changePasswordNeedsTheRightOldPasswordThenTheNewOneWorks() throws Exception {
        changePassword("nope", "brand9", "brand9");
        assertEquals("Please enter correct old password", AppRun.dialogMessage());
        // The wrong old password is caught before any change: the screen stays open and the server
        // still holds secret1.
        assertFalse(screen.isFinishing());
        assertEquals("secret1", ann.password);

        changePassword("secret1", "brand9", "brand9");
        assertTrue(AppRun.until(screen::isFinishing, 10000));
        assertEquals("Update Password Successfully", ShadowToast.getTextOfLatestToast());
        // The new password logs in and the old one is refused, so the change was stored on the
        // server and not only shown.
        assertEquals(1, login("brand9"));
        assertEquals(0, login("secret1"));
    }

    @Test
    public void emptyOrMismatchedFieldsShowTheAppsDialogAndSendNothing() throws Exception {
        changePassword("", "brand9", "brand9");
        assertEquals("Please enter your current password", AppRun.dialogMessage());
        changePassword("secret1", "brand9", "brand8");
        assertEquals("The new passwords do not match", AppRun.dialogMessage());
        // Waits 500 so that any request the taps had started would have reached the server before
        // its password is checked.
        AppRun.settle(500);
        assertEquals("secret1", ann.password);
    }

    @Test
    public void expiredSessionSendsTheUserToLogin() throws Exception {
        login("secret1"); // logged in elsewhere: the token this app holds is no longer accepted
        changePassword("secret1", "brand9", "brand9");
        // The refused token is only known after the server answers, so the test waits for an
        // activity to be started from the password screen.
        assertTrue(AppRun.until(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));

        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("secret1", ann.password);
    }
}
