/*
 * Turns the "result" extra into two static event lists and shows one month of them at a time.
 * onCreate replaces the static lists in AcademicCalendarCollection and
 * DepartmentCalendarCollection with the parsed items, then builds the month label, the list and
 * its adapter. Each press of the prev or next button moves cal_month by one month and calls
 * refreshCalendar. refreshCalendar rebuilds the rows from both lists, keeping only dates that
 * start with the shown year and month. The rows are then sorted by their date label.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanronia.studentscorneriguruartsandscience.Utils.AcademicCalendarCollection;
import com.lanronia.studentscorneriguruartsandscience.Utils.DepartmentCalendarCollection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the academic_cal.php reply of the "result" extra ({"academic":[...],"department":[...]},
 * items of id, date yyyy-MM-dd, event_message) month by month: the month with prev/next buttons
 * and that month's events, by date, each with its message.
 */
public class AcademicCalendarActivity extends AppCompatActivity {
    /**
     * This is the month on screen. It starts at the current time, and only its year and month are
     * ever formatted, so the day and time of day have no effect.
     */
    GregorianCalendar cal_month;
    TextView tv_month, noEventTv;
    ListView eventListView;
    /**
     * Each row is {message, date label}. refreshCalendar clears and refills this list in place,
     * then notifies the adapter.
     */
    List<String[]> eventList = new ArrayList<>();
    TwoLineAdapter eventAdapter;
    Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_academic_calendar);
        String result = getIntent().getStringExtra("result");
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_academic);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Academic Calendar");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");

        // Both collection lists are static and are replaced on every onCreate, so a reply from an
        // earlier screen never mixes in. They stay empty when result is null.
        AcademicCalendarCollection.date_collection_arr = new ArrayList<AcademicCalendarCollection>();
        DepartmentCalendarCollection.dep_date_collection_arr = new ArrayList<DepartmentCalendarCollection>();
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                // getJSONArray and getString throw when a key is missing. A reply without
                // "academic" leaves both lists empty. A bad department item keeps all academic
                // items and the department items before it.
                JSONArray academic = json.getJSONArray("academic");
                for (int i = 0; i < academic.length(); i++) {
                    JSONObject obj = academic.getJSONObject(i);
                    AcademicCalendarCollection.date_collection_arr.add(new AcademicCalendarCollection(
                            obj.getString("id"), obj.getString("date"), obj.getString("event_message")));
                }
                JSONArray department = json.getJSONArray("department");
                for (int i = 0; i < department.length(); i++) {
                    JSONObject obj = department.getJSONObject(i);
                    DepartmentCalendarCollection.dep_date_collection_arr.add(new DepartmentCalendarCollection(
                            obj.getString("id"), obj.getString("date"), obj.getString("event_message")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        tv_month = findViewById(R.id.tv_month);
        tv_month.setTypeface(face);
        noEventTv = findViewById(R.id.textView_no_event);
        noEventTv.setTypeface(face);
        eventListView = findViewById(R.id.listView_academic);
        eventAdapter = new TwoLineAdapter(this, eventList, face);
        eventListView.setAdapter(eventAdapter);
        ((ImageButton) findViewById(R.id.ib_prev)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Calendar.add carries across the year, so one month back from January gives
                // December of the year before.
                cal_month.add(Calendar.MONTH, -1);
                refreshCalendar();
            }
        });
        ((ImageButton) findViewById(R.id.Ib_next)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cal_month.add(Calendar.MONTH, 1);
                refreshCalendar();
            }
        });
        refreshCalendar();
    }

    /** Lists the events whose date falls in cal_month, sorted by date. */
    private void refreshCalendar() {
        tv_month.setText(DateFormat.format("MMMM yyyy", cal_month));
        // This is the filter key. An event dated yyyy-MM-dd belongs to the month when its first
        // seven characters equal this string. A date in any other format never matches.
        String month = DateFormat.format("yyyy-MM", cal_month).toString();
        eventList.clear();
        for (AcademicCalendarCollection event : AcademicCalendarCollection.date_collection_arr) {
            if (event.date.startsWith(month)) {
                eventList.add(new String[]{event.event_message, event.date});
            }
        }
        for (DepartmentCalendarCollection event : DepartmentCalendarCollection.dep_date_collection_arr) {
            if (event.date.startsWith(month)) {
                // The suffix marks department rows. It also sorts them after an academic row of
                // the same day, because a string that is a prefix of another compares lower.
                eventList.add(new String[]{event.event_message, event.date + " (Department)"});
            }
        }
        Collections.sort(eventList, new Comparator<String[]>() {
            public int compare(String[] a, String[] b) {
                // Plain string order on the date label equals date order, because yyyy-MM-dd is
                // fixed width and zero padded.
                return a[1].compareTo(b[1]);
            }
        });
        eventAdapter.notifyDataSetChanged();
        // When no event falls in the month, the empty message shows instead of a blank list.
        noEventTv.setVisibility(eventList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
