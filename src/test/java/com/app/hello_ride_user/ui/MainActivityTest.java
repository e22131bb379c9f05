/*
 * Starts the stub server, builds the main screen under Robolectric and waits for its conversion
 * rate field to be filled, then checks the INR-to-USD value the stub converter supplies.
 */
package com.app.hello_ride_user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.hello_ride_user.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theInrToUsdRateIsFetched() throws Exception {
        AppRun.serverUp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // conversionRate stays null until the fetch answers, so the check waits on it with a limit
        // of 10000 instead of reading it at once.
        assertTrue(AppRun.until(() -> main.conversionRate != null, 10000));
        assertEquals("0.012", main.conversionRate); // 1 INR = USD 0.012 in the converter's table
    }
}
