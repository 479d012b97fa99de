/*
 * Reuses the current-arrear layout and view ids and changes only the title and the JSON key it
 * reads. onCreate parses the subject names into historyArrearList. The inner adapter then reads
 * that list directly and inflates one row per name in the shared typeface.
 */
package com.lanronia.studentscorneriguruartsandscience;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CurrentArrearActivity's twin: lists the subject names of the "history_arrears" array of the
 * "result" extra, in the same layouts.
 */
public class HistoricalArrearActivity extends AppCompatActivity {
    /**
     * Holds subject names in reply order. The adapter reads this field rather than a copy, so it
     * must be filled before setAdapter.
     */
    List<String> historyArrearList = new ArrayList<>();
    ListView historyArrearListView;
    String result = null;
    Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_current_arrear);
        result = getIntent().getStringExtra("result");
        historyArrearListView = findViewById(R.id.listView_current);
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_current);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Historical Arrears");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        if (result != null) {
            try {
                // A missing "history_arrears" key or an item without "subject_name" throws. Names
                // added before that are kept and still listed.
                JSONArray jArray = new JSONObject(result).getJSONArray("history_arrears");
                for (int i = 0; i < jArray.length(); i++) {
                    historyArrearList.add(jArray.getJSONObject(i).getString("subject_name"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is set only when the extra is present. Without it the list view has no
            // adapter at all.
            historyArrearListView.setAdapter(new ListViewAdapterHistoryArrear(this));
        }
    }

    private class ListViewAdapterHistoryArrear extends BaseAdapter {
        Context context;

        ListViewAdapterHistoryArrear(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return historyArrearList.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position, not the name. Code that needs the name reads
            // historyArrearList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so no text or
            // typeface carries over from an earlier row.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vi = inflater.inflate(R.layout.custom_currenntarrear_bookview, parent, false);
            TextView arrear = vi.findViewById(R.id.textView_current_arrear);
            arrear.setText(historyArrearList.get(position));
            // face is set in onCreate before the adapter is created, so it is already loaded when
            // rows are built.
            arrear.setTypeface(face);
            return vi;
        }
    }
}
