/*
 * Walks the marks area reached from the menu: the arrear counts and CGPA, the two arrear lists,
 * the exam list and the chart an exam opens. The second test opens one exam successfully, then
 * taps another while the server is unreachable. It checks that no chart screen is started and that
 * the error toast is shown instead.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MarksActivityTest {

    @Test
    public void menuShowsArrearsCgpaAndExamsAndAnExamOpensItsChart() throws Exception {
        MarksActivity marks = Screen.open(MarksActivity.class, Screen.fromMenu(R.id.btnMenuMarks));
        // current and historical show arrear counts that match the one-row and two-row lists
        // opened below.
        assertEquals("1", ((TextView) marks.findViewById(R.id.current)).getText().toString());
        assertEquals("2", ((TextView) marks.findViewById(R.id.historical)).getText().toString());
        assertEquals("7.85", ((TextView) marks.findViewById(R.id.cgpa)).getText().toString());
        ListView exams = marks.findViewById(R.id.listView_marks);
        assertEquals(Arrays.asList("Internal Test I", "Semester I"), Screen.rows(exams));

        // Each intent is taken right after its own click, so each arrear screen opens with the
        // intent its block started.
        marks.findViewById(R.id.curr_linear).performClick();
        CurrentArrearActivity current = Screen.open(CurrentArrearActivity.class, Screen.next(marks));
        assertEquals(Arrays.asList("Discrete Mathematics"), Screen.rows(current.findViewById(R.id.listView_current)));
        marks.findViewById(R.id.hist_linear).performClick();
        HistoricalArrearActivity history = Screen.open(HistoricalArrearActivity.class, Screen.next(marks));
        assertEquals(Arrays.asList("Digital Logic", "Discrete Mathematics"),
                Screen.rows(history.findViewById(R.id.listView_current)));

        // Row 0 is Internal Test I; its three subjects appear both in the details list and as
        // three bars.
        Screen.tapRow(exams, 0);
        MarkChartActivity chart = Screen.open(MarkChartActivity.class, Screen.next(marks));
        assertEquals("Internal Test I", ((TextView) chart.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(Arrays.asList("Data Structures (11) | A+", "Discrete Mathematics (12) | B+", "Data Structures Lab (Practical) (13) | O"),
                Screen.rows(chart.findViewById(R.id.listView_marks_details)));
        IBarDataSet bars = ((BarChart) chart.findViewById(R.id.barChart)).getData().getDataSets().get(0);
        assertEquals(3, bars.getEntryCount());
        // Bar 0 is Data Structures at A+, which gives 9, and bar 2 is the lab at O, which gives
        // 10; bars follow the order of the list.
        assertEquals(9f, bars.getY(0), 0f);
        assertEquals(10f, bars.getY(2), 0f);
    }

    @Test
    public void anExamThatCannotBeFetchedShowsTheErrorNotTheEarlierMarks() throws Exception {
        MarksActivity marks = Screen.open(MarksActivity.class, Screen.fromMenu(R.id.btnMenuMarks));
        ListView exams = marks.findViewById(R.id.listView_marks);
        // The first, successful open uses up its started intent, so any intent seen later comes
        // from the failing tap.
        Screen.tapRow(exams, 0);
        Screen.next(marks);
        Device.unreachable(() -> {
            int shown = ShadowToast.shownToastCount();
            Screen.tapRow(exams, 1);
            // The wait ends on either a new toast or a started activity, so a chart started by
            // mistake is caught instead of timing out.
            Device.await(() -> ShadowToast.shownToastCount() > shown || shadowOf(marks).peekNextStartedActivity() != null);
        });
        // The failed fetch may not start any activity, including one carrying the earlier exam's
        // marks.
        assertNull(shadowOf(marks).getNextStartedActivity());
        assertEquals("Invalid Credentials !", ShadowToast.getTextOfLatestToast());
    }
}
