// Stand-in for com.google.android.gms.maps.model.MarkerOptions: the real maps are a client of the Play services app,
// which Robolectric lacks (every call fails there), so this is a plain view that keeps and shows the
// markers and camera it is given. Written from MapsActivity's calls.
package com.google.android.gms.maps.model;

/** What GoogleMap.addMarker makes a marker of: a position and a title. */
public class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
