/*
 * Post-ride screen that shows the driver's photo and name from Firebase, deletes the finished
 * ride's RideRequest entries and lets the rider submit a star rating and comment or skip. onCreate
 * attaches a live listener on /UserDetail/ plus the selected driver id, which updates the header
 * and Const.driverDataFirebase; onDestroy removes that listener. Skip, back and a review reply
 * with status "1" each remove the stored request key, reset the RideHomeFragment trip flags and
 * restart DashBoardActivity in a cleared task. The review is sent through ReviewApi, whose reply
 * returns to onResponseWithObj.
 */
package com.app.hello_ride_user.ui.Ride;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.ReviewApi;
import com.app.hello_ride_user.firebase_data.DriverDataFirebase;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.ui.fragment.RideHomeFragment;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class Review extends AppCompatActivity implements ResponseListener {
    CircleImageView driverImage;
    TextView driverNameText, skipText, submitReviewText;
    RatingBar ratingBar;
    EditText commentEditText;
    ImageView backImage;

    /**
     * These are static, so the reference and listener are shared across instances. A later Review
     * replaces both, and onDestroy detaches whichever pair is stored at that moment.
     */
    public static DatabaseReference UserDetail;
    public static ValueEventListener userdetails = null;
    DriverDataFirebase driverData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        driverNameText = findViewById(R.id.driver_name);
        driverImage = findViewById(R.id.driver_image);

        // The path is built from the driver id stored under the selectDriver preference.
        UserDetail = FirebaseDatabase.getInstance().getReference("/UserDetail/" + Pref.getStringValue(getApplicationContext(), Const.selectDriver, ""));

        userdetails = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // getValue maps the snapshot onto DriverDataFirebase. The inner try swallows
                    // image or text failures, so Const.driverDataFirebase is still set below even
                    // when the header cannot be filled.
                    driverData = dataSnapshot.getValue(DriverDataFirebase.class);
                    try {
                        // Glide shows ic_user when the driver image fails to load.
                        Glide.with(getApplicationContext()).load(driverData.getDriver_image()).
                                error(getResources().getDrawable(R.drawable.ic_user)).
                                into(driverImage);
                        driverNameText.setText("" + driverData.getDriver_firstname() + " " + driverData.getDriver_lastname());
                    } catch (Exception e) {
                    }

                    Const.driverDataFirebase = dataSnapshot.getValue(DriverDataFirebase.class);

                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        UserDetail.addValueEventListener(userdetails);

        // Without a stored request key this falls back to "tmp". The query below then matches only
        // a request whose request_id is "tmp".
        String idOfRequest = Pref.getStringValue(this, Const.myRequestKey, "tmp");
        // This reads the driver data already cached in Const. Firebase delivers the listener above
        // later on the main thread, so it has not updated the cache by this line.
        Log.e("drivernamelastnm", Const.driverDataFirebase.getDriver_firstname() + " " + Const.driverDataFirebase.getDriver_lastname());
        // This is a single read of RideRequest filtered by request_id, and each matching child is
        // deleted.
        FirebaseDatabase.getInstance().getReference().child("RideRequest").orderByChild("request_id").equalTo(idOfRequest).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot dataSnapshotChild : dataSnapshot.getChildren()) {
                    dataSnapshotChild.getRef().removeValue();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("onCancelled", "onCancelled", databaseError.toException());
            }
        });
        // The ride has ended: the rider's marker follows the GPS fix again.
        RideHomeFragment.startTridDriverLatLong = null;
        submitReviewText = findViewById(R.id.txt_review);
        skipText = findViewById(R.id.txt_skip);
        commentEditText = findViewById(R.id.txt_comment);
        ratingBar = findViewById(R.id.ratting);
        backImage = findViewById(R.id.img_back);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Skip the review and go back to the dashboard
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Review.this, DashBoardActivity.class);

                // Skip clears both the ride id and the request key before leaving.
                Pref.removeValue(Review.this, Const.PREF_RIDE_ID);
                Pref.removeValue(Review.this, Const.myRequestKey);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // RideHomeFragment reads these static flags. The same seven assignments appear in
                // onBackPressed and in the success reply, so a change on one path belongs on all
                // three.
                RideHomeFragment.isStartTripRuteDraw = false;
                RideHomeFragment.isStopTripRuteDraw = false;
                RideHomeFragment.isStartTrip = false;
                RideHomeFragment.isNeedToDrawRute = false;
                RideHomeFragment.isNeedToDrawRute_startTrip = false;
                RideHomeFragment.isStripStarted = true;
                RideHomeFragment.isTripStart = false;

                // setFlags replaces the NEW_TASK flag added above. NEW_TASK with CLEAR_TASK
                // removes the activities already in the task, and NO_HISTORY keeps the dashboard
                // out of the back stack once the user leaves it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
                finish();
            }
        });


        // Submit the star rating and comment
        submitReviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getRating returns a float, so four stars are sent as the string "4.0". The
                // comment is trimmed first.
                review(1, String.valueOf(ratingBar.getRating()), commentEditText.getText().toString().trim());


            }
        });

    }

    /**
     * The listener is detached only when both statics are set, which stops further updates to this
     * screen's views after it is destroyed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (UserDetail != null && userdetails != null)
            UserDetail.removeEventListener(userdetails);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the cleanup and dashboard launch below
        // still run afterwards.
        super.onBackPressed();

        Intent intent = new Intent(Review.this, DashBoardActivity.class);


        Pref.removeValue(Review.this, Const.myRequestKey);
        Pref.removeValue(Review.this, Const.PREF_RIDE_ID);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        RideHomeFragment.isStartTripRuteDraw = false;
        RideHomeFragment.isStopTripRuteDraw = false;
        RideHomeFragment.isStartTrip = false;
        RideHomeFragment.isNeedToDrawRute = false;
        RideHomeFragment.isNeedToDrawRute_startTrip = false;
        RideHomeFragment.isStripStarted = true;
        RideHomeFragment.isTripStart = false;

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * When offline the tap is dropped without a message. Only requestType 1 starts ReviewApi, with
     * this activity as the listener.
     */
    private void review(int requestType, String rating, String comment) {

        if (Utils.isOnline(this)) {
            switch (requestType) {
                case 1:
                    ReviewApi api = new ReviewApi(this, this, rating, comment);
                    api.execute();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Left empty because the review reply arrives through onResponseWithObj.
     */
    @Override
    public void onResponse(String requestKey, Const.API_RESULT resultType, Object result) {
    }

    @Override
    public void onResponseWithObj(String requestKey, Const.API_RESULT resultType, JSONObject result) {
        // This is a reference comparison with ==. It matches only when ReviewApi passes the very
        // String instance held in Const.Review.
        if (requestKey == Const.Review) {

            if (resultType == Const.API_RESULT.SUCCESS) {

                if (result != null) {
                    try {
                        // Only status "1" moves on to the dashboard. Any other status shows the
                        // server message and leaves the form open for another try.
                        if (result.getString("status").equalsIgnoreCase("1")) {
                            Intent intent = new Intent(Review.this, DashBoardActivity.class);
                            Pref.removeValue(Review.this, Const.myRequestKey);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            RideHomeFragment.isStartTripRuteDraw = false;
                            RideHomeFragment.isStopTripRuteDraw = false;
                            RideHomeFragment.isStartTrip = false;
                            RideHomeFragment.isNeedToDrawRute = false;
                            RideHomeFragment.isNeedToDrawRute_startTrip = false;
                            RideHomeFragment.isStripStarted = true;
                            RideHomeFragment.isTripStart = false;

                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(this, "" + result.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This runs for every successful result, including a null body or a status other
                // than "1", so the ride id is cleared even when the review was not accepted.
                Pref.removeValue(Review.this, Const.PREF_RIDE_ID);

            }
        }

    }
}
