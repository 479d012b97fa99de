/*
 * Shows the eight subject and staff name pairs of one timetable entry under a collapsing toolbar.
 * onCreate reads an index from the "position" extra and takes that entry from TimeTableActivity's
 * static timeTableList. INITS then copies the entry's fields into eight pairs of TextViews. The
 * entry itself is not in the intent, so TimeTableActivity must have filled the list before this
 * screen starts.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class TimeTableDetailActivity extends AppCompatActivity {

    Typeface face;

    TimeTableActivity.TimetableDetail timetableDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_time_table_detail);

        Intent data = getIntent();
        // A missing extra defaults to 0, the first entry; an index outside the list makes get
        // throw before anything is shown.
        int position = data.getIntExtra("position",0);
        timetableDetail = TimeTableActivity.timeTableList.get(position);

        face = Typeface.createFromAsset(getAssets(),"circularstdbook.otf");

        // INITS must run after setContentView, because it looks views up, and after face is
        // created, because it applies that typeface to every field.
        INITS();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just given a toolbar, so getSupportActionBar returns that
        // toolbar's action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle("TimeTable");
        // The colour applies only while the toolbar is expanded; the collapsed title keeps the
        // theme's colour.
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.stcorner_red));
    }

    /**
     * Block N binds subjectnameN and staffnameN to the entry's subject_nameN and staff_nameN for N
     * from 1 to 8, so the layout must provide all sixteen ids.
     */
    private void INITS() {

        TextView sn1 = findViewById(R.id.subjectname1);
        TextView stn1 = findViewById(R.id.staffname1);
        sn1.setText(timetableDetail.subject_name1);
        stn1.setText(timetableDetail.staff_name1);
        sn1.setTypeface(face);stn1.setTypeface(face);

        TextView sn2 = findViewById(R.id.subjectname2);
        TextView stn2 = findViewById(R.id.staffname2);
        sn2.setText(timetableDetail.subject_name2);
        stn2.setText(timetableDetail.staff_name2);
        sn2.setTypeface(face);stn2.setTypeface(face);

        TextView sn3 = findViewById(R.id.subjectname3);
        TextView stn3 = findViewById(R.id.staffname3);
        sn3.setText(timetableDetail.subject_name3);
        stn3.setText(timetableDetail.staff_name3);
        sn3.setTypeface(face);stn3.setTypeface(face);

        TextView sn4 = findViewById(R.id.subjectname4);
        TextView stn4 = findViewById(R.id.staffname4);
        sn4.setText(timetableDetail.subject_name4);
        stn4.setText(timetableDetail.staff_name4);
        sn4.setTypeface(face);stn4.setTypeface(face);

        TextView sn5 = findViewById(R.id.subjectname5);
        TextView stn5 = findViewById(R.id.staffname5);
        sn5.setText(timetableDetail.subject_name5);
        stn5.setText(timetableDetail.staff_name5);
        sn5.setTypeface(face);stn5.setTypeface(face);

        TextView sn6 = findViewById(R.id.subjectname6);
        TextView stn6 = findViewById(R.id.staffname6);
        sn6.setText(timetableDetail.subject_name6);
        stn6.setText(timetableDetail.staff_name6);
        sn6.setTypeface(face);stn6.setTypeface(face);

        TextView sn7 = findViewById(R.id.subjectname7);
        TextView stn7 = findViewById(R.id.staffname7);
        sn7.setText(timetableDetail.subject_name7);
        stn7.setText(timetableDetail.staff_name7);
        sn7.setTypeface(face);stn7.setTypeface(face);

        TextView sn8 = findViewById(R.id.subjectname8);
        TextView stn8 = findViewById(R.id.staffname8);
        sn8.setText(timetableDetail.subject_name8);
        stn8.setText(timetableDetail.staff_name8);
        sn8.setTypeface(face);stn8.setTypeface(face);
    }
}
