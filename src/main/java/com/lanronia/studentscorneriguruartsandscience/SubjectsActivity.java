/*
 * Shows a student's subjects as a list of cards, filled either from a JSON array passed in by the
 * starting screen or, when none is passed, from the local Subjects table. A pull to refresh posts
 * the student and class ids to the subjects service. A usable reply is stored in the shared result
 * field and handed to the same parser, which rewrites both the table and the list; the adapter is
 * then told to redraw. The adapter and the item click handler both index the one subjectList, so
 * their positions match. The bottom bar's documents item fetches other materials for the class and
 * opens them in another screen.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.lanronia.studentscorneriguruartsandscience.Handler.DatabaseHandlerSubjects;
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
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * result holds the raw JSON array text. It comes first from the intent, is overwritten by each
     * refresh reply, and is read only by fetchListData. classID and studID also come from the
     * intent and are forwarded in every request and to the unit screen.
     */
    String result = null, classID = null, studID = null;
    boolean internet;
    UtilConstants utilConstants;
    ListView subjectListView;
    ArrayList<Subjects> subjects_data;
    /**
     * dbs is used to clear and read the table, while a second handler, dbHandlerSubjects, does the
     * inserts in fetchListData. Both are built with this activity as their context when the
     * activity object is created.
     */
    DatabaseHandlerSubjects dbs = new DatabaseHandlerSubjects(this);
    /**
     * subjectList is what the adapter draws and what a tap indexes into. Once the adapter is
     * attached, every change to it needs a notifyDataSetChanged on the adapter before the screen
     * shows it.
     */
    List<SubjectDetail> subjectList = new ArrayList<>();
    Typeface face;
    Context context;
    SwipeRefreshLayout swipeRefreshLayout;
    private Animator spruceAnimator;
    ListViewAdapter listViewAdapter;
    BottomNavigationView navigation;
    ProgressDialog progressDialog;

    public SubjectsActivity() {
        subjects_data = new ArrayList<>();
    }

    DatabaseHandlerSubjects dbHandlerSubjects = new DatabaseHandlerSubjects(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_subjects);
        context = this;
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_subject);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Subjects");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        utilConstants = new UtilConstants(context);
        Intent intent = getIntent();
        result = intent.getStringExtra("result");
        classID = intent.getStringExtra("class_id");
        studID = intent.getStringExtra("student_id");

        navigation = findViewById(R.id.navigation);
        // The refresh layout must be found before the list is loaded further down, because
        // fetchListData switches its spinner off.
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Set the color scheme of the SwipeRefreshLayout by providing 3 color resource ids
        swipeRefreshLayout.setColorSchemeResources(R.color.color_primary_3, R.color.colorAccent, R.color.blue);
        // Set listener for refresh event.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Use the passed JSON when present, otherwise fall back to the local database
        if (result != null) {
            fetchListData();
        } else {
            Set_Referash_Data();
        }
        // The list is filled before the adapter is attached, so the first draw already shows the
        // rows; getCount reads the list size on each call.
        subjectListView = findViewById(R.id.listView_subjects);
        subjectListView.setDividerHeight(1);
        listViewAdapter = null;
        listViewAdapter = new ListViewAdapter(this);
        subjectListView.setAdapter(listViewAdapter);
        listViewAdapter.notifyDataSetChanged();
        subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes subjectList directly, matching the position getView
                // drew. Only a paper type of "0" leads on to the unit list. For example, a row
                // with paper_type "1" shows the warning instead.
                SubjectDetail subjectDetail = subjectList.get(i);
                if (subjectDetail.paper_type.toString().equalsIgnoreCase("0")) {
                    Intent intent = new Intent(SubjectsActivity.this, UnitListActivity.class);
                    intent.putExtra("subject_id", subjectDetail.sub_id.toString());
                    intent.putExtra("subject_name", subjectDetail.sub_name.toString());
                    intent.putExtra("class_id", classID);
                    intent.putExtra("student_id", studID);
                    startActivity(intent);
                } else {
                    Toasty.warning(SubjectsActivity.this, "No data! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Only the documents item is handled, and it starts the other-materials request
                // with the class id. Returning false leaves the tapped item unselected in the bar.
                switch (menuItem.getItemId()) {
                    case R.id.navigation_docu: {
                        new MyAsyncDocumentsTask().execute(classID);
                    }
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Deletes every row of the Subjects table through dbs. It is called only from fetchListData
     * after the JSON text has parsed as an array, so a reply that fails to parse never empties the
     * table.
     */
    public void removeAll() {
        SQLiteDatabase db = this.dbs.getWritableDatabase();
        // If whereClause is null, it will delete all rows.
        db.delete("Subjects", null, null);
    }

    /**
     * Rebuilds both lists from the local table. Clearing them first keeps repeated calls from
     * duplicating rows. Row order follows Get_AllSubjects().
     */
    private void Set_Referash_Data() {
        subjects_data.clear();
        subjectList.clear();
        ArrayList<Subjects> storedSubjects = dbs.Get_AllSubjects();
        for (int i = 0; i < storedSubjects.size(); i++) {
            int id = storedSubjects.get(i).get_id();
            String get_sub_id = storedSubjects.get(i).get_sub_id();
            String get_sub_name = storedSubjects.get(i).get_sub_name();
            String get_sub_code = storedSubjects.get(i).get_sub_code();
            String get_paper_type = storedSubjects.get(i).get_paper_type();
            String get_sub_credit = storedSubjects.get(i).get_sub_credit();
            String get_regulation = storedSubjects.get(i).get_regulation();
            String get_staff_id = storedSubjects.get(i).get_staff_id();
            String get_staff_name = storedSubjects.get(i).get_staff_name();
            String get_gender = storedSubjects.get(i).get_gender();

            Subjects subject = new Subjects();
            subject.set_id(id);
            subject.set_sub_name(get_sub_name);
            subject.set_sub_code(get_sub_code);
            subject.set_paper_type(get_paper_type);
            subject.set_sub_credit(get_sub_credit);
            subject.set_regulation(get_regulation);
            subject.set_staff_id(get_staff_id);
            subject.set_staff_name(get_staff_name);
            subject.set_gender(get_gender);
            subjects_data.add(subject);
            subjectList.add(new SubjectDetail(
                    get_sub_id, get_sub_name, get_sub_code, get_paper_type, get_sub_credit,
                    get_regulation, get_staff_id, get_staff_name, get_gender));
        }
        // dbs is closed once the read ends; a later removeAll opens it again through
        // getWritableDatabase.
        dbs.close();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // A refresh needs a connection. Without one, the spinner is stopped at once and an
        // indefinite snackbar appears whose OK action has an empty listener, so tapping it only
        // dismisses the bar. With a connection, the request runs through fetchData.
        internet = utilConstants.checkConnection();
        if (!internet) {
            swipeRefreshLayout.setRefreshing(false);
            showSnackbar(R.string.no_internet, android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            listViewAdapter.notifyDataSetChanged();
            fetchData();
        }
    }

    private void fetchData() {
        // The spinner stays on until the reply comes back, applied or not.
        swipeRefreshLayout.setRefreshing(true);
        SubjectRefreshTask subjectRefreshTask = new SubjectRefreshTask();
        // Arguments are positional: params[0] is the student id, params[1] the class id and
        // params[2] the app type, read in that order by doInBackground.
        subjectRefreshTask.execute(studID, classID, "student");
    }

    /**
     * Parses `result` as a JSON array. The table is wiped once it parses. getString throws on any
     * missing key, so a bad element stops the loop: earlier elements stay in the list and table,
     * and the rest are dropped. A non-array `result` leaves both as they were.
     */
    private void fetchListData() {
        swipeRefreshLayout.setRefreshing(false);
        try {
            // result is non-null on both call paths, because onCreate and onPostExecute check it
            // first. Parsing runs before the clear and removeAll, so text that is not an array
            // throws before anything is wiped.
            JSONArray jsonArray = new JSONArray(result);
            subjectList.clear();
            removeAll();
            String sub_id, sub_name, sub_code, paper_type, sub_credit, regulation, staff_id, staffName, gender;
            Log.e("length of array", jsonArray.length() + "");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned into its string form and parsed back into an object; an
                // element that is not an object throws JSONException here.
                JSONObject logDetail = new JSONObject(jsonArray.get(i) + "");
                sub_id = logDetail.getString("subject_id");
                sub_name = logDetail.getString("subject_name");
                sub_code = logDetail.getString("subject_code");
                paper_type = logDetail.getString("paper_type");
                sub_credit = logDetail.getString("subject_credit");
                regulation = logDetail.getString("regulation");
                staff_id = logDetail.getString("staff_id");
                staffName = logDetail.getString("staff_name");
                gender = logDetail.getString("gender");
                SubjectDetail subjectDetail = new SubjectDetail(
                        sub_id, sub_name, sub_code, paper_type, sub_credit,
                        regulation, staff_id, staffName, gender);
                subjectList.add(subjectDetail);

                // Each parsed row is written to the table right after it is added to the list.
                // Both therefore hold the same rows in the same order, up to any failing element.
                dbHandlerSubjects.Add_Subjects(new Subjects(
                        sub_id, sub_name, sub_code, paper_type, sub_credit,
                        regulation, staff_id, staffName, gender));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar up until it is dismissed. title and actionName are
     * string resource ids, resolved here.
     */
    private void showSnackbar(final int title, final int actionName, final View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content),
                getString(title),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionName), listener)
                .show();
    }


    /**
     * Runs the subjects request off the main thread and delivers the reply back on it.
     * doInBackground also stores the reply in result, and onPostExecute relies on that when it
     * calls fetchListData.
     */
    private class SubjectRefreshTask extends AsyncTask<String, String, String> {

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
                // The request body is a JSON object with stud_id, class_id and app_type, taken
                // from params in that order. writeBytes sends each char as a single byte.
                URL url = new URL("https://campus-api.example/app_service/artsandscience/students_corner/subjects.php");
                httpUrlConnection = (HttpsURLConnection) url.openConnection();
                httpUrlConnection.setDoOutput(true);
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpUrlConnection.connect();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("stud_id", params[0]);
                jsonObject.put("class_id", params[1]);
                jsonObject.put("app_type", params[2]);
                printout = new DataOutputStream(httpUrlConnection.getOutputStream());
                printout.writeBytes(jsonObject.toString());
                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string.
                input = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line;
                try {
                    // A read error is rethrown, so a body cut off mid-stream counts as a failed
                    // request.
                    while ((line = input.readLine()) != null) {
                        response.append(line);
                    }
                } catch (IOException e) {
                    throw e;
                }
                inputLine = response.toString();
                // Keep only the part after the last ')' before the JSON array
                int start = inputLine.indexOf('[');
                // Example: for a body "abc)[{...}]", start is 4 and the last ')' before it is at
                // 3, so the text from index 4 on is kept. With no ')' before the array,
                // lastIndexOf gives -1 and the whole body is kept. With no '[' at all, the search
                // covers the whole body.
                inputLine = inputLine.substring(inputLine.lastIndexOf(')', start < 0 ? inputLine.length() : start) + 1);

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
                // The connection is dropped on every path, whether the request succeeded or
                // failed.
                if (httpUrlConnection != null) httpUrlConnection.disconnect();
            }
            Log.e("log sub", "" + inputLine);
            // If a caught error happens before the body is read, inputLine is still null. result
            // then becomes null and onPostExecute takes the no-data branch.
            result = inputLine;
            return inputLine;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("subjects  ", "" + s);
            // A Java null from a failed request and the literal text "null" both count as no data.
            // An empty body passes this check and then fails to parse, leaving the list and table
            // as they were.
            if (s != null && !s.equals("null")) {
                // The shared-preference flag records whether the last refresh returned data.
                // fetchListData turns the spinner off on this branch.
                Shared_preference.setCheckDatabase(SubjectsActivity.this, true);
                fetchListData();
                listViewAdapter.notifyDataSetChanged();
            } else {
                Shared_preference.setCheckDatabase(SubjectsActivity.this, false);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(SubjectsActivity.this, "No Data Found on Subjects!!!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches other materials for the class behind a non-cancelable progress dialog. The dialog is
     * kept in the activity field progressDialog so that onPostExecute can dismiss it.
     */
    private class MyAsyncDocumentsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SubjectsActivity.this);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(final String... params) {
            HttpsURLConnection httpUrlConnection = null;
            String inputLine = null;
            DataOutputStream printout;
            BufferedReader input;
            try {
                URL url = new URL("https://campus-api.example/app_service/artsandscience/students_corner/othermaterials.php");
                httpUrlConnection = (HttpsURLConnection) url.openConnection();
                httpUrlConnection.setDoOutput(true);
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Content-Type", "application/json");
                httpUrlConnection.connect();
                JSONObject jsonObject = new JSONObject();
                // Only the class id is sent in this request.
                jsonObject.put("class_id", params[0]);
                printout = new DataOutputStream(httpUrlConnection.getOutputStream());
                printout.writeBytes(jsonObject.toString());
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
                inputLine = response.toString();
                // Keep only the part after the last ')' before the JSON array
                int start = inputLine.indexOf('[');
                // The body is trimmed the same way as the subjects reply. It is not stored in
                // result, so it never touches the subjects list or table.
                inputLine = inputLine.substring(inputLine.lastIndexOf(')', start < 0 ? inputLine.length() : start) + 1);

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

            return inputLine;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("Other Documents  ", "" + s);
            progressDialog.dismiss();
            // An empty array "[]" or a failed request counts as no documents. Any other text is
            // passed on raw as the "result" extra.
            if (s != null && !s.equals("[]")) {
                Intent in = new Intent(SubjectsActivity.this, OtherDocumentsActivity.class);
                in.putExtra("result", s);
                startActivity(in);
            } else {
                Toasty.info(SubjectsActivity.this, "No data found!!!", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    /**
     * Draws one card per element of subjectList. Both the item and the id for a position are just
     * the position index itself.
     */
    private class ListViewAdapter extends BaseAdapter {
        Context context;

        public ListViewAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return subjectList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            View viewrow;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewrow = inflater.inflate(R.layout.custom_subject_bookview, viewGroup, false);
            CardView card = viewrow.findViewById(R.id.card_view);
            TextView textViewSubject = viewrow.findViewById(R.id.textView2_subject);
            TextView textViewStaff = viewrow.findViewById(R.id.textView2_staff);
            TextView textViewSubCode = viewrow.findViewById(R.id.textView_sub_code);
            TextView textViewSubCredit = viewrow.findViewById(R.id.textView_sub_credit);
            TextView textViewRegulation = viewrow.findViewById(R.id.textView_regulation);
            SubjectDetail subjectDetail = subjectList.get(pos);
            textViewSubject.setText(subjectDetail.sub_name);
            textViewSubject.setTypeface(face);

            // The title prefix follows gender, ignoring case: "female" gives Ms., "MALE" gives
            // Mr., and any other value gets no title. gender must be non-null here, since
            // equalsIgnoreCase is called on it.
            if (subjectDetail.gender.equalsIgnoreCase("Female")) {
                textViewStaff.setText("Faculty : Ms." + subjectDetail.staff_name);
            } else if (subjectDetail.gender.equalsIgnoreCase("Male")) {
                textViewStaff.setText("Faculty : Mr." + subjectDetail.staff_name);
            } else {
                textViewStaff.setText("Faculty : " + subjectDetail.staff_name);
            }
            textViewSubCode.setText("code : " + subjectDetail.sub_code);
            textViewSubCredit.setText("credits : " + subjectDetail.subject_credit);
            textViewRegulation.setText("reg : " + subjectDetail.regulation);
            // Card colour marks the paper type: "0", the only type a tap opens, gets one colour
            // and every other value gets the second.
            if (subjectDetail.paper_type.equals("0")) {
                card.setCardBackgroundColor(Color.parseColor("#5FBEAA"));
            } else {
                card.setCardBackgroundColor(Color.parseColor("#00ddff"));
            }
            return viewrow;
        }

    }

    /**
     * Plain holder for one subject row. Its fields are read directly by the adapter and the click
     * listener, which call String methods on them, so they are expected to be non-null.
     */
    private class SubjectDetail {
        String sub_id, sub_name, sub_code, paper_type, subject_credit;
        String regulation, staff_id, staff_name, gender;

        SubjectDetail(String sub_id, String sub_name, String sub_code, String paper_type,
                      String subject_credit, String regulation, String staff_id, String staff_name, String gender) {
            this.sub_id = sub_id;
            this.sub_name = sub_name;
            this.sub_code = sub_code;
            this.paper_type = paper_type;
            this.subject_credit = subject_credit;
            this.regulation = regulation;
            this.staff_id = staff_id;
            this.staff_name = staff_name;
            this.gender = gender;
        }
    }
}
