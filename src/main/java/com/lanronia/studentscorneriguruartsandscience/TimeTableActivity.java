/*
 * Lists a weekly timetable as one card per entry and opens a detail screen for the tapped row.
 * onCreate takes a JSON array string from the "result" extra. fetchListDataTimeTable turns each
 * element into a TimetableDetail holding a date and eight subject/staff pairs. The adapter shows
 * only each entry's date. timeTableList is static and shared: TimeTableDetailActivity looks up the
 * chosen entry in it by the index sent in the intent, so the list must still be filled when the
 * detail screen starts.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.lanronia.studentscorneriguruartsandscience.Handler.DatabaseHandlerSubjects;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableActivity extends AppCompatActivity {

    String result = null,classID=null;
    /**
     * Static so the detail activity can read entries without receiving them in the intent; each
     * parse clears and refills it, replacing whatever a previous instance left.
     */
    static List<TimetableDetail> timeTableList = new ArrayList<TimetableDetail>();
    ListViewAdapterTimetable listViewAdapter;
    ListView timeTableListView;
    Context context;
    Typeface face;
    UtilConstants utilConstants;
    boolean internet;
    TimetableDetail timetableDetail;
    private Animator spruceAnimator;
    DatabaseHandlerSubjects dbs = new DatabaseHandlerSubjects(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_time_table);

        context = this;
        Intent data = getIntent();
        result = data.getStringExtra("result");
        timeTableListView = findViewById(R.id.listView_timetable);
        Toolbar toolbar_fetchtimetable = findViewById(R.id.list_view_tool_bar_timetable);
        setSupportActionBar(toolbar_fetchtimetable);
        toolbar_fetchtimetable.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Weekly TimeTable");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

         face = Typeface.createFromAsset(getAssets(),"circularstdbook.otf");
        utilConstants = new UtilConstants(context);
        // With no result extra, no adapter is set and the list stays empty; the click listener
        // below is still registered but has no rows to fire on.
        if(result != null) {
            fetchListDataTimeTable();
            timeTableListView.setAdapter(new ListViewAdapterTimetable(this));
        }

        timeTableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The entry is kept in a field, but only its index goes to the detail screen,
                // which looks it up again in the static list. For example, tapping the third row
                // sends position 2.
                timetableDetail = timeTableList.get(i);
                Intent detail = new Intent(TimeTableActivity.this,TimeTableDetailActivity.class);
                detail.putExtra("position",i);
                startActivity(detail);
            }
        });

    }


    /**
     * Expects the result to be a JSON array directly, such as [{"date": ..., "subject_name1": ...,
     * "staff_name1": ..., ..., "staff_name8": ...}], where every element carries all seventeen
     * keys. Elements are turned into text and reparsed, so a string holding object text also
     * works.
     */
    private void fetchListDataTimeTable(){
        // Clearing matters because the list is static: without it, opening this screen twice would
        // append the same week again.
        timeTableList.clear();
        try {
            JSONArray jsonArray  = new JSONArray(result);
            Log.e("length of array",""+jsonArray.length());
            for(int i=0;i<jsonArray.length();i++){
                JSONObject itemDetail = new JSONObject(""+jsonArray.get(i));

                String date = itemDetail.getString("date");
                String subject_name1 = itemDetail.getString("subject_name1");
                String staff_name1 = itemDetail.getString("staff_name1");
                String subject_name2 = itemDetail.getString("subject_name2");
                String staff_name2 = itemDetail.getString("staff_name2");
                String subject_name3 = itemDetail.getString("subject_name3");
                String staff_name3 = itemDetail.getString("staff_name3");
                String subject_name4 = itemDetail.getString("subject_name4");
                String staff_name4 = itemDetail.getString("staff_name4");
                String subject_name5 = itemDetail.getString("subject_name5");
                String staff_name5 = itemDetail.getString("staff_name5");
                String subject_name6 = itemDetail.getString("subject_name6");
                String staff_name6 = itemDetail.getString("staff_name6");
                String subject_name7 = itemDetail.getString("subject_name7");
                String staff_name7 = itemDetail.getString("staff_name7");
                String subject_name8 = itemDetail.getString("subject_name8");
                String staff_name8 = itemDetail.getString("staff_name8");

                timeTableList.add(new TimetableDetail(date
                        ,subject_name1
                        ,staff_name1
                        ,subject_name2
                        ,staff_name2
                        ,subject_name3
                        ,staff_name3
                        ,subject_name4
                        ,staff_name4
                        ,subject_name5
                        ,staff_name5
                        ,subject_name6
                        ,staff_name6
                        ,subject_name7
                        ,staff_name7
                        ,subject_name8
                        ,staff_name8));
            }
        }
        catch (JSONException e){
            // A missing key or malformed element ends parsing at that element while earlier
            // entries stay. For example, a failure on the fourth of seven elements leaves three
            // rows.
            e.printStackTrace();
        }
    }

    /**
     * Row count and content come straight from the static timeTableList, so a tapped row's index
     * matches the entry the detail screen reads, as long as the list is not refilled in between.
     */
    private class ListViewAdapterTimetable extends BaseAdapter {

        Context context;

        public ListViewAdapterTimetable(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return timeTableList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the entry; getView and the click listener read timeTableList
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false applies the row's layout params while the
            // ListView attaches the view itself.
            View customView = layoutInflater.inflate(R.layout.custom_timetable_bookview, parent,false);

            CardView cardView ;
            TextView time_table;

            cardView = customView.findViewById(R.id.card_view);
            time_table = customView.findViewById(R.id.textView_timetable);

            // Only the date appears on the card; the subject and staff names are shown by
            // TimeTableDetailActivity.
            time_table.setText(timeTableList.get(position).date);
            time_table.setTypeface(face);

            return customView;
        }
    }

    /**
     * Public and non-static so TimeTableDetailActivity can declare a variable of this type and
     * read its package-private fields directly. Each subject_nameN pairs with staff_nameN for the
     * same N, from 1 to 8.
     */
    public class TimetableDetail{

        String date
                ,subject_name1
                ,staff_name1
                ,subject_name2
                ,staff_name2
                ,subject_name3
                ,staff_name3
                ,subject_name4
                ,staff_name4
                ,subject_name5
                ,staff_name5
                ,subject_name6
                ,staff_name6
                ,subject_name7
                ,staff_name7
                ,subject_name8
                ,staff_name8;

       /**
        * Arguments come in the same interleaved order they are read from JSON: date, then subject
        * and staff for 1, then for 2, up to 8. Swapping two arguments compiles without error but
        * shows a name in the wrong slot.
        */
       TimetableDetail(String date
                , String subject_name1
                , String staff_name1
                , String subject_name2
                , String staff_name2
                , String subject_name3
                , String staff_name3
                , String subject_name4
                , String staff_name4
                , String subject_name5
                , String staff_name5
                , String subject_name6
                , String staff_name6
                , String subject_name7
                , String staff_name7
                , String subject_name8
                , String staff_name8
        ) {
           this.date = date;
           this.subject_name1 = subject_name1;
           this.staff_name1 = staff_name1;
           this.subject_name2 = subject_name2;
           this.staff_name2 = staff_name2;
           this.subject_name3 = subject_name3;
           this.staff_name3 = staff_name3;
           this.subject_name4 = subject_name4;
           this.staff_name4 = staff_name4;
           this.subject_name5 = subject_name5;
           this.staff_name5 = staff_name5;
           this.subject_name6 = subject_name6;
           this.staff_name6 = staff_name6;
           this.subject_name7 = subject_name7;
           this.staff_name7 = staff_name7;
           this.subject_name8 = subject_name8;
           this.staff_name8 = staff_name8;
        }
    }
}
