// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API): a new target
// and/or zoom for the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target; // null: keep
    final Float zoom;    // null: keep

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
