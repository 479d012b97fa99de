/*
 * Takes the sign-in JSON from the intent, or from Shared_preference when the intent carries none,
 * builds a Profile from it, writes that Profile to DatabaseHandler and then shows it. Without any
 * JSON, the stored row with id 1 is shown instead. The name and the detail rows are filled only
 * after onCreate has set the font and detailsLinear, because addRow reads both. If a key is
 * missing or the JSON does not parse, nothing is stored or shown, and the stored row is not used
 * as a fallback.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanronia.studentscorneriguruartsandscience.Utils.Shared_preference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the student's photo ("bitmap" extra) and the details of the sign-in JSON ("result"
 * extra, else the reply saved at sign-in). The details are kept in the single row of
 * DatabaseHandler's profile table, which is shown when neither is there.
 */
public class ProfileActivity extends AppCompatActivity {
    /**
     * Built with the activity as its context when the instance is created, which is before
     * onCreate runs.
     */
    DatabaseHandler dbHandler = new DatabaseHandler(this);
    /**
     * Set in onCreate before any addRow call; addRow appends each row to it.
     */
    LinearLayout detailsLinear;
    /**
     * Loaded once in onCreate and applied to the name and to both texts of every row.
     */
    Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_profile);
        // An intent extra takes precedence over the saved reply, so a fresh sign-in's JSON
        // replaces the stored data.
        String result = getIntent().getStringExtra("result");
        if (result == null) {
            result = Shared_preference.getProfileData(this);
        }
        // May be absent, for example when the screen is opened from the menu; the image view then
        // keeps what its layout sets.
        Bitmap bmp = getIntent().getParcelableExtra("bitmap");
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_profile);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // getSupportActionBar can return null, so the title and up arrow are set only when a bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        if (bmp != null) {
            ((ImageView) findViewById(R.id.profile_image)).setImageBitmap(bmp);
        }
        detailsLinear = findViewById(R.id.profile_details);

        Profile profile = null;
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                // getString throws JSONException for a missing key and turns a non-string value
                // into text, so a numeric id 1001 becomes "1001".
                profile = new Profile(json.getString("student_id"), json.getString("student_name"),
                        json.getString("department_name"), json.getString("department_year"),
                        json.getString("applicationnumber"), json.getString("annauniv_regno"),
                        json.getString("dateofbirth"), json.getString("stud_contact_no"),
                        json.getString("blood_group"), json.getString("address"),
                        json.getString("father_name"), json.getString("mother_name"),
                        json.getString("guardian_name"), json.getString("father_number"),
                        json.getString("mother_number"), json.getString("guardian_number"));
                // One row is kept: the first insert gets id 1, later sign-ins rewrite it.
                if (dbHandler.Get_Total_Profile() == 0) {
                    dbHandler.Add_Profile(profile);
                } else {
                    profile.set_id(1);
                    dbHandler.Update_Profile(profile);
                }
            } catch (JSONException e) {
                // The stored row is not read here, so a malformed reply leaves the details empty.
                e.printStackTrace();
            }
        } else if (dbHandler.Get_Total_Profile() > 0) {
            // Reached only when neither the intent nor the preferences hold JSON.
            profile = dbHandler.Get_Profile(1);
        }
        if (profile != null) {
            TextView name = findViewById(R.id.profile_name);
            name.setText(profile.get_stud_name());
            name.setTypeface(face);
            // Two fields are shown on one line, e.g. department "BCA" and year "II" give "BCA -
            // II"; parent rows join name and number with two spaces.
            addRow("Department", profile.get_department() + " - " + profile.get_year());
            addRow("Application No", profile.get_app_no());
            addRow("University Reg No", profile.get_anna_unversity());
            addRow("Date of Birth", profile.get_dateofbirth());
            addRow("Phone", profile.get_phone_number());
            addRow("Blood Group", profile.get_blood_group());
            addRow("Address", profile.get_address());
            addRow("Father", profile.get_father_name() + "  " + profile.get_father_no());
            addRow("Mother", profile.get_mother_name() + "  " + profile.get_mother_no());
            addRow("Guardian", profile.get_guardian_name() + "  " + profile.get_guardian_no());
        }
    }

    /** Adds one "label: value" line under the name. */
    private void addRow(String label, String value) {
        // attachToRoot false returns the row itself; with true, inflate would return
        // detailsLinear, and the lookups and addView below would act on it.
        View row = getLayoutInflater().inflate(R.layout.item_screen_row, detailsLinear, false);
        TextView title = row.findViewById(R.id.textView_row_title);
        TextView detail = row.findViewById(R.id.textView_row_detail);
        title.setText(label);
        detail.setText(value);
        title.setTypeface(face);
        detail.setTypeface(face);
        // Rows are appended in call order, so the order of the addRow calls in onCreate is the
        // order shown.
        detailsLinear.addView(row);
    }
}
