/*
 * Opens the timetable from the menu and checks its three day rows. It then taps Tuesday and checks
 * the subject and staff shown for some of its hours, including an empty fifth hour.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TimeTableActivityTest {

    @Test
    public void menuListsTheDaysAndADayShowsItsHours() throws Exception {
        TimeTableActivity week = Screen.open(TimeTableActivity.class, Screen.fromMenu(R.id.btnTimetable));
        ListView days = week.findViewById(R.id.listView_timetable);
        assertEquals(Arrays.asList("Monday", "Tuesday", "Wednesday"), Screen.rows(days));

        // tapRow builds row 1's view from the adapter and clicks it as the list would; the detail
        // screen is built from the intent the week screen started.
        Screen.tapRow(days, 1);
        TimeTableDetailActivity tuesday = Screen.open(TimeTableDetailActivity.class, Screen.next(week));
        assertEquals("Discrete Mathematics", text(tuesday, R.id.subjectname1));
        assertEquals("Mr. Senthil V", text(tuesday, R.id.staffname1));
        assertEquals("Data Structures", text(tuesday, R.id.subjectname2));
        // An hour with no class shows an empty string.
        assertEquals("", text(tuesday, R.id.subjectname5));
        assertEquals("Data Structures Lab (Practical)", text(tuesday, R.id.subjectname7));
    }

    private static String text(TimeTableDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
