/*
 * Lists the subject names of a student's current arrears, taken from a JSON object passed in the
 * launching intent's "result" extra. fetchListDataCurrentArrear reads that object's
 * "current_arrears" array into the static currentArrearList, and only then is the adapter set,
 * because it reads that list directly by position. Each row shows one subject name in the font
 * loaded from assets.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentArrearActivity extends AppCompatActivity {
    /**
     * Static, so it outlives a single instance; it is cleared at the start of each parse so
     * reopening the screen does not duplicate rows.
     */
    static List<CurrentArrearDetail> currentArrearList = new ArrayList<>();
    CurrentArrearDetail currentArrearDetail;
    ListView currentArrearListView;
    ListViewAdapterCurrentArrear listViewAdapter;
    private Animator spruceAnimator;
    String result=null;
    Typeface face;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_current_arrear);
        context=this;
        result=getIntent().getStringExtra("result");
        currentArrearListView = findViewById(R.id.listView_current);
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_current);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null){
            // Get action bar, enable back button & title
            getSupportActionBar().setTitle("Current Arrears");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        // Without a result no adapter is set and the list stays empty.
        if (result != null){
            fetchListDataCurrentArrear();
            currentArrearListView.setAdapter(new ListViewAdapterCurrentArrear(this));
        }

    }

    private void fetchListDataCurrentArrear() {
        currentArrearList.clear();
        try {
            JSONObject obj = new JSONObject(result);
            // "current_arrears" is read as text and parsed again into a JSONArray; a missing key
            // throws and leaves the list empty.
            JSONArray jArray = new JSONArray(obj.getString("current_arrears"));
            for (int i = 0; i < jArray.length(); i++) {
                // Each element is parsed as its own object, and only its subject_name is kept.
                obj = new JSONObject("" + jArray.get(i));
                String subject_name=obj.getString("subject_name");
                CurrentArrearDetail subjectDetails = new CurrentArrearDetail(subject_name);
                currentArrearList.add(subjectDetails);
            }

        }
        catch (JSONException e) {
            // Entries parsed before a JSON error remain in the list and are still displayed.
            e.printStackTrace();
        }
    }

    private class ListViewAdapterCurrentArrear extends BaseAdapter {
        Context context;

        public ListViewAdapterCurrentArrear(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared list, so it matches whatever the last parse
            // produced.
            return currentArrearList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the arrear detail.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.custom_currenntarrear_bookview, parent, false);


            CardView cardView = vi.findViewById(R.id.card_view);
            TextView arrear=vi.findViewById(R.id.textView_current_arrear);
            // The row's text is read from the shared list at the same position the count was based
            // on.
            arrear.setText(currentArrearList.get(position).subject_name);
            // Uses the activity's typeface loaded in onCreate, which is set before the adapter
            // exists.
            arrear.setTypeface(face);

            return vi;
        }


    }



    /**
     * Holds one subject name per arrear row.
     */
    private class CurrentArrearDetail {

        private String subject_name;
        CurrentArrearDetail(String subject_name){

            this.subject_name=subject_name;
        }
    }


}
