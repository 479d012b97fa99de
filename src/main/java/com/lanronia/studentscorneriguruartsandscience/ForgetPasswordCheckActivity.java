/*
 * Lets a student ask for a password reset by sending a six-character registration number, with the
 * device identifier passed in the launching intent, to a forgot-password endpoint. A click on the
 * next button checks the input and starts an AsyncTask. The task posts JSON on a worker thread and
 * hands the raw reply back on the UI thread. That reply is then parsed for a status that picks the
 * message shown, and the screen closes only when a reset was made. Connectivity changes, reported
 * on creation and later through the application-wide listener, swap between the form and an
 * offline animation.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordCheckActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Set to this activity in onCreate and handed to UtilConstants; the annotation only silences
     * the lint warning about a static field holding a Context.
     */
    @SuppressLint("StaticFieldLeak")
    static Context context;
    private View nextFab;
    RelativeLayout rel_main;
    FrameLayout frameLayout;
    LottieAnimationView animationView;
    /**
     * Read once in onCreate for the first snackbar; later network changes arrive through
     * onNetworkConnectionChanged instead of this field.
     */
    private boolean internet;
    ProgressDialog pDialog;
    private String student_id, contact_number, status;
    UtilConstants utilConstants;
    EditText edForgetPass;
    /**
     * Written by the background task and reset to null at the start of each run, so a failed
     * request never returns an earlier reply.
     */
    String output = null;
    private String result;
    String imei_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_forget_password_check);
        context = ForgetPasswordCheckActivity.this;

        // Null when the caller put no "imei" extra, in which case org.json's put drops the "imei"
        // key from the request body instead of sending a value.
        imei_no = getIntent().getStringExtra("imei");

        edForgetPass = findViewById(R.id.edAppNoForget);
        nextFab = findViewById(R.id.nextFab);
        rel_main = findViewById(R.id.rel_main_forgetcheck);
        animationView = findViewById(R.id.animation_view_forget);
        frameLayout = findViewById(R.id.frame_forget);

        utilConstants = new UtilConstants(context);
        internet = utilConstants.checkConnection();

        // Runs before any click so the form or the offline animation is already chosen when the
        // screen first appears.
        showSnack(internet);

        nextFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input gives "Invalid Credentials", and any other length than six gives
                // "Please enter valid number". For example, "12345" has length 5 and gets the
                // second warning.
                if (!edForgetPass.getText().toString().isEmpty()) {
                    String reg_num = edForgetPass.getText().toString();
                    if (reg_num.length() == 6) {
                        // The argument order must match param[0..2] in doInBackground:
                        // registration number, device identifier, then app type.
                        new ForgetPassCheckTask().execute(reg_num, imei_no, "Student");
                    } else {
                        Toasty.warning(ForgetPasswordCheckActivity.this, "Please enter valid number !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toasty.warning(ForgetPasswordCheckActivity.this, "Invalid Credentials !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, while doInBackground runs on a worker
     * thread. The shared pDialog is therefore created before the request and dismissed only after
     * the request ends.
     */
    private class ForgetPassCheckTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ForgetPasswordCheckActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.show();
            // Not cancelable, so the user can't close the dialog with back while the request is
            // running; onPostExecute is what dismisses it.
            pDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... param) {
            output = null;
            final String urlString_forgetpass = "https://portal.example/app_service/artsandscience/students_corner/forget_password.php";
            HttpsURLConnection httpcon = null;
            try {
                URL url = new URL(urlString_forgetpass);
                httpcon = (HttpsURLConnection) url.openConnection();
                httpcon.setDoOutput(true);
                httpcon.setRequestMethod("POST");
                httpcon.setRequestProperty("Content-Type", "application/json");
                // The body is written after connecting, and reading the input stream is what waits
                // for the server's reply.
                httpcon.connect();
                JSONObject data = new JSONObject();
                data.put("reg_no", param[0]);
                data.put("imei", param[1]);
                data.put("app_type", param[2]);
                DataOutputStream wr = new DataOutputStream(httpcon.getOutputStream());
                // writeBytes sends one byte per char, the low eight bits of each.
                wr.writeBytes(data.toString());
                // getInputStream throws an IOException for an HTTP error status. That case lands
                // in the IOException handler and leaves output null.
                BufferedReader in = new BufferedReader(new InputStreamReader(httpcon.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                try {
                    // readLine strips line endings, so a reply spread over several lines is joined
                    // into one string with no separators.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                } catch (IOException ex) {
                    throw ex;
                }
                output = response.toString();

                wr.flush();
                wr.close();

            } catch (MalformedURLException e) {
                Log.e("malformed", "malformed");
            } catch (ProtocolException px) {
                Log.e("protocol", "protocol");
            } catch (IOException p) {
                Log.e("ioexception", "ioexception");
                p.printStackTrace();
            } catch (JSONException p) {
                Log.e("jsonexception", "jsonexception");
            } finally {
                // Runs on both success and failure, so the connection is released even when a
                // request step throws.
                if (httpcon != null) httpcon.disconnect();
            }
            // Returns the field. It is cleared at the start, so when the request throws the result
            // is null.
            result = output;
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // Three outcomes: null means the request failed, the literal text "null" in any case
            // means no match for the number, and anything else is parsed as JSON.
            if (result == null) {
                Toasty.error(ForgetPasswordCheckActivity.this, "Something went wrong !", Toast.LENGTH_SHORT, true).show();
            } else if (!result.equalsIgnoreCase("null")) {
                ReturnThreadResult(result);
            } else {
                Toasty.error(ForgetPasswordCheckActivity.this, "Invalid Credentials !", Toast.LENGTH_SHORT, true).show();
            }

        }
    }

    /**
     * getString throws if "student_id", "status" or "contact_number" is missing, and that goes to
     * the catch toast. A status other than the three checked shows nothing, and only "Password
     * Reset" closes the screen.
     */
    private void ReturnThreadResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                student_id = jsonObject.getString("student_id");
                status = jsonObject.getString("status");
                contact_number = jsonObject.getString("contact_number");

                if (status.equalsIgnoreCase("Invalid Registartion Number")) {
                    Toasty.error(this, "Invalid Registartion Number", Toast.LENGTH_SHORT, true).show();
                } else if (status.equalsIgnoreCase("No Mobile Number")) {
                    Toasty.error(this, "Mobile number not updated! Contact your class incharge.", Toast.LENGTH_SHORT, true).show();
                } else if (status.equalsIgnoreCase("Password Reset")) {
                    Toasty.info(this, "Password sent your registered mobile number", Toast.LENGTH_SHORT, true).show();
                    // Closing the screen returns the user to the previous activity once the
                    // password has been sent.
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
                Toasty.error(this, "Something went wrong! please check", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    //    check connectivity
    @Override
    public void onResume() {
        // Registering in onResume makes this activity the target of the application's connectivity
        // callbacks each time it comes to the foreground.
        super.onResume();
        // register connection status listener
        MyApplication.getInstance().setConnectivityListener(this);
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
     * When connected, the form is shown and the animation is stopped and hidden. When not
     * connected, the looping antenna animation from assets/images is shown in place of the form.
     * Either way a long snackbar reports the state, in white text or red text.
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
        Snackbar snackbar = Snackbar.make(findViewById(R.id.rel_main_forgetcheck), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        // snackbar_text is the Material library's id for the snackbar's message view, used here
        // only to recolor the text.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();
    }
}
