/*
 * Tests the version check the dashboard makes when it starts. The server's current version is set
 * through StubServer, a dashboard is built, and the test waits until Const.updateVersion is filled
 * in before looking for the dialog fragment tagged "blur_sample". That static field becoming
 * non-empty is the only sign the reply arrived, so it is reset to "" in setUp and between builds;
 * a leftover value would let the wait pass at once. Version 1.3.0 gets an update dialog that back
 * does not close, the server's default version gets none, and 1.2.1 gets a non-cancelable one.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DashBoardVersionGateTest {

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
        Const.updateVersion = "";
    }

    /** The dashboard once the server's version has come back; its update dialog, or null. */
    private static DialogFragment updateDialogOf(DashBoardActivity dashboard) throws Exception {
        // Fails the test if the version reply never arrives within the limit of 10000.
        assertTrue(AppRun.until(() -> !Const.updateVersion.isEmpty(), 10000));
        // Gives the dialog fragment time to be added after the version is stored.
        AppRun.settle(200);
        // Uses the framework fragment manager, not the support one; it returns null when no dialog
        // was added, which the same-version case asserts.
        return (DialogFragment) dashboard.getFragmentManager().findFragmentByTag("blur_sample");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherServerVersionShowsTheBlockingUpdateDialog() throws Exception {
        StubServer.setCurrentVersion("1.3.0");
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        Dialog dialog = updateDialogOf(dashboard).getDialog();

        assertTrue(dialog.isShowing());
        assertEquals("Version 1.3.0 of the app is available. Please update to continue.", text(dialog, R.id.tvMsg).trim());
        assertEquals("1.3.0", text(dialog, R.id.tvVersion));
        // Back on the dialog must leave it showing; the settle lets any dismissal run before the
        // check.
        dialog.onBackPressed();
        AppRun.settle(100);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tvUpdate).performClick(); // never Exit: it ends the JVM
        // Update must start a VIEW intent for the app's store listing while the dialog stays up.
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.app.hello_ride_user", store.getDataString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void onlyTheSameVersionPassesAndAnOlderOneIsStopped() throws Exception {
        assertNull(updateDialogOf(Robolectric.buildActivity(DashBoardActivity.class).setup().get()));

        StubServer.setCurrentVersion("1.2.1");
        // Reset so the wait below is for the second dashboard's reply, not the value the first one
        // left.
        Const.updateVersion = "";
        assertFalse(updateDialogOf(Robolectric.buildActivity(DashBoardActivity.class).setup().get()).isCancelable());
    }
}
