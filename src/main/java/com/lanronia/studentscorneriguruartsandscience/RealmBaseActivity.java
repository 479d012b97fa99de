package com.lanronia.studentscorneriguruartsandscience;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import io.realm.Realm;

/**
 * Base of the chart screens: holds the default Realm and the screen's font (set by the subclass),
 * and styles the bar chart and its data with that font.
 */
public abstract class RealmBaseActivity extends AppCompatActivity {

    protected Realm mRealm = Realm.getDefaultInstance();
    protected Typeface mTf;

    protected void setup(BarChart chart) {
        chart.getXAxis().setTypeface(mTf);
        chart.getAxisLeft().setTypeface(mTf);
    }

    protected void styleData(BarData data) {
        data.setValueTypeface(mTf);
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.DKGRAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRealm.close();
    }
}
