/*
 * Collects an application number and a phone number, checks connectivity, location permission and
 * GPS, then posts the entries as JSON from a background task. The JSON also carries a device
 * identifier, the coordinates, the last location update time and a Firebase token. The reply's
 * status chooses between an error or info toast and a move to OTPScreenCheckActivity, which
 * receives the student id, application number and otp. AppNo, pDialog and output are fields shared
 * by the click handler, the AsyncTask and ReturnThreadResult, so AppNo must be set before the task
 * is started. Connectivity changes reported through MyApplication swap the form for an animated
 * offline view.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpCheckingActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * The same code is used for the location request in both the click handler and
     * requestPermission, and for the phone-state request, so the code alone does not tell which
     * permission a result belongs to.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    Context context;
    TelephonyManager telephonyManager;
    private View nextFab;
    /**
     * Reset to null at the start of each task run, then holds each line read and finally the
     * joined body, so a run that fails before reading returns null.
     */
    String output = null;
    RelativeLayout rel_main;
    boolean internet;
    UtilConstants utilConstants;
    LottieAnimationView animationView;
    FrameLayout frameLayout;
    /**
     * AppNo and phone are set on a valid submit, and AppNo is later forwarded to the OTP screen;
     * student_id, status, contact_number and otp are filled from the server reply.
     */
    String AppNo, fcm_reg_id, phone, student_id, status, contact_number, otp;
    /**
     * Sent under the "imei" key: ANDROID_ID on API 29 and above, the TelephonyManager device id
     * below that.
     */
    String IMEI_Number_Holder;
    ProgressDialog pDialog;
    String result;
    EditText edAppNumber, edPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login_check);
        context = this;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        edAppNumber = findViewById(R.id.edApplicationNo);
        edPhone = findViewById(R.id.edPhone);
        nextFab = findViewById(R.id.nextFab);
        rel_main = findViewById(R.id.rel_main_logincheck);
        animationView = findViewById(R.id.animation_view_signup);
        frameLayout = findViewById(R.id.frame_signup);

        // Location callback, request and settings request are built once here so the click handler
        // can start location updates later.
        utilConstants = new UtilConstants(context);
        utilConstants.createLocationCallback();
        utilConstants.createLocationRequest();
        utilConstants.buildLocationSettingsRequest();

        nextFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Connectivity is checked at click time; when offline, the offline view is shown
                // and nothing is sent.
                internet = utilConstants.checkConnection();
                if (!internet) {
                    showSnack(internet);
                } else {
                    // Without fine location permission the click only shows an indefinite snackbar
                    // whose OK asks for it, so the user has to tap again after granting.
                    if (ContextCompat.checkSelfPermission(SignUpCheckingActivity.this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                        showSnackbar(R.string.permission_rationale,
                                android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ActivityCompat.requestPermissions(SignUpCheckingActivity.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
                                    }
                                });
                    } else {
                        // With GPS on, updates start and the current fix is read immediately; with
                        // GPS off, the else branch only starts updates and the user must tap
                        // again.
                        if (utilConstants.CheckGpsStatus()) {
                            UtilConstants.startLocationUpdates();
                            // Coordinates are turned into text with String.valueOf, for example
                            // 12.5 becomes "12.5".
                            UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                            UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                            UtilConstants.mLastUpdateTime.toString();
                            // Checks run in order: application number exactly 6 characters, then
                            // phone exactly 10; a 9-character phone gives the contact warning.
                            // Only length is checked, so any characters pass.
                            if (edAppNumber.getText().toString().length() == 6) {
                                if (edPhone.getText().toString().length() == 10) {
                                    AppNo = edAppNumber.getText().toString();
                                    phone = edPhone.getText().toString();
                                    String latitude = UtilConstants.mLatitude.toString();
                                    String longitude = UtilConstants.mLongitute.toString();
                                    String finalTime = UtilConstants.mLastUpdateTime.toString();
                                    fcm_reg_id = FirebaseInstanceId.getInstance().getToken();
                                    // Only whether the token is present is logged, not its value.
                                    Log.d("App", "Token " + (fcm_reg_id != null ? "received" : "missing"));
                                    // Phone-state permission is checked after the inputs pass; if
                                    // it is missing, the snackbar asks for it and no request is
                                    // sent on this tap.
                                    if (ContextCompat.checkSelfPermission(SignUpCheckingActivity.this,
                                            Manifest.permission.READ_PHONE_STATE)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        showSnackbar(R.string.permission_read_phone,
                                                android.R.string.ok, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ActivityCompat.requestPermissions(SignUpCheckingActivity.this,
                                                                new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS_REQUEST_CODE);
                                                    }
                                                });
                                    } else {
                                        // SDK_INT greater than P means API 29 or later, where
                                        // ANDROID_ID is used instead of the telephony device id.
                                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                            IMEI_Number_Holder = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                            IMEI_Number_Holder = telephonyManager.getDeviceId();
                                        } else {
                                            IMEI_Number_Holder = telephonyManager.getDeviceId();
                                        }
                                        // Argument order must match the args indices read in
                                        // doInBackground: 0 reg_no, 1 mobile_no, 2 imei, 3 lat, 4
                                        // long, 5 time, 6 fcm_id, 7 app_type, which is fixed to
                                        // "student".
                                        new MyAsyncLoginCheckTask().execute(AppNo, phone, IMEI_Number_Holder, latitude, longitude, finalTime, fcm_reg_id, "student");
                                    }
                                } else {
                                    Toasty.warning(SignUpCheckingActivity.this, "Enter the valid contact no!", Toast.LENGTH_SHORT, true).show();
                                }
                            } else {
                                Toasty.warning(SignUpCheckingActivity.this, "Enter the valid Application no!", Toast.LENGTH_SHORT, true).show();
                            }
                        } else {
                            UtilConstants.startLocationUpdates();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location permission is requested again on every resume while checkPermissions reports it
        // missing; registering the listener lets onNetworkConnectionChanged receive changes while
        // this screen is in front.
        if (!utilConstants.checkPermissions()) {
            requestPermission();
        }
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Requests permission directly only when no rationale is due; when one is, nothing happens
     * here and the rationale snackbar comes from the click handler. The cast to Activity holds
     * because context is set to this.
     */
    private void requestPermission() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        if (!shouldProvideRationale) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    /**
     * Online shows the form, hides the frame and stops the animation; offline loads the looping
     * antenna animation from assets and hides the form. The snackbar text is white when online and
     * red when offline.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (isConnected) {
            message = "Good! Connected to Internet";
            color = Color.WHITE;
            rel_main.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            animationView.cancelAnimation();
        } else {
            message = "Sorry! Not connected to internet";
            color = Color.RED;
            animationView.setImageAssetsFolder("images/");
            animationView.setAnimation("antenna.json");
            animationView.loop(true);
            animationView.playAnimation();
            rel_main.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }

        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.rel_main_logincheck), message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();
    }

    /**
     * Takes the eight request values as String varargs and returns the raw response body, or null.
     */
    private class MyAsyncLoginCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(SignUpCheckingActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.show();
            pDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... args) {
            output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL("https://portal.example/app_service/artsandscience/students_corner/student_check.php");

                // The cast to HttpsURLConnection matches the https URL.
                connection = (HttpsURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.connect();
                // Key names are what the server reads; each value comes from args in the order
                // given at execute.
                JSONObject parent = new JSONObject();
                parent.put("reg_no", args[0]);
                parent.put("mobile_no", args[1]);
                parent.put("imei", args[2]);
                parent.put("lat", args[3]);
                parent.put("long", args[4]);
                parent.put("time", args[5]);
                parent.put("fcm_id", args[6]);
                parent.put("app_type", args[7]);

                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.writeBytes(parent.toString());

                // Reading the input stream waits for the server's reply; lines are joined without
                // separators, so a body split over two lines becomes one string.
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    while ((output = rd.readLine()) != null) {
                        stringBuilder.append(output);
                    }
                } catch (IOException e) {
                    output = null;
                    throw e;
                }
                output = stringBuilder.toString();
                dos.flush();
                dos.close();

            } catch (MalformedURLException error) {
                //Handles an incorrectly entered URL
                Log.e("malformed", "malformed");
            } catch (ProtocolException error) {
                //Handles Protocol
                Log.e("protocol", "protocol");
            } catch (IOException error) {
                //Handles input and output errors
                Log.e("ioexception", "ioexception");
            } catch (JSONException error) {
                // Every catch only logs a tag; a failure before the body is read leaves output
                // null.
                Log.e("jsonexception", "jsonexception");
            } finally {
                // The connection is released on every path, whether or not the request succeeded.
                if (connection != null) connection.disconnect();
            }
            result = output;
            return output;
        }

        @Override
        protected void onPostExecute(String result1) {
            pDialog.dismiss();
            // A null result or the literal text "null" in any case counts as failure and gives the
            // generic error toast.
            if (result1 != null && !result1.equalsIgnoreCase("null")) {
                ReturnThreadResult(result1);
            } else {
                Toasty.error(SignUpCheckingActivity.this, "Something went wrong! please check", Toast.LENGTH_SHORT, true).show();
            }

        }
    }

    /**
     * All four keys are required; getString throws when one is missing, which lands in the
     * JSONException branch. Statuses are matched case-insensitively, and an unrecognised status
     * shows nothing.
     */
    private void ReturnThreadResult(String result) {
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                student_id = object.getString("student_id");
                status = object.getString("status");
                contact_number = object.getString("contact_number");
                otp = object.getString("otp_number");

                if (status.equalsIgnoreCase("Invalid Registartion Number")) {
                    Toasty.error(SignUpCheckingActivity.this, "Invalid Registartion Number", Toast.LENGTH_SHORT, true).show();
                } else if (status.equalsIgnoreCase("Mobile Number Mismatch")) {
                    Toasty.error(SignUpCheckingActivity.this, "Mobile number mismatch! Contact your class incharge.", Toast.LENGTH_SHORT, true).show();
                } else if (status.equalsIgnoreCase("Already this Device is Registered with a Student")) {
                    Toasty.error(SignUpCheckingActivity.this, "Already this Device is Registered with a Student.", Toast.LENGTH_SHORT, true).show();
                } else if (status.equalsIgnoreCase("New Registration")) {
                    // Only "New Registration" moves on, and finish removes this screen so Back
                    // does not return to it.
                    Intent signIntent = new Intent(SignUpCheckingActivity.this, OTPScreenCheckActivity.class);
                    signIntent.putExtra("student_id", student_id);
                    signIntent.putExtra("app_no", AppNo);
                    signIntent.putExtra("otp", otp);
                    startActivity(signIntent);
                    finish();
                } else if (status.equalsIgnoreCase("Already Exists")) {
                    Toasty.info(SignUpCheckingActivity.this, "User Already Exists", Toast.LENGTH_SHORT, true).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
                Toasty.error(SignUpCheckingActivity.this, "Something went wrong! please check", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    /**
     * The snackbar is anchored to the content view and stays until its action is tapped or it is
     * dismissed.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

}
