/*
 * Lets a student raise a support ticket by picking an issue type and writing a description; Submit
 * then posts both with the class and student ids from the intent. The request runs in
 * SupportDescTask behind a non-cancelable dialog. On any reply other than "fail", a success
 * message is shown and this screen is closed, along with the support list screen when its static
 * reference is set.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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

public class SupportDiscripSubmitActivity extends AppCompatActivity {
    /**
     * Both ids come from the starting intent and are sent unchanged with the ticket.
     */
    private String studID, classID;
    EditText descrip_edt;
    ProgressDialog pDialog;
    Spinner issue_spinner;
    Context context;

    Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_support_discrip_submit);
        context = this;
        Intent intent = getIntent();
        studID = intent.getStringExtra("student_id");
        classID = intent.getStringExtra("class_id");

        issue_spinner = findViewById(R.id.issue_type_spi);
        String[] issueTypes = getResources().getStringArray(R.array.issue);
        // The spinner lists the issue resource array in order, and Submit treats its first entry
        // as no choice.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.my_spinner, issueTypes);
        issue_spinner.setAdapter(arrayAdapter);
        descrip_edt = findViewById(R.id.descrip_edt);

        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_supportDiscp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Support Description");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
    }

    /**
     * Checks run in order, issue type first and then description, and the dialog and task start
     * only when both pass. A description of only spaces passes, since only its length is checked.
     */
    public void Submit(View view) {
        // Position 0 of the spinner is the unselected placeholder
        if (issue_spinner.getSelectedItemPosition() != 0) {
            if (descrip_edt.getText().toString().length() > 0) {
                String myDesc = descrip_edt.getText().toString();
                String myIssue = issue_spinner.getSelectedItem().toString();
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Processing...");
                pDialog.show();
                pDialog.setCancelable(false);
                SupportDescTask descTask = new SupportDescTask();
                // Argument order matters: class id, student id, issue, description and app type
                // map to params[0] through params[4] in doInBackground.
                descTask.execute(classID, studID, myIssue, myDesc,"student");
            } else {
                Toasty.warning(this, "Please enter the description box !", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toasty.warning(this, "Select issue type !", Toast.LENGTH_SHORT).show();
        }
    }

    private class SupportDescTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            HttpsURLConnection httpUrlConnection = null;
            String inputLine = null;
            DataOutputStream printout;
            BufferedReader input;
            try {
                URL url = new URL("https://campus-api.example/app_service/artsandscience/students_corner/add_support.php");
                httpUrlConnection = (HttpsURLConnection) url.openConnection();
                httpUrlConnection.setDoOutput(true);
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpUrlConnection.connect();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("class_id", params[0]);
                jsonObject.put("student_id", params[1]);
                jsonObject.put("issue_type", params[2]);
                jsonObject.put("description", params[3]);
                jsonObject.put("app_type", params[4]);
                printout = new DataOutputStream(httpUrlConnection.getOutputStream());
                // The body is encoded as UTF-8 bytes, so non-ASCII text in the description is sent
                // intact.
                printout.write(jsonObject.toString().getBytes("UTF-8"));
                input = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                try {
                    while ((line = input.readLine()) != null) {
                        response.append(line);
                    }
                } catch (IOException e) {
                    throw e;
                }
                // A read error above fails the request, so only a whole body is kept.
                inputLine = response.toString();
                // Keep only the part after the last ')'
                inputLine = inputLine.substring(inputLine.lastIndexOf(')') + 1);

                printout.flush();
                printout.close();


            } catch (MalformedURLException e) {
                Log.e("malformed", "malformed");
            } catch (ProtocolException e) {
                Log.e("protocol", "protocol");
            } catch (IOException e) {
                Log.e("ioexception", "ioexception");
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e("jsonexception", "jsonexception");
            } finally {
                if (httpUrlConnection != null) httpUrlConnection.disconnect();
            }
            Log.e("log sub", "" + inputLine);
            // inputLine stays null if a caught error happened before it was set, and onPostExecute
            // then reports a failure.
            return inputLine;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("subjects  ", "" + s);
            pDialog.dismiss();
            if (s != null) {
                // Only "fail", in any letter case, counts as a failure. Any other non-null reply,
                // an empty one included, counts as success.
                if (s.equalsIgnoreCase("fail")){
                    Toasty.error(SupportDiscripSubmitActivity.this, "Ticket added failed", Toast.LENGTH_LONG).show();
                }else {
                    Toasty.success(SupportDiscripSubmitActivity.this, "Ticket added successfully", Toast.LENGTH_LONG).show();
                    // supportListActi is a static reference held by the list screen. When it is
                    // set, that screen is finished too, so both close together.
                    if(SupportScreenListActivity.supportListActi != null) {
                        SupportScreenListActivity.supportListActi.finish();
                    }
                    finish();
                }
            } else {
                Toasty.error(SupportDiscripSubmitActivity.this, "Ticket added failed", Toast.LENGTH_LONG).show();
            }

        }
    }
}
