/*
 * Opens the assignment/test screen from the menu and checks that its list shows exactly the two
 * fixture items, an assignment and a test, in that order, with type, title, subject and date.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AssignmentTestActivityTest {

    @Test
    public void menuListsTheClassAssignmentsAndTests() throws Exception {
        AssignmentTestActivity screen = Screen.open(AssignmentTestActivity.class, Screen.fromMenu(R.id.btnMenuAssignTest));
        assertEquals(Arrays.asList("Assignment : Linked lists | Data Structures\n2026-12-18",
                        "Test : Unit 2 test | Discrete Mathematics\n2026-12-22"),
                Screen.rows(screen.findViewById(R.id.listView_asstest)));
    }
}
