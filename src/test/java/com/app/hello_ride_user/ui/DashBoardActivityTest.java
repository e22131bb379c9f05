/*
 * Checks that the manifest's launcher is DashBoardActivity and that, with nobody logged in, it
 * opens as a guest. Guest mode shows as RideHomeFragment in the frameLayout container with the
 * start drawer locked closed.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.app.hello_ride_user.AppRun;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.fragment.RideHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Before
    public void setUp() throws Exception {
        AppRun.serverUp();
    }

    @Test
    public void launcherOpensTheDashboardAsGuestWithTheRideHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Asserting the launcher class first makes a changed manifest fail here with a plain
        // class-name mismatch.
        assertEquals(DashBoardActivity.class.getName(), launch.getComponent().getClassName());

        // Passing the launch intent gives the activity the same action and categories a real
        // launch would.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, launch).setup().get();
        AppRun.settle(1000);

        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof RideHomeFragment);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawerLayout);
        // The guest state shows as LOCK_MODE_LOCKED_CLOSED on the start drawer; a logged-in
        // dashboard reads LOCK_MODE_UNLOCKED instead.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }
}
