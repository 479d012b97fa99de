/*
 * Lets a student set a new password once several gates pass in order: connectivity, fine location
 * permission, GPS enabled, matching passwords of valid length, then phone-state permission. The
 * gates run inside the next button's click handler, and location state kept in UtilConstants
 * supplies the latitude, longitude and update time. A background task posts these, together with
 * the student id from the intent, the password, a device identifier and the app type, to a
 * password-update endpoint. A "Success" reply clears the remember-me flag, opens
 * SignInCheckingActivity and finishes both the menu screen and this one. Network callbacks swap
 * the form for an offline animation, and pressing back asks for confirmation.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.google.android.material.textfield.TextInputLayout;
import com.lanronia.studentscorneriguruartsandscience.Utils.AppConstants;
import com.lanronia.studentscorneriguruartsandscience.Utils.Shared_preference;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GenratePasswordActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    Context context;
    private View nextFab;
    EditText edPassword, edConfPass;
    RelativeLayout rel_main;
    FrameLayout frameLayout;
    LottieAnimationView animationView;
    private boolean internet;
    ProgressDialog pDialog;
    String output = null, result;
    UtilConstants utilConstants;
    TelephonyManager telephonyManager;
    TextInputLayout password_eye, confPass;
    /**
     * Taken from the "student_id" intent extra and sent as-is; it is null when the launching
     * intent didn't set it.
     */
    String studID = null;
    /**
     * Filled just before the request: from ANDROID_ID above API 28, from
     * TelephonyManager.getDeviceId() otherwise.
     */
    String IMEI_Number_Holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_genrate_password);
        context = GenratePasswordActivity.this;

        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        studID = getIntent().getStringExtra("student_id");

        rel_main = findViewById(R.id.rel_main_genratecheck);
        animationView = findViewById(R.id.animation_view_genrate);
        frameLayout = findViewById(R.id.frame_genrate);

        nextFab = findViewById(R.id.nextFab);

        edPassword = findViewById(R.id.edPassword);
        edConfPass = findViewById(R.id.edConfPassword);
        password_eye = findViewById(R.id.edPassword_eye);
        confPass = findViewById(R.id.edConfPass_eye);

        utilConstants = new UtilConstants(context);
        // The location callback, request and settings request are set up once here, before any
        // click reaches startLocationUpdates.
        utilConstants.createLocationCallback();
        utilConstants.createLocationRequest();
        utilConstants.buildLocationSettingsRequest();

        nextFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked again on every click. When offline, only the offline
                // view is shown and nothing is sent.
                internet = utilConstants.checkConnection();
                if (!internet) {
                    showSnack(internet);
                } else {
                    // Without fine location permission, the click only shows an indefinite
                    // snackbar whose OK button requests it, so the user must tap next again after
                    // granting.
                    if (ContextCompat.checkSelfPermission(GenratePasswordActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        showSnackbar(R.string.permission_rationale, android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Request permission
                                ActivityCompat.requestPermissions(GenratePasswordActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE);
                            }
                        });
                    } else {
                        // startLocationUpdates is called on both paths, but when GPS is off the
                        // click returns right away, so a password is sent only on a click made
                        // while GPS is on.
                        if (utilConstants.CheckGpsStatus()) {
                            utilConstants.startLocationUpdates();
                        } else {
                            utilConstants.startLocationUpdates();
                            return;
                        }
                        // Latitude and longitude are stored as strings on utilConstants and then
                        // read back below as the request's lat and long values.
                        utilConstants.mLatitude = String.valueOf(utilConstants.mCurrentLocation.getLatitude());
                        utilConstants.mLongitute = String.valueOf(utilConstants.mCurrentLocation.getLongitude());
                        utilConstants.mLastUpdateTime.toString();

                        final String password_txt = edPassword.getText().toString();
                        String confirm_password_txt = edConfPass.getText().toString();
                        String lati = utilConstants.mLatitude.toString();

                        String longi = utilConstants.mLongitute.toString();
                        String time = utilConstants.mLastUpdateTime.toString();

                        // Equality is checked before length, so mismatched entries always get
                        // "Enter the same password!" whatever their length.
                        if (password_txt.equals(confirm_password_txt)) {
                            // length() counts the EditText's characters; > 7 and < 16 accepts 8
                            // through 15, so a 16-character password gets the length warning.
                            if (edPassword.length() > 7 && edPassword.length() < 16) {
                                // Phone-state permission is requested only after the password
                                // passes both checks, and the request is sent only on a later
                                // click once it is granted.
                                if (ContextCompat.checkSelfPermission(GenratePasswordActivity.this,
                                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                    showSnackbar(R.string.permission_read_phone, android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Request permission
                                            ActivityCompat.requestPermissions(GenratePasswordActivity.this,
                                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                                    AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE);
                                        }
                                    });
                                } else {

                                    // Above Android 9 (API 28), the secure ANDROID_ID setting is
                                    // used as the device identifier; on older versions the
                                    // telephony device id is used.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                        //---- ANDROID ID ----
                                        IMEI_Number_Holder = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        //---- IMEI number ----
                                        IMEI_Number_Holder = telephonyManager.getDeviceId();
                                    } else {
                                        IMEI_Number_Holder = telephonyManager.getDeviceId();
                                    }

                                    // The argument order must match param[0..6] in doInBackground:
                                    // id, password, device identifier, lat, long, time, then app
                                    // type.
                                    new MyAsyncPasswordCheckTask().execute(studID, password_txt, IMEI_Number_Holder, lati, longi, time, "student");

                                }
                            } else {
                                Toasty.warning(GenratePasswordActivity.this, "Password length 8-16 characters!", Toast.LENGTH_SHORT, true).show();
                            }

                        } else {
                            Toasty.warning(GenratePasswordActivity.this, "Enter the same password!", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests location permission on each resume while it is missing, and registers for
        // connectivity changes.
        if (!utilConstants.checkPermissions()) {
            requestPermission();
        }
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Asks for fine location directly only when no rationale is due; when a rationale should be
     * shown, nothing is requested here and the click handler's snackbar covers it.
     */
    private void requestPermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (!shouldProvideRationale) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Matches only strings of at least four non-whitespace characters containing a digit, a
     * lowercase letter, an uppercase letter and one of @#$%^&+=. For example, "Ab1@" matches and
     * "Ab1c" does not.
     */
    private boolean isValidPassword(final String password) {
        Pattern pattern;
        Matcher matcher;
        final String PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$";
        pattern = Pattern.compile(PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    /**
     * Same swap as the connectivity callback: the form is shown when connected, and the looping
     * antenna animation when not. A long snackbar in white or red text reports the state.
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
        Snackbar snackbar = Snackbar.make(findViewById(R.id.rel_main_genratecheck), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();
    }

    /**
     * Shows a modal progress dialog on the UI thread, posts the JSON on a worker thread, then
     * dismisses the dialog and hands the reply to ReturnThreadResult.
     */
    private class MyAsyncPasswordCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GenratePasswordActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.show();
            pDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... param) {
            // Cleared first so any thrown exception leaves null as the result rather than an
            // earlier reply.
            output = null;
            final String password_update = "https://portal.example/app_service/artsandscience/students_corner/password_update.php";
            HttpsURLConnection httpcon = null;
            try {
                URL url = new URL(password_update);
                httpcon = (HttpsURLConnection) url.openConnection();
                httpcon.setDoOutput(true);
                httpcon.setRequestMethod("POST");
                httpcon.setRequestProperty("Content-Type", "application/json");
                httpcon.connect();
                JSONObject data = new JSONObject();
                data.put("student_id", param[0]);
                data.put("password", param[1]);
                data.put("imei", param[2]);
                data.put("lat", param[3]);
                data.put("long", param[4]);
                data.put("time", param[5]);
                data.put("app_type", param[6]);

                DataOutputStream wr = new DataOutputStream(httpcon.getOutputStream());
                // Encoded as UTF-8, so non-ASCII characters in the password reach the server as
                // full multi-byte sequences.
                wr.write(data.toString().getBytes("UTF-8"));

                // Waits for the reply; an HTTP error status makes getInputStream throw, which ends
                // in the IOException handler with output null.
                BufferedReader in = new BufferedReader(new InputStreamReader(httpcon.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                try {
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } catch (IOException ex) {
                    throw ex;
                }

                output = response.toString();
                // keep only the text after the last ')'
                output = output.substring(output.lastIndexOf(')') + 1);

                wr.flush();
                wr.close();

            } catch (MalformedURLException e) {
                Log.e("malformed", "malformed");
            } catch (ProtocolException px) {
                Log.e("protocol", "protocol");
            } catch (IOException p) {
                Log.e("ioexception", "ioexception");
            } catch (JSONException p) {
                Log.e("jsonexception", "jsonexception");
            } finally {
                if (httpcon != null) httpcon.disconnect();
            }
            result = output;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            // A null result and the literal text "null" are treated alike as failure.
            if (result != null && !result.equalsIgnoreCase("null")) {
                ReturnThreadResult(result);
            } else {
                Toasty.error(GenratePasswordActivity.this, "Something went wrong! please check", Toast.LENGTH_SHORT, true).show();
            }

        }
    }

    private void ReturnThreadResult(String result) {
        // Only a reply equal to "Success" in any letter case does anything; any other reply leaves
        // the screen open with no message.
        if (result.equalsIgnoreCase("Success")) {
            Toasty.success(this, "user registered successfully", Toast.LENGTH_SHORT).show();
            // Turns remember-me off, so the sign-in screen opened next starts without it.
            Shared_preference.setCheckRememberME(context, false);
            startActivity(new Intent(GenratePasswordActivity.this, SignInCheckingActivity.class));
            // menuActi is a static reference to the menu screen; it is finished only when set, so
            // after sign-in the user can't go back to it.
            if (MenuActivity.menuActi != null) {
                MenuActivity.menuActi.finish();
            }
            finish();
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the message up until its action is tapped or another snackbar
     * replaces it.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId, View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Back no longer leaves directly. The dialog can't be cancelled by tapping outside it or
     * pressing back, so only "yes" closes the screen, and "No" just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GenratePasswordActivity.this);
        builder.setCancelable(false);
        builder.setMessage("Do you really want to go back!");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
