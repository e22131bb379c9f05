/*
 * Wraps the system LocationManager to report whether GPS or network location is enabled. When the
 * caller finds neither on, it can show a dialog whose positive button opens the system location
 * settings.
 */
package com.app.hello_ride_user.map;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.app.hello_ride_user.R;

/**
 * Tells whether a location provider is on, and offers to open the location settings when none is.
 */
public class LocationManager_check {
    private LocationManager locationManager;

    public LocationManager_check(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True if either provider is on; network location alone is enough.
     */
    public boolean isLocationServiceAvailable() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The negative button has no listener, so it only closes the dialog; the activity passed in
     * must be running to host it.
     */
    public void createLocationServiceError(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.location_service_off)
                .setPositiveButton(R.string.location_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.location_cancel, null)
                .show();
    }
}
