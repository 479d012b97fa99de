/*
 * Opens the academic calendar from the menu, steps with the arrow buttons to the month that holds
 * the fixture events, and checks the title and list rows for that month and the next. A third
 * month, which has no events, must show the no-event view.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AcademicCalendarActivityTest {

    @Test
    public void menuShowsEachMonthsCollegeAndDepartmentEvents() throws Exception {
        AcademicCalendarActivity screen = Screen.open(AcademicCalendarActivity.class, Screen.fromMenu(R.id.btnAcademic));
        Calendar now = Calendar.getInstance();
        // data.json's events are in December 2026 and January 2027: go to December 2026
        int months = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2026 * 12 + Calendar.DECEMBER);
        for (int i = 0; i < Math.abs(months); i++) {
            screen.findViewById(months > 0 ? R.id.ib_prev : R.id.Ib_next).performClick();
        }
        ListView events = screen.findViewById(R.id.listView_academic);
        assertEquals("December 2026", ((TextView) screen.findViewById(R.id.tv_month)).getText().toString());
        assertEquals(Arrays.asList("Department seminar on AI | 2026-12-19 (Department)", "Christmas holiday | 2026-12-25"),
                Screen.rows(events));

        // One step forward must replace the list with the next month's single event.
        screen.findViewById(R.id.Ib_next).performClick();
        assertEquals(Arrays.asList("Pongal holidays begin | 2027-01-14"), Screen.rows(events));
        screen.findViewById(R.id.Ib_next).performClick();
        // The month after has no events, so the empty-state text must be visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_no_event).getVisibility());
    }
}
