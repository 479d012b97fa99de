/*
 * Checks how MarkChartActivity turns mark_results JSON into a bar chart. One test builds a subject
 * for each regulation and mark case, clears the shared Realm store and expects one bar per
 * subject, at x equal to its index, with the listed grade point. The second test builds three
 * subjects, pauses and resumes the screen, and checks the chart is not filled twice.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MarkChartActivityTest {

    /**
     * Letter grades are scored by regulation year: for 2021 A gives 8, but for 2013 A gives 9. A
     * numeric mark is used as it stands, so "7.5" gives 7.5 and "64" gives 64.
     */
    @Test
    public void gradePointsPerLetterBeforeAndFrom2017AndForNumbers() throws Exception {
        // regulation, mark, grade point
        Object[][] cases = {
                {"2017", "O", 10f}, {"2021", "A+", 9f}, {"2021", "A", 8f}, {"2021", "B+", 7f}, {"2021", "B", 6f},
                {"2021", "RA", 0f}, {"2021", "SA", 0f}, {"2021", "W", 0f}, {"2021", "7.5", 7.5f},
                {"2016", "S", 10f}, {"2013", "A", 9f}, {"2013", "B", 8f}, {"2013", "C", 7f}, {"2013", "D", 6f},
                {"2013", "E", 5f}, {"2013", "U", 0f}, {"2013", "RA", 0f}, {"2013", "64", 64f}};
        // Each case becomes one subject with id S0, S1 and so on, so case i should map to bar i.
        // For example, case 9 (2016, S) becomes subject S9 and is expected at y 10.
        JSONArray marks = new JSONArray();
        for (int i = 0; i < cases.length; i++) {
            marks.put(new JSONObject().put("subject_id", "S" + i).put("subject_name", "Subject " + i)
                    .put("subject_type", "Theory").put("mark", cases[i][1]).put("subject_reg", cases[i][0]));
        }
        // deleteAll has to run inside a write transaction; clearing the store before the screen
        // opens keeps rows from other tests out of this chart.
        Realm realm = Realm.getDefaultInstance(); // the stand-in store lives for the whole JVM
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();

        MarkChartActivity chart = Screen.open(MarkChartActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MarkChartActivity.class).putExtra("mark_results", marks.toString()).putExtra("exam_name", "Semester I"));
        IBarDataSet bars = ((BarChart) chart.findViewById(R.id.barChart)).getData().getDataSets().get(0);
        assertEquals(cases.length, bars.getEntryCount());
        for (int i = 0; i < cases.length; i++) {
            // The assertion message names the failing case, for example "2013 A"; a tolerance of 0
            // requires exact float values.
            assertEquals(cases[i][0] + " " + cases[i][1], (float) cases[i][2], bars.getY(i), 0f);
            assertEquals(i, bars.getX(i), 0f);
        }
    }

    @Test
    public void aSecondResumeKeepsOneBarPerSubject() throws Exception {
        JSONArray marks = new JSONArray();
        for (int i = 0; i < 3; i++) {
            marks.put(new JSONObject().put("subject_id", "S" + i).put("subject_name", "Subject " + i)
                    .put("subject_type", "Theory").put("mark", "A").put("subject_reg", "2021"));
        }
        ActivityController<MarkChartActivity> chart = Robolectric.buildActivity(MarkChartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarkChartActivity.class)
                        .putExtra("mark_results", marks.toString()).putExtra("exam_name", "Semester I")).setup();
        // pause then resume runs the resume step a second time; if entries were added again, the
        // chart would hold 6 bars instead of 3.
        chart.pause().resume();
        BarChart bars = chart.get().findViewById(R.id.barChart);
        assertEquals(3, bars.getData().getDataSets().get(0).getEntryCount());
    }
}
