/*
 * First step of changing a password: checks the entered current password against the server and,
 * only on success, opens GenratePasswordActivity for the same student. A click starts
 * ChangePassCheckTask, whose onPreExecute shows a non-cancelable progress dialog, doInBackground
 * POSTs the student id, password and "student" as JSON and reads the reply, and onPostExecute
 * dismisses the dialog and passes a usable reply to ReturnThreadResult. The task and the activity
 * share the fields pDialog, output and result.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

public class ChangePasswordActivity extends AppCompatActivity {
    EditText changePas;
    private View nextFab;
    ProgressDialog pDialog;
    UtilConstants utilConstants;
    String result;
    /**
     * Reset to null at the start of each background run, so any failed request leaves it null.
     */
    String output=null;
    String studID;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_change_password);
        changePas=findViewById(R.id.edChangePass);
        nextFab=findViewById(R.id.nextFab);
            // The student id from the intent is both sent to the server and forwarded to the next
            // screen.
            studID=getIntent().getStringExtra("student_id");
            nextFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a warning instead of starting the request.
                if(!changePas.getText().toString().isEmpty()){
                    String u_pass = changePas.getText().toString();
                    // Argument order matters: doInBackground reads args[0] as u_name, args[1] as
                    // u_pass and args[2] as app_type.
                    new ChangePassCheckTask().execute(studID, u_pass, "student");
                }
                else{
                    Toasty.warning(ChangePasswordActivity.this,"Please enter the current password !",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //handles the result of the password check thread
    public void ReturnThreadResult(String result) {

        try {
            // Expects a JSON object with a "status" key; "Success" and "Failure" are matched
            // case-insensitively, and any other value or unparsable text shows the generic error.
            JSONObject jObj = new JSONObject(result);
            String status = jObj.getString("status");
            if (status.equalsIgnoreCase("Success")) {
                Intent i=new Intent(getApplicationContext(),GenratePasswordActivity.class);
                i.putExtra("student_id",studID);
                startActivity(i);
                // Finishing removes this screen, so going back from the next screen does not
                // return here.
                finish();
            } else if (status.equalsIgnoreCase("Failure")) {
                Toasty.error(this, "Existing password doesn't match", Toast.LENGTH_SHORT, true).show();
            }
            else {
                Toasty.error(this, "Something went wrong !", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toasty.error(this, "Something went wrong !", Toast.LENGTH_SHORT).show();
        }
    }

    //checks the current password
    private class ChangePassCheckTask extends AsyncTask<String, String, String> {

       /* * Before starting background thread Show Progress Dialog * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here and dismissed in onPostExecute; being non-cancelable, it
            // blocks the screen until the reply is handled.
            pDialog = new ProgressDialog(ChangePasswordActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.show();
            pDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... args) {
            output = null;
            HttpsURLConnection connection = null;
            try {

                URL url=new URL("https://api.example/app_service/artsandscience/students_corner/check_password.php");
                connection= (HttpsURLConnection) url.openConnection();
                // setDoOutput is required before writing a request body on this connection.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.connect();

                JSONObject jsonObject=new JSONObject();
                jsonObject.put("u_name",args[0]);
                jsonObject.put("u_pass",args[1]);
                jsonObject.put("app_type",args[2]);

                DataOutputStream os=new DataOutputStream(connection.getOutputStream());
                // The JSON body is written as UTF-8 bytes; requesting the input stream below sends
                // the request and waits for the reply.
                os.write(jsonObject.toString().getBytes("UTF-8"));

                BufferedReader br=new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response=new StringBuilder();
                String inputLine;
                try {
                    // Lines of the reply are joined with no separators, which suits a single JSON
                    // document.
                    while ((inputLine = br.readLine()) != null) {
                        response.append(inputLine);
                    }
                }catch (IOException e){ throw e; }
                output=response.toString();
                os.flush();
                os.close();
            } catch (MalformedURLException e) {
                // Every caught failure only logs and leaves output null, which onPostExecute
                // reports as an error.
                Log.e("malformed","malformed");
            } catch (ProtocolException e) {
                Log.e("protocol","protocol");
            } catch (IOException e) {
                Log.e("ioexception","ioexception");
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e("jsonexception","jsonexception");
            } finally { if (connection != null) connection.disconnect(); }
            result = output;
            return result;
        }

        /**
         * After completing background task Dismiss the progress dialog **/
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();
            // Three outcomes: null (network or parse failure) gives a generic error, the literal
            // text "null" in any case means invalid credentials, and anything else is treated as a
            // JSON reply.
            if (result == null) {

                Toasty.error(ChangePasswordActivity.this, "Something went wrong !",
                        Toast.LENGTH_SHORT, true).show();

            } else if (!result.equalsIgnoreCase("null")) {
                ReturnThreadResult(result);
            } else {
                Toasty.error(ChangePasswordActivity.this,"Invalid Credentials !",
                        Toast.LENGTH_SHORT, true).show();
            }
        }
    }
}
