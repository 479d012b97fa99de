/*
 * Signs a student in by collecting a six-character application number, a password, a device
 * identifier, the last known location and the Firebase messaging token, then posting them as JSON
 * over HTTPS. The button handler runs its checks in order: connectivity, fine-location permission,
 * GPS state, field validation, then phone-state permission. Only when all pass does it start
 * MyAsyncSignInCheckTask. ReturnThreadResult parses the reply and either blocks an outdated
 * version, rejects a device whose identifier differs from the server's, or starts MyRFIDTask to
 * fetch the profile photo. The activity fields pDialog, result and IMEI_Number_Holder link these
 * steps, and MyRFIDTask finally opens MenuActivity with the profile JSON and photo bytes.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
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
import com.lanronia.studentscorneriguruartsandscience.Utils.AppConstants;
import com.lanronia.studentscorneriguruartsandscience.Utils.Shared_preference;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives connectivity changes through ConnectivityReceiverListener, once onResume registers
 * this instance with MyApplication.
 */
public class SignInCheckingActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    CheckBox signInCB;
    EditText edApp_noSignUp, edPasswordSignUp;
    Context context;
    TelephonyManager telephonyManager;
    /**
     * output is the raw response text built on the background thread, and result keeps a copy of
     * it. MyRFIDTask later reads result to store the profile and pass it on. IMEI_Number_Holder
     * keeps the identifier sent to the server so the reply's "imei" can be compared with it.
     */
    String IMEI_Number_Holder, output = null, fcm_reg_id, result;
    /**
     * A single progress dialog shown when sign-in starts. It must be dismissed on every path that
     * ends the flow, including the later photo task.
     */
    ProgressDialog pDialog;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;
    private View nextFab;
    FrameLayout frameLayout;
    RelativeLayout rel_main;
    private boolean internet;
    LottieAnimationView animationView, animationLoading;
    UtilConstants utilConstants;
    Dialog dialog;
    /**
     * Taken from the sign-in reply; profile_photo is the URL handed to MyRFIDTask.
     */
    String profile_photo=null, imei_no;
    URL photoUrl = null;
    /**
     * Written by MyRFIDTask on its background thread and returned to its onPostExecute.
     */
    Bitmap myBitmap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_sign_up_check);
        context = this;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        edApp_noSignUp = findViewById(R.id.edAppNoSignUp);
        edPasswordSignUp = findViewById(R.id.edPassSignUp);
        nextFab = findViewById(R.id.nextFab);
        signInCB = findViewById(R.id.saveLoginCheckBox);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        rel_main = findViewById(R.id.rel_main_logincheck);
        animationView = findViewById(R.id.animation_view);
        frameLayout = findViewById(R.id.frame);
        // The three location setup calls must run before the button handler calls
        // startLocationUpdates and reads the UtilConstants static location fields.
        utilConstants = new UtilConstants(context);
        utilConstants.createLocationCallback();
        utilConstants.createLocationRequest();
        utilConstants.buildLocationSettingsRequest();


        // Prefills the form from the remember-me values in Shared_preference; when the flag is
        // off, both fields and the checkbox are cleared.
        saveLogin = Shared_preference.getCheckRememberME(SignInCheckingActivity.this);
        if (saveLogin) {
            edApp_noSignUp.setText(Shared_preference.getUserRememberME(SignInCheckingActivity.this));
            edPasswordSignUp.setText(Shared_preference.getPasswordRememberME(SignInCheckingActivity.this));
            signInCB.setChecked(true);
        } else {
            edApp_noSignUp.setText("");
            edPasswordSignUp.setText("");
            signInCB.setChecked(false);
        }


        nextFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked on each tap, so a lost connection only shows the offline view and sends
                // nothing.
                internet = utilConstants.checkConnection();

                if (!internet) {
                    showSnack(internet);
                }

                else if (ContextCompat.checkSelfPermission(SignInCheckingActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Without fine location, the tap only offers a permission request. Sign-in
                    // happens on a later tap once the permission is granted.
                    showSnackbar(R.string.permission_rationale,
                            android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Request permission
                                    ActivityCompat.requestPermissions(SignInCheckingActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE);

                                    return;
                                }
                            });
                }


                else{

                    // Any exception in this block is printed and the tap ends with no message.
                    // This includes reading UtilConstants.mCurrentLocation before it holds a fix.
                    try {

                        // With GPS enabled, the current static location values are read right
                        // after location updates are requested, and are sent as strings.
                        if (utilConstants.CheckGpsStatus()) {
                            UtilConstants.startLocationUpdates();
                            UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                            UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                            String mLastTime = UtilConstants.mLastUpdateTime.toString();
                            String appno = edApp_noSignUp.getText().toString();
                            String password = edPasswordSignUp.getText().toString();
                            String latitude = UtilConstants.mLatitude.toString();
                            String longitute = UtilConstants.mLongitute.toString();
                            String time = UtilConstants.mLastUpdateTime.toString();
                            // The Firebase token is read at tap time and sent as "fcm_id"; it is
                            // passed as-is if the token is not yet available.
                            fcm_reg_id = FirebaseInstanceId.getInstance().getToken();



                                // Validation order: both fields empty or either one empty gives
                                // "Enter all fields", and a non-empty number whose length is not 6
                                // gives the invalid-number warning. For example, "12345" fails the
                                // second check.
                                if (appno.length() > 0 && password.length() > 0) {

                                    if (appno.length() == 6) {


                                        // The remember-me choice is saved before the phone-state
                                        // check, so it is stored even if this tap stops at that
                                        // permission prompt.
                                        if (signInCB.isChecked()) {
                                            // Remember the entered credentials
                                            Shared_preference.setCheckRememberME(SignInCheckingActivity.this, true);
                                            Shared_preference.setUserRememberME(SignInCheckingActivity.this, appno);
                                            Shared_preference.setPasswordRememberME(SignInCheckingActivity.this, password);
                                        } else {
                                            Shared_preference.setCheckRememberME(SignInCheckingActivity.this, false);

                                        }

                                        if (ContextCompat.checkSelfPermission(SignInCheckingActivity.this,
                                                Manifest.permission.READ_PHONE_STATE)
                                                != PackageManager.PERMISSION_GRANTED) {

                                            showSnackbar(R.string.permission_read_phone,
                                                    android.R.string.ok, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // Request permission
                                                            ActivityCompat.requestPermissions(SignInCheckingActivity.this,
                                                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                                                    AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE);

                                                            return;
                                                        }
                                                    });
                                        }
                                        else {
                                            // On API levels above 28 the secure ANDROID_ID is used
                                            // as the device identifier. Older levels use
                                            // TelephonyManager.getDeviceId, which needs the
                                            // READ_PHONE_STATE check above.
                                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                                            {
                                                IMEI_Number_Holder = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                            }
                                            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                IMEI_Number_Holder = telephonyManager.getDeviceId();
                                            }
                                            else{
                                                IMEI_Number_Holder = telephonyManager.getDeviceId();
                                            }


                                        // Parameter order matters: doInBackground maps
                                        // params[0..8] to student_id, password, imei, lat, long,
                                        // time, version, app_type and fcm_id. Here the version is
                                        // the literal "2.0" and the app type is "student".
                                        new MyAsyncSignInCheckTask().execute(appno, password, IMEI_Number_Holder, latitude, longitute, time, "2.0",
                                                "student", fcm_reg_id);
                                    }
                                }

                                    else {

                                        Toasty.warning(context, "Enter the valid Application no!", Toast.LENGTH_SHORT).show();

                                    }


                                } else {

                                    Toasty.warning(context, "Enter all fields !", Toast.LENGTH_SHORT).show();

                                }

                        }
                        else {
                            // With GPS off, the tap only requests location updates and signs
                            // nothing in.
                            UtilConstants.startLocationUpdates();

                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });



    }


    @Override
    public void onResume() {
        super.onResume();

        // Rechecked on each resume, so returning from settings or a denied prompt asks again. The
        // listener registration makes connectivity changes call onNetworkConnectionChanged.
        if (!utilConstants.checkPermissions()) {
            requestPermission();

        }
        MyApplication.getInstance().setConnectivityListener(this);

    }

    /**
     * Asks for fine location only when Android says no rationale is needed. Otherwise the
     * rationale snackbar in the button handler handles the request.
     */
    private void requestPermission() {

        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.ACCESS_FINE_LOCATION);

        if (!shouldProvideRationale) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    // Method to manually check connection status
    private void checkConnection() {
        // Reads the receiver's current state once and updates the screen the same way a broadcast
        // change would.
        try {
            boolean isConnected = ConnectivityReceiver.isConnected();
            showSnack(isConnected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }


    /**
     * Switches between two screens. When connected, the form in rel_main is shown, the frame is
     * hidden and the animation stops, with a white message. When offline, the form is hidden and a
     * looping antenna animation plays in the frame, with a red message.
     */
    private void showSnack(boolean isConnected) {


        String message;
        int color;
        if (isConnected) {

            color = Color.WHITE;
            rel_main.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            animationView.cancelAnimation();
            message = "Good! Connected to Internet";


        } else {

            color = Color.RED;
            animationView.setImageAssetsFolder("images/");
            animationView.setAnimation("antenna.json");
            animationView.loop(true);
            animationView.playAnimation();
            rel_main.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            message = "Sorry! Not connected to internet";
        }
        // The snackbar is anchored on rel_main and its built-in text view is recoloured to match
        // the state.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.rel_main_logincheck), message, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();
    }

    /**
     * Builds a non-cancelable, untitled dialog that plays a looping loading animation; the dialog
     * field holds it so it can be dismissed later.
     */
    private void showDialogLoadingProcess() {

        dialog = new Dialog(SignInCheckingActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_main, null);
        animationLoading = view.findViewById(R.id.animation);
        animationLoading.setImageAssetsFolder("images/");
        animationLoading.setAnimation("loading.json");
        animationLoading.loop(true);
        animationLoading.playAnimation();
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Runs the sign-in POST off the main thread. onPreExecute blocks the screen with pDialog and
     * onPostExecute sorts the reply into three outcomes.
     */
    private class MyAsyncSignInCheckTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SignInCheckingActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.show();
            // Made non-cancelable so the user cannot leave the dialog while the request and any
            // photo download are running.
            pDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset first so that any exception before reading finishes leaves null, which
            // onPostExecute reports as a general failure.
            output = null;
            HttpsURLConnection conn = null;
            URL url;
            try {
                url=new URL("https://portal.example/app_service/artsandscience/students_corner/rfid_info.php");
                conn = (HttpsURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.connect();

                // Field names are what the server expects; each value is a string taken from the
                // execute arguments in order.
                JSONObject loginData = new JSONObject();
                loginData.put("student_id", params[0]);
                loginData.put("password", params[1]);
                loginData.put("imei", params[2]);
                loginData.put("lat", params[3]);
                loginData.put("long", params[4]);
                loginData.put("time", params[5]);
                loginData.put("version", params[6]);
                loginData.put("app_type",params[7]);
                loginData.put("fcm_id", params[8]);

                // The JSON is written as UTF-8 bytes, and the reply is read right after through
                // getInputStream.
                DataOutputStream os = new DataOutputStream(conn.getOutputStream());
                os.write(loginData.toString().getBytes("UTF-8"));

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder result = new StringBuilder();
                try {
                    // Lines are joined without separators, so a multi-line reply becomes one
                    // string before it is parsed as JSON.
                    while( (output = bufferedReader.readLine()) != null )
                        result.append(output);
                }
                catch (IOException e){ output = null; throw e; }
                output = result.toString();

                os.flush();
                os.close();

            } catch (MalformedURLException e) {
                Log.e("malformed", "malformed");

            } catch (ProtocolException e) {
                Log.e("protocol", "protocol");

            } catch (IOException e) {
                Log.e("ioexception", "ioexception");

            } catch (JSONException e) {
                Log.e("jsonexception", "jsonexception");

            } finally {
                // Runs on both success and failure, so the connection is released either way.
                if (conn != null) conn.disconnect();
            }
            // This assigns the activity field, not the StringBuilder declared inside the try, so
            // MyRFIDTask can later store and forward the same reply.
            result = output;
            return output;
        }


        @Override
        protected void onPostExecute(String result) {

            // Three outcomes: null means the request failed, the literal text "null" (in any case)
            // means the server rejected the credentials, and anything else is parsed as the
            // profile.
            if (result == null) {
                pDialog.dismiss();
                Toasty.error(SignInCheckingActivity.this, "Something went wrong !", Toast.LENGTH_SHORT, true).show();
            } else {
                if (!result.equalsIgnoreCase("null")) {
                    ReturnThreadResult(result);

                } else {
                    pDialog.dismiss();
                    Toasty.error(SignInCheckingActivity.this, "Invalid Credentials !", Toast.LENGTH_SHORT, true).show();
                }


            }
        }

    }
    /**
     * Expects a JSON object with "student_id". A value of "-1" marks an outdated app; any other
     * value also needs "photo_url" and "imei". A missing key or non-JSON text ends in the
     * JSONException handler, which dismisses the progress dialog.
     */
    private void ReturnThreadResult(String result) {

        if(!result.equalsIgnoreCase("null")) {
            try {
                JSONObject profile = new JSONObject(result);

                String student_id =  profile.getString("student_id");

                if(student_id.equalsIgnoreCase("-1")){
                    pDialog.dismiss();
                    // The non-cancelable dialog leaves one way out: its Ok button opens the store
                    // listing and closes this activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignInCheckingActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("Your current version is outdated. Go to play store and update Students Corner app");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // Tries the store app's market: scheme first. If no activity
                                // handles it, ActivityNotFoundException falls back to the same
                                // listing on the web.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lanronia.studentscorneriguru")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lanronia.studentscorneriguru")));
                            }

                            finish();

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

                else {

                     profile_photo = profile.getString("photo_url");
                     imei_no =  profile.getString("imei");


                    // Case-insensitive comparison of the identifier sent by this device with the
                    // one on record. For example, a device that sent one ANDROID_ID while the
                    // server stores another is rejected here.
                    if (IMEI_Number_Holder.equalsIgnoreCase(imei_no)) {


                        if(profile_photo!=null) {

                            // pDialog stays open on this path and is dismissed by MyRFIDTask once
                            // the photo step finishes.
                            new MyRFIDTask().execute(profile_photo);


                        }

                        else{

                            Toasty.error(SignInCheckingActivity.this, "Something went wrong! please check", Toast.LENGTH_SHORT, true).show();

                        }

                    } else {
                        pDialog.dismiss();
                        Toasty.error(SignInCheckingActivity.this, "Device mismatch! Use your registered device only!!!", Toast.LENGTH_SHORT, true).show();


                    }
                }
            } catch (JSONException e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
        }

    }

    /**
     * Downloads the profile photo over HTTPS, then hands the stored sign-in reply and the image
     * bytes to MenuActivity.
     */
    private class MyRFIDTask extends AsyncTask<String, Void, Bitmap> {



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Bitmap doInBackground(String... strings) {
            HttpsURLConnection connection = null;
            try {
                photoUrl = new URL(strings[0]);

                // The URL is cast to HttpsURLConnection, so the photo address is expected to be an
                // https URL.
                connection = (HttpsURLConnection) photoUrl.openConnection();
                InputStream inputStream = connection.getInputStream();
                // decodeStream returns null when the response is not a decodable image, and that
                // null is handled the same way as a failed download.
                myBitmap = BitmapFactory.decodeStream(inputStream);

            } catch (IOException e) {
                e.printStackTrace();
                myBitmap = null;
            } finally {
                if (connection != null) connection.disconnect();
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            // An empty array, not null, is passed when there is no bitmap, so the receiver always
            // gets a byte[] extra.
            byte[] byteArray = new byte[0];
            if(bitmap!=null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byteArray = byteArrayOutputStream.toByteArray();
            }
            super.onPostExecute(bitmap);
            // Uses the activity field result set by the sign-in task, which stores the same
            // profile JSON that was validated in ReturnThreadResult.
            Shared_preference.setProfileData(SignInCheckingActivity.this, result);
            Intent intent = new Intent(SignInCheckingActivity.this, MenuActivity.class);
            intent.putExtra("result", result);
            intent.putExtra("bitmap", byteArray);
            startActivity(intent);
            // Dismissed only after the next activity is started, and finish removes sign-in from
            // the back stack.
            pDialog.dismiss();
            finish();

        }
    }

    /**
     * Shows an indefinite snackbar on the content root that stays until its action is tapped; both
     * texts come from string resources.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

}
