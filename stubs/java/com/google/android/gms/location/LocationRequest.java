// Stand-in for com.google.android.gms.location.LocationRequest: the real one is a client of the Play services app,
// which Robolectric lacks (every call fails there), so the location stand-ins work on Android's own
// LocationManager and its GPS provider instead. Written from the app's calls.
package com.google.android.gms.location;

/**
 * How often updates are wanted. The GPS provider is asked at the interval; the fastest interval and
 * the priority are kept as given (GPS is the only, and most accurate, source here).
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority = PRIORITY_HIGH_ACCURACY;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
