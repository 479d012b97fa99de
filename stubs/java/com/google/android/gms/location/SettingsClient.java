// Stand-in for com.google.android.gms.location.SettingsClient: the real one is a client of the Play services app,
// which Robolectric lacks (every call fails there), so the location stand-ins work on Android's own
// LocationManager and its GPS provider instead. Written from the app's calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Checks that the device's settings allow the requested updates. */
public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    /**
     * Succeeds when the GPS provider is on. Otherwise fails with an ApiException whose status is
     * RESOLUTION_REQUIRED: the user has to turn location on.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "GPS provider is off")));
    }
}
