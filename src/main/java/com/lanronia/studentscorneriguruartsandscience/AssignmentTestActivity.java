/*
 * Parses the "result" extra once in onCreate into two-line rows and shows them in a list; nothing
 * is fetched here, since the whole reply arrives through the intent.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the assignments and tests of the "ass_test_details" array in the "result" extra (the
 * asstest.php reply).
 */
public class AssignmentTestActivity extends AppCompatActivity {
    /**
     * Each entry is {"type : topic", subject name, newline, date}. The list is filled only in
     * onCreate.
     */
    List<String[]> assTestList = new ArrayList<>();
    ListView assTestListView;
    String result = null;
    Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_assignment_test);
        result = getIntent().getStringExtra("result");
        assTestListView = findViewById(R.id.listView_asstest);
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_asstest);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Assignment / Test");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        if (result != null) {
            try {
                // A missing key throws and stops the loop, and the rows added before it stay. When
                // result is null the list stays empty, but the adapter is still set, so an empty
                // list shows.
                JSONArray jArray = new JSONObject(result).getJSONArray("ass_test_details");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    assTestList.add(new String[]{obj.getString("type") + " : " + obj.getString("topic"),
                            obj.getString("subject_name") + "\n" + obj.getString("date")});
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        assTestListView.setAdapter(new TwoLineAdapter(this, assTestList, face));
    }
}
