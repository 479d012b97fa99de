// Stand-in for com.google.android.gms.maps.OnMapReadyCallback: the real maps are a client of the Play services app,
// which Robolectric lacks (every call fails there), so this is a plain view that keeps and shows the
// markers and camera it is given. Written from MapsActivity's calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
