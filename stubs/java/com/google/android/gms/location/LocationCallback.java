// Stand-in for com.google.android.gms.location.LocationCallback: the real one is a client of the Play services app,
// which Robolectric lacks (every call fails there), so the location stand-ins work on Android's own
// LocationManager and its GPS provider instead. Written from the app's calls.
package com.google.android.gms.location;

/** Receives the updates that FusedLocationProviderClient.requestLocationUpdates asked for. */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
