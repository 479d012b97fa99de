// Stand-in for com.google.android.gms.maps.model.LatLng: the real maps are a client of the Play services app,
// which Robolectric lacks (every call fails there), so this is a plain view that keeps and shows the
// markers and camera it is given. Written from MapsActivity's calls.
package com.google.android.gms.maps.model;

/** A point in degrees. */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
