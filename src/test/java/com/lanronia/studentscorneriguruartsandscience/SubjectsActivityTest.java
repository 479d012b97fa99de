/*
 * Checks the Subjects screen reached from the menu: the fetched list, its copy in the subjects
 * table with the stored flag, taps on theory and practical rows, and pull-to-refresh with and
 * without a server. The helper shows idles the main looper and compares the laid-out rows by name
 * in order, so every expected count must equal the rows the list draws.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanronia.studentscorneriguruartsandscience.Handler.DatabaseHandlerSubjects;
import com.lanronia.studentscorneriguruartsandscience.Utils.Shared_preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubjectsActivityTest {

    /** Job 10: the menu's Subjects button fetches subjects.php, lists and stores them; a theory subject opens its units. */
    @Test
    public void subjectsButtonListsAndStoresAndTheoryOpensUnits() throws Exception {
        Device.prepare();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, Device.menuIntent()).setup().get();
        menu.findViewById(R.id.btnMenuSub).performClick();
        SubjectsActivity subjects = Screen.next(SubjectsActivity.class);
        // Three subjects in the server's order, with the practical lab as the third row.
        ListView list = shows(subjects, "Data Structures", "Discrete Mathematics", "Data Structures Lab (Practical)");
        // The table ends with exactly the three fetched rows and the check-database flag set, the
        // same state the second test sets up by hand.
        assertEquals(3, new DatabaseHandlerSubjects(subjects).Get_AllSubjects().size());
        assertTrue(Shared_preference.getCheckDatabase(subjects));

        // Row 2, the practical, only toasts; row 0, a theory subject, starts the unit list with
        // subject_id 11 and class_id 5 as string extras.
        shadowOf(list).performItemClick(2);
        assertEquals("No data! ", ShadowToast.getTextOfLatestToast());
        shadowOf(list).performItemClick(0);
        Intent units = shadowOf(subjects).getNextStartedActivity();
        assertEquals(UnitListActivity.class.getName(), units.getComponent().getClassName());
        assertEquals("11", units.getStringExtra("subject_id"));
        assertEquals("5", units.getStringExtra("class_id"));
    }

    /** The drawer, with subjects stored, passes none: the list comes from the table; pull-to-refresh rewrites both and the rows shown. */
    @Test
    public void storedSubjectsShowAndRefreshRewritesThem() throws Exception {
        Application app = Device.prepare();
        // A subject the server never returns: seeing it proves the list came from the table, and
        // the size of 3 after refresh proves the table was replaced, not appended to.
        new DatabaseHandlerSubjects(app).Add_Subjects(
                new Subjects("99", "Old Subject", "OLD1", "0", "3", "2017", "30", "Ms. Old", "Female"));
        Shared_preference.setCheckDatabase(app, true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, Device.menuIntent()).setup().get();
        // The drawer entry is found by the downloads string and tapped like a user would.
        Screen.find(menu.findViewById(R.id.drawer), menu.getString(R.string.downloads)).performClick();
        SubjectsActivity subjects = Screen.next(SubjectsActivity.class);
        shows(subjects, "Old Subject");

        SwipeRefreshLayout swipe = subjects.findViewById(R.id.swipe_refresh_layout);
        // onRefresh is called directly instead of by a swipe; the spinner turning off marks the
        // end of the background fetch.
        subjects.onRefresh();
        Device.await(() -> !swipe.isRefreshing());
        shows(subjects, "Data Structures", "Discrete Mathematics", "Data Structures Lab (Practical)");
        // The stored order matches the server's order, with the practical third.
        assertEquals("Data Structures Lab (Practical)", new DatabaseHandlerSubjects(app).Get_AllSubjects().get(2).get_sub_name());
        assertEquals(3, new DatabaseHandlerSubjects(app).Get_AllSubjects().size());
    }

    /** A pull-to-refresh that finds no server stops the spinner, says so and keeps the stored subjects. */
    @Test
    public void refreshWithoutServerStopsAndKeepsStoredSubjects() throws Exception {
        Application app = Device.prepare();
        new DatabaseHandlerSubjects(app).Add_Subjects(
                new Subjects("99", "Old Subject", "OLD1", "0", "3", "2017", "30", "Ms. Old", "Female"));
        // Opened directly with only class_id 5 and student_id 1001, while the old row is already
        // in the table.
        SubjectsActivity subjects = Robolectric.buildActivity(SubjectsActivity.class, new Intent(app, SubjectsActivity.class)
                .putExtra("class_id", "5").putExtra("student_id", "1001")).setup().get();
        SwipeRefreshLayout swipe = subjects.findViewById(R.id.swipe_refresh_layout);
        // The wait for the spinner sits inside the block, so the whole failed refresh runs while
        // the server cannot be reached.
        Device.unreachable(() -> {
            subjects.onRefresh();
            Device.await(() -> !swipe.isRefreshing());
        });
        assertEquals("No Data Found on Subjects!!!", ShadowToast.getTextOfLatestToast());
        shows(subjects, "Old Subject");
    }

    /** Lets the screen lay the list out and checks the subject names of the rows it shows, in order. */
    private static ListView shows(SubjectsActivity subjects, String... names) {
        ListView list = subjects.findViewById(R.id.listView_subjects);
        // Idling lets the ListView lay out its rows; getChildCount counts the laid-out rows, not
        // the adapter's size.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertNotNull(names[i], Screen.find(list.getChildAt(i), names[i]));
        }
        return list;
    }
}
