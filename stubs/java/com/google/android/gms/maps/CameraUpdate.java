// Stand-in for com.google.android.gms.maps.CameraUpdate: the real maps are a client of the Play services app,
// which Robolectric lacks (every call fails there), so this is a plain view that keeps and shows the
// markers and camera it is given. Written from MapsActivity's calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera. */
public class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
