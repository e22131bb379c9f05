/*
 * Screen that inflates the cancel-ride layout and looks up its list, done button and container
 * views in onCreate. The reason list starts empty, the selected position starts at -1 and the
 * selected reason starts as null.
 */
package com.app.hello_ride_user.ui.Ride;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.MyData;

import java.util.ArrayList;
import java.util.List;

public class CancelRideActivity extends AppCompatActivity {

    ListView cancelReasonListView;
    Button doneCancelReasonButton;
    RelativeLayout cancelReasonLayout;
    private List<MyData> cancelReasonList = new ArrayList<>();

    /**
     * -1 is not a valid list position. It is paired with a null selectedReason.
     */
    int selectedReasonPosition =-1;
    MyData selectedReason = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_ride);
        // These lookups depend on setContentView having run just above; before it, the views of
        // activity_cancel_ride are not in the window.
        cancelReasonListView = findViewById(R.id.lvCancelReasonList);
        doneCancelReasonButton = findViewById(R.id.btnDoneCancelReason);
        cancelReasonLayout = findViewById(R.id.layCancelReason);
    }
}
