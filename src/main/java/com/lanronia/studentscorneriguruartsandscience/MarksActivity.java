/*
 * Lists a student's exams with an arrear summary, and fetches one exam's marks to open the chart
 * screen. onCreate reads the Intent: a summary JSON fills the current and historical arrear counts
 * and the CGPA, and comma-separated exam ids and names build examsList for the list. Tapping an
 * exam runs MyAsyncMarksTask, which POSTs the student id, exam id and app type off the main
 * thread. onPostExecute then either shows a toast or hands the response to ReturnThreadResult,
 * which empties the default Realm and starts MarkChartActivity with the marks JSON.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import es.dmoral.toasty.Toasty;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarksActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    Typeface face;
    UtilConstants utilConstants;
    /**
     * examName first holds the comma-separated names from the Intent, then the name of the exam
     * tapped last, which is passed on to the chart screen.
     */
    String examID=null,studID,output=null,result=null,examName=null;
    List<Exams> examsList=new ArrayList<>();
    TextView historicalTv, currentTv,CGPATv;
    ListView examListView;
    /**
     * Created in onPreExecute and dismissed on every outcome of the task, either in onPostExecute
     * or in ReturnThreadResult.
     */
    ProgressDialog pDialog;
    LinearLayout hist_linear,curr_linear;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Entry counts of the two arrear arrays; a count of zero keeps its summary from opening the
     * detail screen.
     */
    private int historicalArrear=0,currentArrear=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_marks);
        context=this;

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        examListView=findViewById(R.id.listView_marks);
        historicalTv=findViewById(R.id.historical);
        currentTv=findViewById(R.id.current);
        CGPATv=findViewById(R.id.cgpa);
        hist_linear=findViewById(R.id.hist_linear);
        curr_linear=findViewById(R.id.curr_linear);

        hist_linear.setOnClickListener(this);
        curr_linear.setOnClickListener(this);

        Toolbar toolbar=findViewById(R.id.list_view_tool_bar_mark);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Exams");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        utilConstants=new UtilConstants(context);

        Intent intent=getIntent();
        result=intent.getStringExtra("result");
        studID=intent.getStringExtra("student_id");
        examID=intent.getStringExtra("exam_id");
        examName=intent.getStringExtra("exam_name");

        // The two checks are independent, so either part of the screen can be filled without the
        // other.
        if(result!=null){
            fetchListArrears();
        }
        if(examID!=null){
            fetchListSemesterData();
        }

        examListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes examsList directly, matching the rows built by MyAdapterExam.
                Exams exams=examsList.get(i);
                String examIDStr=exams.exam_id.toString();
                examName = exams.exam_name.toString();
                // Parameter order is student id, exam id, then app type, as doInBackground reads
                // params[0], params[1] and params[2].
                new MyAsyncMarksTask().execute(studID, examIDStr, "student");
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The shimmer runs while the screen is visible; fetchListSemesterData stops and hides it
        // once exams are listed, so with no exam ids it keeps running.
        mShimmerViewContainer.startShimmerAnimation();
    }
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
    private void fetchListArrears() {
        JSONArray arrears;
        JSONObject json;
        try {
            json=new JSONObject(result);
            // current_arrears and history_arrears are read as strings and parsed again, and only
            // their element counts are used; CGPA is shown exactly as given. A missing key is only
            // logged, which leaves the text views unset, though counts read before the failure
            // keep their values.
            arrears = new JSONArray(json.getString("current_arrears"));
            currentArrear=arrears.length();

            arrears = new JSONArray(json.getString("history_arrears"));
            historicalArrear=arrears.length();

            String CGPA=json.getString("CGPA");
            currentTv.setText(currentArrear+"");
            historicalTv.setText(""+historicalArrear);
            CGPATv.setText(CGPA);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchListSemesterData() {
        // Ids and names are paired by position, so "11,12" with "Sem 1,Sem 2" gives two exams.
        // examName must be non-null and split into at least as many parts as examID, or this
        // throws.
        String[] examIds = examID.split(",");
        String[] examNames = examName.split(",");
        for (int i = 0; i < examIds.length; i++) {
            examsList.add(new Exams(examIds[i], examNames[i]));
        }
        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);
        examListView.setAdapter(new MyAdapterExam(MarksActivity.this));
    }

    @Override
    public void onClick(View view) {
        // Each summary opens its detail screen only when its count is non-zero, and the whole
        // summary JSON is passed along.
        if(view.getId()==hist_linear.getId()){
            if (historicalArrear != 0) {
                Intent it = new Intent(MarksActivity.this, HistoricalArrearActivity.class);
                it.putExtra("result", result);
                startActivity(it);
            }
        }
        else if(view.getId()==curr_linear.getId()){
            if (currentArrear != 0) {
                Intent it = new Intent(MarksActivity.this, CurrentArrearActivity.class);
                it.putExtra("result", result);
                startActivity(it);
            }
        }
    }
    private void ReturnThreadResult(String result) {
        pDialog.dismiss();
        // The literal text null stands for a reply with no usable data, so no screen opens.
        if (!result.equalsIgnoreCase("null")) {
            try {
                // The default Realm is configured and emptied before the chart opens, so
                // MarkChartActivity starts without scores from an earlier exam; a failure here is
                // only logged and the chart still opens.
                Realm.init(this);
                RealmConfiguration config = new RealmConfiguration.Builder().build();
                Realm.setDefaultConfiguration(config);

                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                realm.deleteAll();
                realm.commitTransaction();
                realm.close();
            }catch (Exception e){
                e.printStackTrace();
            }

            Intent intent=new Intent(MarksActivity.this,MarkChartActivity.class);
            intent.putExtra("mark_results",result);
            intent.putExtra("exam_name",examName);
            startActivity(intent);
        }
    }
    private class MyAsyncMarksTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(MarksActivity.this);
            pDialog.setMessage("Processing...");
            pDialog.show();
            pDialog.setCancelable(false);
        }
        @Override
        protected String doInBackground(String... params) {
            // Reset so that a failure before the reply is read returns null rather than a previous
            // task's reply.
            output = null;
            URL url;
            HttpsURLConnection con = null;
            String Url = "https://portal.example/app_service/artsandscience/students_corner/marks.php";
            try {
                url = new URL(Url);
                con = (HttpsURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/json");
                con.connect();

                //construct JSON data to send
                JSONObject data = new JSONObject();
                data.put("student_id", params[0]);
                data.put("exam_id", params[1]);
                data.put("app_type", params[2]);

                // Send POST output.
                DataOutputStream stringData = new DataOutputStream(con.getOutputStream());
                // The body is the JSON object's text; writeBytes keeps only the low byte of each
                // char, so it carries ASCII values intact.
                stringData.writeBytes(data.toString());

                //get the data from server
                BufferedReader reader = new BufferedReader(new InputStreamReader((con.getInputStream())));
                StringBuilder sb = new StringBuilder();
                try {
                    while ((output = reader.readLine()) != null) {
                        sb.append(output);
                    }
                } catch (IOException e) { output = null; throw e; }
                output = sb.toString();
                stringData.flush();
                stringData.close();
            } catch (MalformedURLException e) {
                Log.e("malformed", "malformed");
            } catch (ProtocolException e) {
                Log.e("protocol", "protocol");
            } catch (IOException e) {
                Log.e("ioexception", "ioexception");
            } catch (JSONException e) {
                Log.e("jsonexception", "jsonexception");
            } finally { if (con != null) con.disconnect(); }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty array means no marks for this exam. Any other reply that is neither null
            // nor the text null goes to ReturnThreadResult, and the remaining cases show the
            // credentials error.
            if ("[]".equalsIgnoreCase(result)) {
                pDialog.dismiss();
                //if there is no data show it as a toast.
                Toasty.info(MarksActivity.this, "No data found !", Toast.LENGTH_SHORT, true).show();
            } else if (result != null && !result.equalsIgnoreCase("null")) {
                ReturnThreadResult(result);
            } else {
                pDialog.dismiss();
                Toasty.error(MarksActivity.this, "Invalid Credentials !", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    /**
     * Each row shows only the exam name on a white card; getCount and getItem read examsList
     * itself, so the rows follow its current contents.
     */
    public class MyAdapterExam extends BaseAdapter
    {
        Context context;
        Exams exams;
        MyAdapterExam(Context c) {
            context = c;
        }
        @Override
        public int getCount() { return examsList.size(); }
        @Override
        public Object getItem(int i) { return examsList.get(i); }
        @Override
        public long getItemId(int i) { return i; }
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view=inflater.inflate(R.layout.custom_exam_bookview,viewGroup,false);

            CardView cardView=view.findViewById(R.id.card_view);
            TextView examText=view.findViewById(R.id.textView_exams);

            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            examText.setText(examsList.get(i).exam_name);
            examText.setTypeface(face);

            return view;
        }
    }
}
