/*
 * Covers support tickets: the list opened from the menu, a ticket added from the FAB form and then
 * seen first in a reopened list, and a non-ASCII description read back from the server. It also
 * covers the empty state for a student without tickets and the form's refusal when no issue type
 * is chosen. Rows are compared as their joined texts.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanronia.studentscorneriguruartsandscience.Utils.AppConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SupportScreenListActivityTest {

    @Test
    public void menuListsTheTicketsAndTheFabAddsOne() throws Exception {
        SupportScreenListActivity list = Screen.open(SupportScreenListActivity.class, Screen.fromMenu(R.id.btnSupport));
        List<String> tickets = Screen.rows(list.findViewById(R.id.listView_support));
        // contains is used because other tests add tickets for 1001 on the same server; the row
        // list is the failure message.
        assertTrue(tickets.toString(), tickets.contains("Ticket No: TKT0001 | Closed | Login | Photo not shown | Date : 2026-11-20"));

        // The FAB starts the form; Screen.next waits for that start, and the form is built with
        // the intent the list sent.
        list.findViewById(R.id.fab).performClick();
        SupportDiscripSubmitActivity form = Screen.open(SupportDiscripSubmitActivity.class, Screen.next(list));
        ((Spinner) form.findViewById(R.id.issue_type_spi)).setSelection(2);
        ((EditText) form.findViewById(R.id.descrip_edt)).setText("3 December not marked");
        // Submit is found by its text; the wait ends only on the success toast, which comes after
        // the server replies.
        Screen.find(form.findViewById(android.R.id.content), "Submit").performClick();
        Device.await(() -> "Ticket added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Both screens finish on success, so the list is reopened from a fresh menu to see the new
        // ticket.
        assertTrue(form.isFinishing());
        assertTrue(list.isFinishing());

        List<String> after = Screen.rows(Screen.open(SupportScreenListActivity.class,
                Screen.fromMenu(Device.menuIntent(), R.id.btnSupport)).findViewById(R.id.listView_support));
        // One more row than before, with the new ticket first; spinner position 2 shows as
        // Attendance, and the ticket number and date vary, hence TKT\d+ and the trailing .* in the
        // pattern.
        assertEquals(tickets.size() + 1, after.size());
        assertTrue(after.get(0), after.get(0).matches("Ticket No: TKT\\d+ \\| Open \\| Attendance \\| 3 December not marked .*"));
    }

    @Test
    public void aDescriptionWithAccentsReachesTheServerAsTyped() throws Exception {
        Device.prepare();
        // The form is opened directly with student_id 1001 and class_id 5, without the list
        // screen.
        SupportDiscripSubmitActivity form = Screen.open(SupportDiscripSubmitActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SupportDiscripSubmitActivity.class)
                .putExtra("student_id", "1001").putExtra("class_id", "5"));
        ((Spinner) form.findViewById(R.id.issue_type_spi)).setSelection(2);
        ((EditText) form.findViewById(R.id.descrip_edt)).setText("Caf\u00e9 register not marked");
        Screen.find(form.findViewById(android.R.id.content), "Submit").performClick();
        Device.await(() -> "Ticket added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A direct POST to the support URL for stud_id 1001 reads the list back, and ticket 0 is
        // the newest, as the first test's order check shows.
        JSONObject ticket = new JSONObject(Device.post(AppConstants.SUPPORT, "{\"stud_id\":\"1001\"}"))
                .getJSONArray("tickets").getJSONObject(0);
        assertEquals("Caf\u00e9 register not marked", ticket.getString("description"));
    }

    @Test
    public void aStudentWithoutTicketsSeesTheEmptyAnimation() throws Exception {
        Device.prepare();
        Intent menu = Device.menuIntent();
        // 240102 has no tickets
        menu.putExtra("result", new JSONObject(menu.getStringExtra("result")).put("student_id", "1002").toString());
        SupportScreenListActivity list = Screen.open(SupportScreenListActivity.class, Screen.fromMenu(menu, R.id.btnSupport));
        // The empty animation's frame shows and the list is hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.frame_menu).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.listView_support).getVisibility());
    }

    @Test
    public void anIssueTypeMustBeChosen() {
        SupportDiscripSubmitActivity form = Screen.open(SupportDiscripSubmitActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), SupportDiscripSubmitActivity.class)
                .putExtra("student_id", "1001").putExtra("class_id", "5"));
        ((EditText) form.findViewById(R.id.descrip_edt)).setText("Photo not shown");
        // The spinner is left at its first position, which counts as no issue type; the toast
        // comes at once without a wait, and the form stays open.
        Screen.find(form.findViewById(android.R.id.content), "Submit").performClick();
        assertEquals("Select issue type !", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
