/*
 * Runs under Robolectric and, after the AppRun calls serverUp, loggedIn and fromDrawer with the
 * settings row id, checks that the returned dashboard holds a SettingsFragment in its frame and
 * shows "Settings" as its title text.
 */
package com.app.hello_ride_user.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.DashBoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void theDrawerOpensSettings() throws Exception {
        AppRun.serverUp();
        AppRun.loggedIn("ann@example.com", "secret1");
        DashBoardActivity dashboard = AppRun.fromDrawer(R.id.ll_settings);

        // instanceof is false for null, so an empty frameLayout fails this assertion as well as a
        // fragment of another type.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof SettingsFragment);
        assertEquals("Settings", ((TextView) dashboard.findViewById(R.id.txt_title)).getText().toString());
    }
}
