/*
 * Builds the cancel-ride screen with no intent extras and checks that its three view fields hold
 * the very views found by id in its layout, showing that setup binds them.
 */
package com.app.hello_ride_user.ui.Ride;

import static org.junit.Assert.assertSame;

import com.app.hello_ride_user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancelRideActivityTest {

    @Test
    public void opensWithItsThreeViews() {
        CancelRideActivity cancel = Robolectric.buildActivity(CancelRideActivity.class).setup().get();

        assertSame(cancel.findViewById(R.id.lvCancelReasonList), cancel.cancelReasonListView);
        assertSame(cancel.findViewById(R.id.btnDoneCancelReason), cancel.doneCancelReasonButton);
        assertSame(cancel.findViewById(R.id.layCancelReason), cancel.cancelReasonLayout);
    }
}
