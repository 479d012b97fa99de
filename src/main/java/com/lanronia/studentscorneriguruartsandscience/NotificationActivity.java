/*
 * onCreate shows a modal progress dialog and starts NotificationTask with the student id and the
 * app type. doInBackground posts them as JSON and returns the reply text, or null on any error.
 * onPostExecute closes the dialog and parses the reply as an array into two-line rows. It then
 * shows the list, or hides it and shows the empty message when there are no rows. The list is
 * filled once per activity instance.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanronia.studentscorneriguruartsandscience.Utils.AppConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the "student_id" extra to the notification service and lists the notifications of the
 * reply (an array of title, message, date), or says there are none.
 */
public class NotificationActivity extends AppCompatActivity {
    /**
     * Each row is {title, message, newline, date}.
     */
    List<String[]> notificationList = new ArrayList<>();
    ListView notificationListView;
    TextView noNotificationTv;
    ProgressDialog progressDialog;
    Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_notification);
        String stud_id = getIntent().getStringExtra("student_id");
        notificationListView = findViewById(R.id.listView_notification);
        noNotificationTv = findViewById(R.id.textView_no_notification);
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_notification);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notifications");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        noNotificationTv.setTypeface(face);
        // The dialog is built before the task starts, so onPostExecute always has one to dismiss.
        progressDialog = new ProgressDialog(NotificationActivity.this);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        // The arguments are, in order, the student id and the app type, read by index in
        // doInBackground.
        new NotificationTask().execute(stud_id, "student");
    }

    private class NotificationTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL(AppConstants.NOTIFICATION);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("student_id", arg[0]);
                jsonParam.put("app_type", arg[1]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                // Reading the input sends the body and waits for the reply. Lines are joined with
                // no separator.
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine;
                StringBuilder response1 = new StringBuilder();
                while ((contentLine = is_reader.readLine()) != null) {
                    response1.append(contentLine);
                }
                return_msg = response1.toString();
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                Log.e("ioexception", "ioexception");
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e("jsonexception", "jsonexception");
            } finally {
                // Runs on success and on failure, releasing the connection either way.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {
            progressDialog.dismiss();
            Log.e("Notifications  ", String.valueOf(return_msg));
            // A null reply means the request failed, and it is handled like an empty one.
            if (return_msg != null) {
                try {
                    // A reply that is an object rather than an array throws here. The list then
                    // stays empty and the empty message shows.
                    JSONArray jArray = new JSONArray(return_msg);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        notificationList.add(new String[]{obj.getString("title"),
                                obj.getString("message") + "\n" + obj.getString("date")});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This branch alone hides the list; otherwise the adapter is set with the parsed rows.
            if (notificationList.isEmpty()) {
                noNotificationTv.setVisibility(View.VISIBLE);
                notificationListView.setVisibility(View.GONE);
            } else {
                notificationListView.setAdapter(new TwoLineAdapter(NotificationActivity.this, notificationList, face));
            }
        }
    }
}
