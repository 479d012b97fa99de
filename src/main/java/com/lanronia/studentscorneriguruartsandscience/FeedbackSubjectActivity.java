/*
 * Shows the subjects stored in the local subject database as a list of cards and, when one is
 * tapped, opens FeedBackActivity for that subject. onCreate reads the student id from the
 * launching intent and copies every stored subject into subjectList through Set_Referash_Data.
 * Only then does it attach ListViewFeedbackAdapter, which draws rows straight from subjectList by
 * position. The click handler indexes the same list, so list order, adapter positions and click
 * positions stay in step. Pulling to refresh only stops the spinner, and fetchListData can append
 * more rows parsed from the JSON text in result.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanronia.studentscorneriguruartsandscience.Handler.DatabaseHandlerSubjects;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubjectActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    Typeface face;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView subjectListView;
    /**
     * JSON array text that fetchListData parses; it starts as null.
     */
    String result = null;
    String classID = null;
    /**
     * Taken from the launching intent's "student_id" extra and passed on unchanged with every
     * click; it stays null if the extra was not supplied.
     */
    String studID = null;
    DatabaseHandlerSubjects dbs = new DatabaseHandlerSubjects(this);
    /**
     * The one source for both the adapter and the click handler: row n on screen is
     * subjectList.get(n).
     */
    List<SubjectDetailFeedBack> subjectList = new ArrayList<SubjectDetailFeedBack>();
    ArrayList<Subjects> subjects_data = new ArrayList<>();
    DatabaseHandlerSubjects dbHandlerSubjects = new DatabaseHandlerSubjects(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_feedback_subject);
        // Loaded once here and applied to each row's subject name in getView.
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        Toolbar myToolBar = findViewById(R.id.list_view_tool_bar_feedback);
        setSupportActionBar(myToolBar);
        myToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("Feedback");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent mainIntent = getIntent();
        studID = mainIntent.getStringExtra("student_id");

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Runs before the adapter is set, so the first getCount call already sees every stored
        // subject.
        Set_Referash_Data();

        subjectListView = findViewById(R.id.listView_subjects_feedback);
        subjectListView.setAdapter(new ListViewFeedbackAdapter(this));

        subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The position matches subjectList because getView built the row at this position
                // from the same index.
                final SubjectDetailFeedBack objBean = subjectList.get(position);
                // sub_name and sub_id are already Strings, so toString returns them unchanged; a
                // null field here would throw NullPointerException.
                String subject_name = objBean.sub_name.toString();
                String subject_id = objBean.sub_id.toString();

                // FeedBackActivity receives three String extras under the keys "subject_name",
                // "subject_id" and "student_id".
                Intent mainIntent = new Intent(FeedbackSubjectActivity.this, FeedBackActivity.class);
                mainIntent.putExtra("subject_name", subject_name);
                mainIntent.putExtra("subject_id", subject_id);
                mainIntent.putExtra("student_id", studID);
                FeedbackSubjectActivity.this.startActivity(mainIntent);

                return;
            }
        });
    }
    private void Set_Referash_Data() {
        // Copies every stored subject into subjects_data and subjectList, in the order
        // Get_AllSubjects returns them.
        ArrayList<Subjects> array_subject_list = dbs.Get_AllSubjects();

        // Each stored subject yields two objects: a Subjects copy added to subjects_data and a
        // SubjectDetailFeedBack row added to subjectList. Both lists therefore grow in the same
        // order, and an empty table leaves both empty, so the list shows no rows.
        for (int i = 0; i < array_subject_list.size(); i++) {
            //Get result one by one
            int _id_s = array_subject_list.get(i).get_id();
            String subject_id = array_subject_list.get(i).get_sub_id();
            String subject_name = array_subject_list.get(i).get_sub_name();
            String subject_code = array_subject_list.get(i).get_sub_code();
            String paper_type = array_subject_list.get(i).get_paper_type();
            String subject_credit = array_subject_list.get(i).get_sub_credit();
            String regulation = array_subject_list.get(i).get_regulation();
            String staff_id = array_subject_list.get(i).get_staff_id();
            String staff_name = array_subject_list.get(i).get_staff_name();
            Subjects dataObj = new Subjects();
            dataObj.set_id(_id_s);
            dataObj.set_sub_name(subject_name);
            dataObj.set_sub_code(subject_code);
            dataObj.set_paper_type(paper_type);
            dataObj.set_sub_credit(subject_credit);
            dataObj.set_regulation(regulation);
            dataObj.set_staff_id(staff_id);
            dataObj.set_staff_name(staff_name);
            subjects_data.add(dataObj);

            // The order must follow the constructor's parameters.
            SubjectDetailFeedBack objectBean = new SubjectDetailFeedBack(subject_id, subject_name, subject_code, paper_type, subject_credit, regulation,staff_id,staff_name);
            subjectList.add(objectBean);
        }
        // Closes the handler once every row has been copied into the two lists.
        dbs.close();
    }
    /**
     * Parses result as a JSON array of objects and appends one SubjectDetailFeedBack per object to
     * subjectList, after any rows already there. It neither clears the list nor notifies the
     * adapter.
     */
    private void fetchListData() {

        try {
            JSONObject accObj = new JSONObject();
            JSONArray jArray = new JSONArray(result);

            Log.e("length of array", "" + jArray.length());

            for (int i = 0; i <= jArray.length() - 1; i++) {
                accObj = new JSONObject("" + jArray.get(i));

                // getString throws JSONException when a key is missing, which ends the loop early;
                // rows added for earlier elements stay in subjectList.
                String subject_id = accObj.getString("subject_id");
                String subject_name = accObj.getString("subject_name");
                String subject_code = accObj.getString("subject_code");
                String paper_type = accObj.getString("paper_type");
                String subject_credit = accObj.getString("subject_credit");
                String regulation = accObj.getString("regulation");
                String staff_id = accObj.getString("staff_id");
                String staff_name = accObj.getString("staff_name");


                SubjectDetailFeedBack objectBean = new SubjectDetailFeedBack(subject_id, subject_name, subject_code, paper_type, subject_credit, regulation,staff_id,staff_name);
                subjectList.add(objectBean);

            }

        } catch (JSONException e) {
            // A parse failure is only logged; the method returns normally, keeping whatever rows
            // it added before the failure.
            e.printStackTrace();
        }

    }
    /**
     * Holds one list row's display values, all as Strings; paper_type chooses the card colour in
     * getView.
     */
    private class SubjectDetailFeedBack {
        String sub_id, sub_code, sub_name, paper_type, subject_credit, regulation,staff_id,staff_name;
        /**
         * Parameters come in the order id, name, code, type, credit, regulation, staff id, staff
         * name. This differs from the field declaration above, where sub_code comes before
         * sub_name.
         */
        SubjectDetailFeedBack(String _subject_id, String _subject_name, String _subject_code, String _paper_type, String _subject_credit, String _regulation,String _staffid,String _staffname) {
            this.sub_id = _subject_id;
            this.sub_name = _subject_name;
            this.sub_code = _subject_code;
            this.paper_type = _paper_type;
            this.subject_credit = _subject_credit;
            this.regulation = _regulation;
            this.staff_id = _staffid;
            this.staff_name = _staffname;
        }

    }

    /**
     * SwipeRefreshLayout calls this on a pull. fetchData only clears the spinner, so no data is
     * reloaded.
     */
    @Override
    public void onRefresh() {
        fetchData();
    }

    private void fetchData() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Keeps no copy of the data and reads the outer activity's subjectList on every call.
     */
    private class ListViewFeedbackAdapter extends BaseAdapter {

        Context context;

        public ListViewFeedbackAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            //Calling SubjectDetailFeedBack array Count
            return subjectList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row object; callers take row data from
            // subjectList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // Inflates a new row on every call and does not reuse the recycled view passed in as
            // v.
            LayoutInflater layoutinflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listView = layoutinflater.inflate(R.layout.custom_subject_bookview, parent, false);

            CardView cardView = listView.findViewById(R.id.card_view);
            TextView subject_namee = listView.findViewById(R.id.textView2_subject);
            TextView code_subject = listView.findViewById(R.id.textView_sub_code);
            TextView credit_subject = listView.findViewById(R.id.textView_sub_credit);
            TextView staff_subject = listView.findViewById(R.id.textView2_staff);
            TextView regulation_subject = listView.findViewById(R.id.textView_regulation);

            final SubjectDetailFeedBack objBean = subjectList.get(position);

            subject_namee.setText(objBean.sub_name);
            subject_namee.setTypeface(face);
            staff_subject.setText("staff : " + objBean.staff_name);
            code_subject.setText("code : " + objBean.sub_code);
            credit_subject.setText("credits : " + objBean.subject_credit);
            regulation_subject.setText("reg : "+objBean.regulation);

            // A paper_type of "0" gives a #5FBEAA card, and any other value, such as "1", gives
            // #00ddff. A null paper_type throws NullPointerException here.
            if (objBean.paper_type.equals("0")) {
                cardView.setCardBackgroundColor(Color.parseColor("#5FBEAA"));
            } else {
                cardView.setCardBackgroundColor(Color.parseColor("#00ddff"));
            }

            return listView;
        }


    }
}
