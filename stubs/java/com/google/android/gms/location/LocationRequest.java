// Stand-in for com.google.android.gms.location.LocationRequest (Google Play services location).
// Only the fastest interval matters to the stand-in: it is the platform listeners' minimum time.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long fastestInterval = 600000;

    /** Fixes come as the providers give them, no slower rate is imposed. */
    public LocationRequest setInterval(long millis) {
        // The real setInterval also sets a fastest interval not yet set to a sixth of this.
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** Every provider is listened to, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
