package com.app.hello_ride_user.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of DashBoardActivity: holds the Firebase nodes the rider's ride lives in, and writes the
 * ride request and the release of the assigned driver.
 */
public class AbaseActivity extends AppCompatActivity {
    /**
     * The drivers' node (/UserDetail) and the ride requests' node (/RideRequest).
     */
    public static DatabaseReference mDatabase, databaseReferenceRideRequest;
    /**
     * The listeners that ProfileFragment and DashBoardActivity.clearListner detach from those nodes.
     * No screen needs to hear of changes there, so they are never attached and do nothing; they
     * exist because Firebase refuses to remove a null listener.
     */
    public static ValueEventListener postListener1 = new EmptyListener(), postListener = new EmptyListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are static so any screen can reach them, but they stay null until a dashboard has
        // gone through onCreate.
        mDatabase = FirebaseDatabase.getInstance().getReference("UserDetail");
        databaseReferenceRideRequest = FirebaseDatabase.getInstance().getReference("RideRequest");
        // The dashboard books rides (not packages): the ride screen and billing read this mode.
        Pref.setStringValue(this, Const.rideOrPackage, Const.forRide);
    }

    /**
     * Called once RideRequestApi has stored the new ride: writes /RideRequest/<ride id>, the record
     * the ride screen and the drivers follow, and remembers its key in Const.rideRequest and in
     * Pref myRequestKey. driver_id stays "" until a driver takes the ride.
     */
    public static void createRequestOnFirebase(Context context, String module) {
        // Const.request_id must already hold the stored ride's id. It is both the child key and
        // the request_id field.
        String key = Const.request_id;
        Map<String, Object> request = new HashMap<>();
        request.put("request_id", key);
        request.put("customer_id", Pref.getStringValue(context, Const.PREF_USER_ID, ""));
        request.put("user_firstname", Pref.getStringValue(context, Const.PREF_USER_FIRST_NAME, ""));
        request.put("user_lastname", Pref.getStringValue(context, Const.PREF_USER_LAST_NAME, ""));
        request.put("user_phone", Pref.getStringValue(context, Const.PREF_USER_PHONE, ""));
        // Coordinates, address, miles and time are taken from the Const values the ride screen
        // filled in and are written with no check.
        request.put("current_location_latitiude", Const.Current_lat);
        request.put("current_location_longitude", Const.Current_lang);
        request.put("destination_location_latitude", Const.Destination_lat);
        request.put("destination_location_longitude", Const.Destination_lang);
        request.put("destination_address", Const.DestinationAddress);
        request.put("driver_id", "");
        request.put("miles", Const.DistanceMiles);
        request.put("module_type", module);
        request.put("rate_per_mile", Pref.getStringValue(context, Const.PREF_RATE_PER_MILE, ""));
        request.put("request_time", Const.TIme);
        request.put("type", Const.rideType);
        request.put("user_currency_code", Pref.getStringValue(context, Const.PREF_user_currency_code, ""));
        // setValue replaces the whole node, so anything left under this key before is overwritten.
        FirebaseDatabase.getInstance().getReference("RideRequest").child(key).setValue(request);
        // The static copy is lost if the process dies, and the Pref copy survives a restart.
        Const.rideRequest = key;
        Pref.setStringValue(context, Const.myRequestKey, key);
    }

    /**
     * Writes /UserDetail/<assigned driver>/<key>. Before a driver is assigned there is none to
     * update.
     */
    public static void updateDriverDataOnFirebase(Context context, String key, String value) {
        String driverId = Pref.getStringValue(context, Const.selectDriver, "");
        if (driverId.isEmpty()) return;
        // Only this one field is written, and the rest of the driver's node is left as it is.
        FirebaseDatabase.getInstance().getReference("UserDetail").child(driverId).child(key).setValue(value);
    }

    private static class EmptyListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }
}
