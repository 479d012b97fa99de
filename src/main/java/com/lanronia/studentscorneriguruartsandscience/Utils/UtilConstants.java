package com.lanronia.studentscorneriguruartsandscience.Utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanronia.studentscorneriguruartsandscience.ConnectivityReceiver;

import java.text.DateFormat;
import java.util.Date;

/**
 * Connection, permission and GPS checks, and the fused location updates shared by the screens.
 * The location parts are static: the screens read the newest fix from mCurrentLocation,
 * mLatitude, mLongitute and mLastUpdateTime, and the last constructed instance's context is used.
 */
public class UtilConstants {

    private static final String TAG = UtilConstants.class.getSimpleName();

    // location updates interval - 10sec
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    // fastest updates interval - 5 sec
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    static Context context;
    static LocationRequest mLocationRequest;
    private static LocationSettingsRequest mLocationSettingsRequest;
    private static LocationCallback mLocationCallback;
    public static Location mCurrentLocation;
    public static String mLatitude;
    public static String mLongitute;
    public static String mLastUpdateTime;

    static LocationManager locationManager;

    private static FusedLocationProviderClient mFusedLocationClient;
    private static SettingsClient mSettingsClient;

    public UtilConstants(Context context) {
        UtilConstants.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        mSettingsClient = LocationServices.getSettingsClient(context);
    }

    public boolean checkConnection() {
        return ConnectivityReceiver.isConnected();
    }

    public boolean checkPermissions() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean CheckGpsStatus() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void createLocationCallback() {
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                keepLocation(locationResult.getLastLocation());
            }
        };
    }

    public void createLocationRequest() {
        mLocationRequest = LocationRequest.create()
                .setInterval(UPDATE_INTERVAL_IN_MILLISECONDS)
                .setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    public void buildLocationSettingsRequest() {
        mLocationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest).build();
    }

    /** Keeps the newest fix and the time it came, then updates the coordinates. */
    private static void keepLocation(Location location) {
        if (location == null) {
            return;
        }
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    /**
     * Checks the location settings, then requests fused updates on this thread's looper. The
     * screens read mCurrentLocation as soon as this returns, before the task listeners have run,
     * so the device's last GPS fix is taken at once (callers have checked the permission).
     */
    @SuppressLint("MissingPermission")
    public static void startLocationUpdates() {
        keepLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Location settings are not satisfied: " + e.getMessage());
                    }
                });
    }

    public static void updateLocationUI() {
        if (mCurrentLocation != null) {
            mLatitude = String.valueOf(mCurrentLocation.getLatitude());
            mLongitute = String.valueOf(mCurrentLocation.getLongitude());
        }
    }
}
