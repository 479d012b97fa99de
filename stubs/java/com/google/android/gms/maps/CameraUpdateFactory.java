// Stand-in for com.google.android.gms.maps.CameraUpdateFactory: the real maps are a client of the Play services app,
// which Robolectric lacks (every call fails there), so this is a plain view that keeps and shows the
// markers and camera it is given. Written from MapsActivity's calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
