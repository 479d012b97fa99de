// Stand-in for com.google.android.gms.location.LocationSettingsResponse: the real one is a client of the Play services app,
// which Robolectric lacks (every call fails there), so the location stand-ins work on Android's own
// LocationManager and its GPS provider instead. Written from the app's calls.
package com.google.android.gms.location;

/** The answer of a settings check that passed: the GPS provider is on. */
public class LocationSettingsResponse {
}
