/*
 * Checks the attendance screen: the title shows the current month and the percentage is shown,
 * tapping a day fills its hour details, and each day is coloured by its hours. Further tests cover
 * month navigation: Ib_next may not go past the current month, and ib_prev must not skip a month
 * when the day of month does not exist in the earlier month. Rows are looked up through the
 * adapter's static day_string, so the grid must be built before any index is taken.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanronia.studentscorneriguruartsandscience.adapter.AttandanceCalendarAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AttendenceActivityTest {
    /**
     * Key stems for the ten hour fields; each row below gets one "<stem>_hour" entry per stem.
     */
    private static final String[] HOURS = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "nineth", "tenth"};

    @Test
    public void menuOpensTheMonthWithPercentageAndADaysHours() throws Exception {
        AttendenceActivity screen = Screen.open(AttendenceActivity.class, Screen.fromMenu(R.id.btnAttd));
        assertEquals(month(Calendar.getInstance()), text(screen, R.id.tv_month));
        // 240101: 33 of 42 hours present
        assertEquals("78.57 %", text(screen, R.id.attd_per));

        // The days are numbered within the current month, so the test depends on the fixture
        // having records for the current month.
        tapDay(screen, 3); // 8 hours, the third absent
        assertEquals(View.VISIBLE, screen.findViewById(R.id.atta_linear).getVisibility());
        assertEquals("Present", text(screen, R.id.first_h));
        assertEquals("Absent", text(screen, R.id.third_h));
        // With eight class hours, the ninth-hour row must stay hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_nineth).getVisibility());

        tapDay(screen, 4); // 10 hours
        assertEquals("Present", text(screen, R.id.tenth_h));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_tenth).getVisibility());
    }

    @Test
    public void eachDayIsPresentAbsentOrNaOverItsHours() throws Exception {
        // One digit per class hour: 1 present, 2 absent. Day lengths of 8, 9 and 10 cover every
        // optional hour row.
        String[] days = {"11111111", "22222222", "11211111", "111111111", "222222222", "111111112",
                "1111111111", "2222222222", "1121111111", "1111111112"};
        // Expected status per day: every hour 1 gives present, every hour 2 gives absent, and any
        // mix gives NA.
        String[] status = {"present", "absent", "NA", "present", "absent", "NA", "present", "absent", "NA", "NA"};
        // Dates are built in the current month, the month the screen opens on, so every day is in
        // the grid.
        String prefix = DateFormat.format("yyyy/MM/", Calendar.getInstance()).toString();
        JSONArray result = new JSONArray();
        for (int d = 0; d < days.length; d++) {
            JSONObject row = new JSONObject().put("att_date", prefix + String.format("%02d", d + 1)).put("att_per", "70")
                    .put("class_hour", String.valueOf(days[d].length()));
            for (int h = 0; h < 10; h++) {
                // Hours past class_hour get an empty string, so every one of the ten keys is
                // present in every row.
                row.put(HOURS[h] + "_hour", h < days[d].length() ? days[d].substring(h, h + 1) : "");
            }
            result.put(row);
        }
        AttendenceActivity screen = Screen.open(AttendenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendenceActivity.class).putExtra("result", result.toString()));
        GridView grid = screen.findViewById(R.id.gv_calendar);
        for (int d = 0; d < days.length; d++) {
            // Index of the grid cell for day d+1, taken from the list the adapter built for the
            // shown month.
            int position = AttandanceCalendarAdapter.day_string.indexOf(prefix + String.format("%02d", d + 1));
            // The cell's background is a GradientDrawable, and its colour is read back through its
            // colour state list.
            int colour = ((GradientDrawable) grid.getAdapter().getView(position, null, grid).getBackground())
                    .getColor().getDefaultColor();
            int expected = status[d].equals("present") ? Color.rgb(0x43, 0xA0, 0x47)
                    : status[d].equals("absent") ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0xFB, 0x8C, 0x00);
            // The day's digit string is the failure message, so a mismatch names the pattern that
            // failed.
            assertEquals(days[d], expected, colour);
        }
    }

    @Test
    public void nextStopsAtTheCurrentMonth() throws Exception {
        AttendenceActivity screen = Screen.open(AttendenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendenceActivity.class).putExtra("result", "[]"));
        // Moving to day 1 keeps the month arithmetic below from rolling a 31st into the next
        // month.
        screen.cal_month.set(Calendar.DAY_OF_MONTH, 1); // the app keeps the day: a 31st rolls over in short months
        String now = month(Calendar.getInstance());
        // Ib_next in the current month must leave the title unchanged.
        screen.findViewById(R.id.Ib_next).performClick();
        assertEquals(now, text(screen, R.id.tv_month));

        GregorianCalendar before = new GregorianCalendar();
        before.add(Calendar.MONTH, -2);
        screen.findViewById(R.id.ib_prev).performClick();
        screen.findViewById(R.id.ib_prev).performClick();
        assertEquals(month(before), text(screen, R.id.tv_month));
        // Two steps back and three forward must end at the current month; the third forward click
        // is refused.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.Ib_next).performClick();
        }
        assertEquals(now, text(screen, R.id.tv_month));
    }

    @Test
    public void nextLeavesTodaysMonthOfAnEarlierYear() throws Exception {
        AttendenceActivity screen = Screen.open(AttendenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendenceActivity.class).putExtra("result", "[]"));
        // Day 1 again, so that twelve backward steps land exactly on today's month one year
        // earlier.
        screen.cal_month.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            screen.findViewById(R.id.ib_prev).performClick();
        }
        // That month has the same month number as today's but an earlier year, so Ib_next must
        // still move forward, to 11 months ago.
        screen.findViewById(R.id.Ib_next).performClick();
        GregorianCalendar yearAgo = new GregorianCalendar();
        yearAgo.add(Calendar.MONTH, -11);
        assertEquals(month(yearAgo), text(screen, R.id.tv_month));
    }

    @Test
    public void previousFromThe31stShowsTheMonthBefore() throws Exception {
        AttendenceActivity screen = Screen.open(AttendenceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendenceActivity.class).putExtra("result", "[]"));
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        // March 31 of last year: one month back is February, which has no 31st, so a plain month
        // step would roll over into March.
        screen.cal_month.set(year, Calendar.MARCH, 31);
        screen.findViewById(R.id.ib_prev).performClick();
        assertEquals(month(new GregorianCalendar(year, Calendar.FEBRUARY, 1)), text(screen, R.id.tv_month));
    }

    private static void tapDay(AttendenceActivity screen, int day) {
        // Pads with a single "0", so only days 1 to 9 give a valid "yyyy/MM/dd" date.
        String date = DateFormat.format("yyyy/MM/", Calendar.getInstance()) + "0" + day;
        Screen.tapRow(screen.findViewById(R.id.gv_calendar), AttandanceCalendarAdapter.day_string.indexOf(date));
    }

    private static String month(Calendar calendar) {
        // Same "MMMM yyyy" pattern as the month title, so the two compare as equal strings.
        return DateFormat.format("MMMM yyyy", calendar).toString();
    }

    private static String text(AttendenceActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
