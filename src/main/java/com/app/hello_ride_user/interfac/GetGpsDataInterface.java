/*
 * Callback that delivers a newly obtained android.location.Location to the implementer.
 */
package com.app.hello_ride_user.interfac;

import android.location.Location;

public interface GetGpsDataInterface {

    public void onGetGpsData(Location location);

}
