// Stand-in for com.google.android.gms.maps.Projection (Google Maps Android API): Web Mercator
// (256 px tiles) around the camera target, which sits at the centre of the map view.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private final double worldSize, centreX, centreY;
    private final int halfWidth, halfHeight;

    Projection(CameraPosition camera, View view) {
        worldSize = 256 * Math.pow(2, camera.zoom);
        centreX = x(camera.target);
        centreY = y(camera.target);
        halfWidth = view == null ? 0 : view.getWidth() / 2;
        halfHeight = view == null ? 0 : view.getHeight() / 2;
    }

    private double x(LatLng p) {
        return (p.longitude + 180) / 360 * worldSize;
    }

    private double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(x(location) - centreX + halfWidth),
                (int) Math.round(y(location) - centreY + halfHeight));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = point.x - halfWidth + centreX, y = point.y - halfHeight + centreY;
        // Longitudes past ±180 come back as computed, with none of the wrapping a real LatLng
        // applies.
        double lng = x / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, lng);
    }
}
