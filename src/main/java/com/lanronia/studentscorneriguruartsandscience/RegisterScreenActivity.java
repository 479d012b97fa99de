/*
 * Portrait entry screen that offers sign-up, sign-in and a forgotten-password path, and swaps to
 * an animated offline view when the network drops. onCreate registers two notification channels on
 * Android O and later, logs whether a messaging token exists, and has UtilConstants build the
 * location callback, request and settings request. onResume asks once for fine location while the
 * screen stays visible, then registers the activity for network changes. The sign-up and sign-in
 * handlers need fine location and a passing UtilConstants.CheckGpsStatus() before they move on.
 * The forgotten-password link needs READ_PHONE_STATE and forwards a device identifier.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

/**
 * Network changes reach onNetworkConnectionChanged only after onResume registers this instance
 * with MyApplication.
 */
public class RegisterScreenActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    TelephonyManager telephonyManager;
    /**
     * Holds ANDROID_ID above API 28 and the telephony device id below that, and is sent on under
     * the "imei" key either way.
     */
    String IMEI_Number_Holder;
    Context context;
    private static final String TAG = RegisterScreenActivity.class.getSimpleName();
    Typeface face;
    TextView forget_txt;
    private boolean internet;
    // Set once location has been asked for, cleared in onStop: a return from elsewhere asks again,
    // while a request the system answers at once (never ask again) does not ask on each resume.
    private boolean permissionAsked;
    LottieAnimationView animationView;
    FrameLayout frameLayout;
    /**
     * Static, so it is shared by every instance of this screen; onDestroy clears it.
     */
    public static boolean isAppRunning;
    RelativeLayout rel_main;
    UtilConstants utilConstants;
    /**
     * Both the READ_PHONE_STATE and ACCESS_FINE_LOCATION requests use this one code, so a result
     * code alone does not show which permission was answered.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final int PERMISSION_READ_STATE = 100;

    // location updates interval - 10sec
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    private static final int REQUEST_CHECK_SETTINGS = 1;


    // fastest updates interval - 5 sec
    // location updates will be received if another app is requesting the locations
    // than your app can handle
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    // We use Fused location provider setting.

    // bunch of location related apis

    static LocationRequest mLocationRequest;
    private static LocationSettingsRequest mLocationSettingsRequest;
    private static LocationCallback mLocationCallback;
    private static Location mCurrentLocation;
    private String mLatitude;
    private String mLongitute;
    private String mLastUpdateTime;

    static LocationManager locationManager;

    private static FusedLocationProviderClient mFusedLocationClient;
    private static SettingsClient mSettingsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_register_screen);
        // Kept as the activity itself because requestPermission casts this field to
        // Activity.
        context = this;

        String CHANNEL_ONE_ID = "1";
        String CHANNEL_ONE_NAME = "Channel 1";
        String CHANNEL_TWO_ID = "2";
        String CHANNEL_TWO_NAME = "Channel 2";

        // Only the presence of a token is logged, never its value; getToken can return null before
        // a token has been generated.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("App", "Token " + (token != null ? "received" : "missing"));

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older devices register none. Running
        // this on every onCreate reuses the same ids rather than adding channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel_one = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel_one.setDescription("This is BNT");
            notificationChannel_one.setLightColor(Color.RED);
            notificationChannel_one.enableVibration(true);
            notificationChannel_one.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel_one);

            // Minimum importance means this channel's notifications make no sound and stay out of
            // the status bar, unlike channel "1", which uses high importance.
            NotificationChannel notificationChannel_two = new NotificationChannel(CHANNEL_TWO_ID, CHANNEL_TWO_NAME, NotificationManager.IMPORTANCE_MIN);
            notificationChannel_two.setDescription("This is bTV");
            notificationChannel_two.setLightColor(Color.RED);
            notificationChannel_two.enableVibration(true);
            notificationChannel_two.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel_two);
        }

        telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        forget_txt = findViewById(R.id.forget_txt);
        forget_txt.setTypeface(face);
        rel_main = findViewById(R.id.rel_main_register);
        animationView = findViewById(R.id.animation_view_register);
        frameLayout = findViewById(R.id.frame_register);
        // UtilConstants gets this activity as its context, and the location setup calls below
        // configure it.
        utilConstants = new UtilConstants(context);

        internet = utilConstants.checkConnection();

        // Callback, request and settings request are prepared here, before any button handler can
        // call UtilConstants.startLocationUpdates.
        utilConstants.createLocationCallback();
        // Create the location request to start receiving updates
        utilConstants.createLocationRequest();
        utilConstants.buildLocationSettingsRequest();

        forget_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without READ_PHONE_STATE no identifier is read. The snackbar's OK action only
                // asks for the permission, so the user must tap the link again after granting it.
                if (ContextCompat.checkSelfPermission(RegisterScreenActivity.this,
                        android.Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    showSnackbar(R.string.permission_read_phone, android.R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Request permission
                                    ActivityCompat.requestPermissions(RegisterScreenActivity.this,
                                            new String[]{Manifest.permission.READ_PHONE_STATE},
                                            REQUEST_PERMISSIONS_REQUEST_CODE);
                                }
                            });
                } else {

                    // Above API 28 the telephony device id is not available to ordinary apps, so
                    // ANDROID_ID, scoped per signing key and user, takes its place.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        IMEI_Number_Holder = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        IMEI_Number_Holder = telephonyManager.getDeviceId();
                    } else {
                        IMEI_Number_Holder = telephonyManager.getDeviceId();
                    }

                    // The next screen receives whichever identifier the branch above produced,
                    // under the extra key "imei".
                    Intent intent = new Intent(RegisterScreenActivity.this, ForgetPasswordCheckActivity.class);
                    intent.putExtra("imei", IMEI_Number_Holder);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAppRunning = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        permissionAsked = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This asks only when permission is missing and has not yet been requested since the last
        // onStop. For example, if the system denies at once and the dialog closes, the activity
        // resumes with permissionAsked already true, so the request is not repeated.
        if (!utilConstants.checkPermissions() && !permissionAsked) {
            requestPermission();
        }

        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }


    private void requestPermission() {
        // When a rationale is due, nothing is requested here and permissionAsked stays false. The
        // rationale snackbar then comes from onNewUser or onExistingUser.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        if (!shouldProvideRationale) {
            permissionAsked = true;

            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Without fine location, an indefinite snackbar appears whose OK asks for it. With it,
     * location updates always start, but the sign-up check screen opens only when CheckGpsStatus()
     * returns true.
     */
    public void onNewUser(View view) {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(RegisterScreenActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {
            if (utilConstants.CheckGpsStatus()) {
                UtilConstants.startLocationUpdates();
                UtilConstants.updateLocationUI();
                Intent new_user_intent = new Intent(this, SignUpCheckingActivity.class);
                startActivity(new_user_intent);
            } else {
                // Updates still start when the check fails, but the user stays here and must tap
                // again once it passes.
                UtilConstants.startLocationUpdates();
            }
        }
    }

    /**
     * Uses the same permission and GPS gate as onNewUser, but leads to SignInCheckingActivity.
     */
    public void onExistingUser(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(RegisterScreenActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {

            if (utilConstants.CheckGpsStatus()) {
                UtilConstants.startLocationUpdates();
                UtilConstants.updateLocationUI();
                Intent existing_user_intent = new Intent(this, SignInCheckingActivity.class);
                startActivity(existing_user_intent);
            } else {
                UtilConstants.startLocationUpdates();
            }

        }

    }

    /**
     * LENGTH_INDEFINITE keeps the message on the window's content view until its action is tapped
     * or another snackbar replaces it.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId, View.OnClickListener listener) {
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE).setAction(getString(actionStringId), listener).show();
    }


    /**
     * Callback will be called from other classes for showing the Internet Connection Status
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    /**
     * Connection Status Change Listener
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        // When online, the main layout shows and the offline frame is hidden with its animation
        // stopped. When offline, the layouts swap and antenna.json loops until the connection
        // returns.
        if (isConnected) {
            color = Color.WHITE;
            message = "Good! Connected to Internet";
            rel_main.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            animationView.cancelAnimation();
        } else {
            color = Color.RED;
            message = "Sorry! Not connected to internet";
            // Image layers of the animation are loaded from the assets images/ folder.
            animationView.setImageAssetsFolder("images/");
            animationView.setAnimation("antenna.json");
            animationView.loop(true);
            animationView.playAnimation();
            rel_main.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }
        // The message colour is set on the snackbar's own text view: white when online, red when
        // offline.
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.rel_main_register), message, Snackbar.LENGTH_LONG);
        View sanckView = snackbar.getView();
        TextView textView = sanckView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();
    }
}
