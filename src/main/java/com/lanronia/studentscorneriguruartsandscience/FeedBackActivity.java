/*
 * Shows a rating form for one subject, with twenty-one star ratings in four groups and a remarks
 * box, prefilled from any feedback already saved locally for that subject. onCreate reads the
 * subject and student ids from the launching Intent, stamps the time, binds the views and calls
 * FeedBackLocalDB. Submit checks fine-location permission and GPS, then copies every rating and
 * the remark into activity fields. It then starts MyAsyncTask, which reads those fields and the
 * static location values in UtilConstants on a background thread and POSTs them as JSON. Submit
 * then saves the same ratings through DatabaseHandlerFeedBackForm and closes the screen, while the
 * server reply decides which toast appears.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.lanronia.studentscorneriguruartsandscience.Handler.DatabaseHandlerFeedBackForm;
import com.lanronia.studentscorneriguruartsandscience.Utils.AppConstants;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {
    Context context;
    TextView subjectName ;
    EditText remarks_edt;
    /**
     * Filled only in Submit from RatingBar.getRating via String.valueOf, so 3.5f becomes "3.5";
     * MyAsyncTask reads them later, so they must be set before the task starts.
     */
    String rating1_1,rating1_2,rating1_3,rating1_4,rating1_5;
    String rating2_1,rating2_2,rating2_3,rating2_4,rating2_5,rating2_6;
    String rating3_1,rating3_2,rating3_3,rating3_4,rating3_5;
    String rating4_1,rating4_2,rating4_3,rating4_4,rating4_5;
    /**
     * subject_name, subject_id and student_id come from Intent extras in onCreate and stay null
     * when an extra is absent; feedbackDate is set once, when the screen opens.
     */
    String remark,subject_name = null,subject_id = null,student_id = null,feedbackDate = null;
    RatingBar mRatingBar1_1,mRatingBar1_2,mRatingBar1_3,mRatingBar1_4,mRatingBar1_5;
    RatingBar mRatingBar2_1,mRatingBar2_2,mRatingBar2_3,mRatingBar2_4,mRatingBar2_5,mRatingBar2_6;
    RatingBar mRatingBar3_1,mRatingBar3_2,mRatingBar3_3,mRatingBar3_4,mRatingBar3_5;
    RatingBar mRatingBar4_1,mRatingBar4_2,mRatingBar4_3,mRatingBar4_4,mRatingBar4_5;
    /**
     * Created while the activity object is being constructed, before onCreate, with the activity
     * itself as context; it serves both the prefill lookup and the save in Submit.
     */
    DatabaseHandlerFeedBackForm dbHandlerFeedbacks = new DatabaseHandlerFeedBackForm(this);
    /**
     * Holds what FeedBackLocalDB read; it stays null when nothing is stored for this subject.
     */
    Feedback feed = null;
    UtilConstants utilConstants;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_feed_back);
        context = this;
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_feedactivity);
        setSupportActionBar(toolbar);
        // The toolbar back arrow acts like the system back key and leaves without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Feedback");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // The location helpers are set up here, before Submit relies on CheckGpsStatus and
        // startLocationUpdates; Submit reads the current location that UtilConstants keeps in
        // static fields.
        utilConstants = new UtilConstants(context);
        utilConstants.createLocationCallback();
        utilConstants.createLocationRequest();
        utilConstants.buildLocationSettingsRequest();
        Intent intent = getIntent();
        // subject_id is later passed to Integer.parseInt in Submit, so it must hold a decimal
        // integer such as "12", or the save throws NumberFormatException.
        subject_name = intent.getStringExtra("subject_name");
        subject_id = intent.getStringExtra("subject_id");
        student_id = intent.getStringExtra("student_id");

        Calendar calendar = Calendar.getInstance();
        // Uses the device's default time zone, and the time is taken when the screen opens rather
        // than when Submit is pressed, so a form left open for an hour reports the earlier time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        feedbackDate = simpleDateFormat.format(calendar.getTime());

        remarks_edt = findViewById(R.id.remarks_edt);
        subjectName = findViewById(R.id.TextViewSubject);
        subjectName.setText(subject_name);

        mRatingBar1_1 = findViewById(R.id.ratingBar1_1);
        mRatingBar1_2 = findViewById(R.id.ratingBar1_2);
        mRatingBar1_3 = findViewById(R.id.ratingBar1_3);
        mRatingBar1_4 = findViewById(R.id.ratingBar1_4);
        mRatingBar1_5 = findViewById(R.id.ratingBar1_5);
        mRatingBar2_1 = findViewById(R.id.ratingBar2_1);
        mRatingBar2_2 = findViewById(R.id.ratingBar2_2);
        mRatingBar2_3 = findViewById(R.id.ratingBar2_3);
        mRatingBar2_4 = findViewById(R.id.ratingBar2_4);
        mRatingBar2_5 = findViewById(R.id.ratingBar2_5);
        mRatingBar2_6 = findViewById(R.id.ratingBar2_6);
        mRatingBar3_1 = findViewById(R.id.ratingBar3_1);
        mRatingBar3_2 = findViewById(R.id.ratingBar3_2);
        mRatingBar3_3 = findViewById(R.id.ratingBar3_3);
        mRatingBar3_4 = findViewById(R.id.ratingBar3_4);
        mRatingBar3_5 = findViewById(R.id.ratingBar3_5);
        mRatingBar4_1 = findViewById(R.id.ratingBar4_1);
        mRatingBar4_2 = findViewById(R.id.ratingBar4_2);
        mRatingBar4_3 = findViewById(R.id.ratingBar4_3);
        mRatingBar4_4 = findViewById(R.id.ratingBar4_4);
        mRatingBar4_5 = findViewById(R.id.ratingBar4_5);

        // Must run after every RatingBar is bound, because it sets their ratings directly.
        FeedBackLocalDB();
    }


    /**
     * Prefills the form from the locally stored Feedback for subject_id. Each stored value goes
     * through Float.parseFloat, which reverses the String.valueOf in Submit ("4.0" back to 4.0f);
     * a stored value that is not a number throws NumberFormatException. When nothing is stored,
     * the bars keep their layout defaults.
     */
    private void FeedBackLocalDB() {
        feed =  dbHandlerFeedbacks.Get_Feedbacks(subject_id);
        if(feed != null){
            mRatingBar1_1.setRating(Float.parseFloat(feed.getRat_1_1()));
            mRatingBar1_2.setRating(Float.parseFloat(feed.getRat_1_2()));
            mRatingBar1_3.setRating(Float.parseFloat(feed.getRat_1_3()));
            mRatingBar1_4.setRating(Float.parseFloat(feed.getRat_1_4()));
            mRatingBar1_5.setRating(Float.parseFloat(feed.getRat_1_5()));
            mRatingBar2_1.setRating(Float.parseFloat(feed.getRat_2_1()));
            mRatingBar2_2.setRating(Float.parseFloat(feed.getRat_2_2()));
            mRatingBar2_3.setRating(Float.parseFloat(feed.getRat_2_3()));
            mRatingBar2_4.setRating(Float.parseFloat(feed.getRat_2_4()));
            mRatingBar2_5.setRating(Float.parseFloat(feed.getRat_2_5()));
            mRatingBar2_6.setRating(Float.parseFloat(feed.getRat_2_6()));
            mRatingBar3_1.setRating(Float.parseFloat(feed.getRat_3_1()));
            mRatingBar3_2.setRating(Float.parseFloat(feed.getRat_3_2()));
            mRatingBar3_3.setRating(Float.parseFloat(feed.getRat_3_3()));
            mRatingBar3_4.setRating(Float.parseFloat(feed.getRat_3_4()));
            mRatingBar3_5.setRating(Float.parseFloat(feed.getRat_3_5()));
            mRatingBar4_1.setRating(Float.parseFloat(feed.getRat_4_1()));
            mRatingBar4_2.setRating(Float.parseFloat(feed.getRat_4_2()));
            mRatingBar4_3.setRating(Float.parseFloat(feed.getRat_4_3()));
            mRatingBar4_4.setRating(Float.parseFloat(feed.getRat_4_4()));
            mRatingBar4_5.setRating(Float.parseFloat(feed.getRat_4_5()));
        }
    }

    /**
     * Click handler for the submit control; the View argument is not read. Without fine-location
     * permission it only shows an indefinite snackbar whose OK action requests that permission
     * under AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE, and nothing is read, sent or saved on
     * that call.
     */
    public void Submit(View view){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    //if Permission is not Granted then this will be called...
                    showSnackbar(R.string.permission_rationale,
                            android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Request permission
                                    ActivityCompat.requestPermissions(FeedBackActivity.this,
                                            new String[]{
                                                    Manifest.permission.ACCESS_FINE_LOCATION},
                                            AppConstants.REQUEST_PERMISSIONS_REQUEST_CODE);
                                }
                            });

        } else {
            // With GPS on, the current location is copied into the static mLatitude and mLongitute
            // strings that MyAsyncTask sends. With GPS off, the else branch only starts location
            // updates, and the form stays open and unsaved.
            if (utilConstants.CheckGpsStatus()) {
                //start location updates
                UtilConstants.startLocationUpdates();
                // These reads need UtilConstants.mCurrentLocation to be non-null when Submit runs,
                // or getLatitude throws a NullPointerException.
                UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                UtilConstants.mLastUpdateTime.toString();

                // All twenty-one bars and the remark are copied into fields first, because
                // MyAsyncTask takes no arguments and reads these fields on its background thread.
                rating1_1 = String.valueOf(mRatingBar1_1.getRating());
                rating1_2 = String.valueOf(mRatingBar1_2.getRating());
                rating1_3 = String.valueOf(mRatingBar1_3.getRating());
                rating1_4 = String.valueOf(mRatingBar1_4.getRating());
                rating1_5 = String.valueOf(mRatingBar1_5.getRating());
                rating2_1 = String.valueOf(mRatingBar2_1.getRating());
                rating2_2 = String.valueOf(mRatingBar2_2.getRating());
                rating2_3 = String.valueOf(mRatingBar2_3.getRating());
                rating2_4 = String.valueOf(mRatingBar2_4.getRating());
                rating2_5 = String.valueOf(mRatingBar2_5.getRating());
                rating2_6 = String.valueOf(mRatingBar2_6.getRating());
                rating3_1 = String.valueOf(mRatingBar3_1.getRating());
                rating3_2 = String.valueOf(mRatingBar3_2.getRating());
                rating3_3 = String.valueOf(mRatingBar3_3.getRating());
                rating3_4 = String.valueOf(mRatingBar3_4.getRating());
                rating3_5 = String.valueOf(mRatingBar3_5.getRating());
                rating4_1 = String.valueOf(mRatingBar4_1.getRating());
                rating4_2 = String.valueOf(mRatingBar4_2.getRating());
                rating4_3 = String.valueOf(mRatingBar4_3.getRating());
                rating4_4 = String.valueOf(mRatingBar4_4.getRating());
                rating4_5 = String.valueOf(mRatingBar4_5.getRating());
                remark = remarks_edt.getText().toString();


                // An empty remark blocks the whole submission, including the local save. The
                // length is checked without trimming, so a single space is accepted.
                if (remark.length() > 0) {
                    // The network send starts before the local writes and runs on its own, so its
                    // outcome does not decide whether the ratings are stored locally. The local
                    // row is written through Add_Feedbacks and then Update_FeedBack with identical
                    // values keyed by the parsed subject id.
                    new MyAsyncTask().execute();
                    //Insert to Local DB
                    dbHandlerFeedbacks.Add_Feedbacks(new Feedback(Integer.parseInt(subject_id),subject_name,rating1_1,rating1_2,rating1_3,rating1_4,
                            rating1_5, rating2_1,rating2_2,rating2_3,rating2_4, rating2_5, rating2_6,
                            rating3_1,rating3_2,rating3_3,rating3_4,rating3_5,
                            rating4_1, rating4_2 ,rating4_3, rating4_4,rating4_5));
                    //Update DB
                    dbHandlerFeedbacks.Update_FeedBack(new Feedback(Integer.parseInt(subject_id),subject_name,rating1_1,rating1_2,rating1_3,rating1_4,
                            rating1_5, rating2_1,rating2_2,rating2_3,rating2_4, rating2_5, rating2_6,
                            rating3_1,rating3_2,rating3_3,rating3_4,rating3_5,
                            rating4_1, rating4_2 ,rating4_3, rating4_4,rating4_5));
                    // Closes the form right after the task starts; the task's result is reported
                    // only through the toast in onPostExecute.
                    FeedBackActivity.this.finish();

                } else {
                    Toasty.warning(this, "Please enter the remarks ! ", Toast.LENGTH_SHORT, true).show();
                }

            }  else
            //if not start the location updates
                UtilConstants.startLocationUpdates();
        }



    }
    /**
     * LENGTH_INDEFINITE keeps the snackbar on the content view until its action is tapped or it is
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

    /**
     * Sends the collected feedback in one HTTPS POST and turns the reply into a toast.
     * doInBackground returns the server reply cut after its last ')', or the string "fail" when
     * anything throws.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            HttpsURLConnection connection = null;
            try {
                URL url = new URL("https://app.example/app_service/artsandscience/students_corner/feedback_update.php");
                connection = (HttpsURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.connect();
                JSONArray jsonArray = new JSONArray();
                // The body is this one JSON object encoded as UTF-8. Keys 1.1 to 4.5 mirror the
                // RatingBar grid and carry the rating strings produced in Submit, next to the
                // location, ids, remark and the timestamp taken in onCreate.
                JSONObject obj = new JSONObject();
                obj.put("lat", UtilConstants.mLatitude);
                obj.put("long", UtilConstants.mLongitute);
                obj.put("time", UtilConstants.mLastUpdateTime);
                obj.put("feedback_type", "2");
                obj.put("student_id", student_id);
                obj.put("subject_id", subject_id);
                obj.put("date_of_feedback", feedbackDate);
                obj.put("1.1",rating1_1);
                obj.put("1.2",rating1_2);
                obj.put("1.3",rating1_3);
                obj.put("1.4",rating1_4);
                obj.put("1.5",rating1_5);
                obj.put("2.1",rating2_1);
                obj.put("2.2",rating2_2);
                obj.put("2.3",rating2_3);
                obj.put("2.4",rating2_4);
                obj.put("2.5",rating2_5);
                obj.put("2.6",rating2_6);
                obj.put("3.1",rating3_1);
                obj.put("3.2",rating3_2);
                obj.put("3.3",rating3_3);
                obj.put("3.4",rating3_4);
                obj.put("3.5",rating3_5);
                obj.put("4.1",rating4_1);
                obj.put("4.2",rating4_2);
                obj.put("4.3",rating4_3);
                obj.put("4.4",rating4_4);
                obj.put("4.5",rating4_5);
                obj.put("remarks",remark);
                obj.put("app_type","Student");

                jsonArray.put(obj);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(obj.toString().getBytes("UTF-8"));

                // Asking for the input stream completes the request and waits for the response. An
                // HTTP error status makes getInputStream throw, which reaches the outer catch and
                // yields "fail".
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line1 = null;
                try {
                    // A read error fails the request, so only a whole reply is used.
                    while ((line1 = reader.readLine()) != null)
                        sb.append(line1);

                } catch (IOException e) {
                    throw e;
                }

                String result = sb.toString();
                // Keeps only the text after the last ')': "ok(1)Saved" becomes "Saved", and when
                // there is no ')' lastIndexOf gives -1, so the whole reply is kept.
                result = result.substring(result.lastIndexOf(')') + 1);
                wr.flush();
                wr.close();
                return  result;
            } catch (Exception e) {
            } finally {
                if (connection != null) connection.disconnect();
            }

            // Reached only when the try block threw; the exception is discarded, and every kind of
            // error, JSON or I/O, ends as "fail".
            return  "fail";

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any reply other than "fail", compared ignoring case, counts as success, including an
            // empty reply; null is treated like "fail".
            if(s != null) {
                if (s.equalsIgnoreCase("fail")) {
                    Toasty.error(FeedBackActivity.this, "Feedback Submission Failed", Toast.LENGTH_LONG).show();
                } else {
                    Toasty.success(FeedBackActivity.this, "Feedback Submitted", Toast.LENGTH_LONG).show();
                }
            } else {
                Toasty.error(FeedBackActivity.this, "Feedback Submission Failed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
