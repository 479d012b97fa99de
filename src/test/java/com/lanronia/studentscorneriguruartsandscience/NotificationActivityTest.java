/*
 * Opens the notifications screen from the menu, waits until its list adapter is set, then compares
 * the row texts, with the newest date first.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void menuListsTheStudentsNotificationsNewestFirst() throws Exception {
        NotificationActivity screen = Screen.open(NotificationActivity.class, Screen.fromMenu(R.id.btnMenuNotification));
        ListView list = screen.findViewById(R.id.listView_notification);
        // The rows cannot be read until an adapter is set, which happens only after the fetch
        // posts back.
        Device.await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Lab record | Submit the Data Structures lab record\n2026-12-14",
                        "Exam fees | Pay the semester exam fees by Friday\n2026-12-10"), Screen.rows(list));
    }
}
