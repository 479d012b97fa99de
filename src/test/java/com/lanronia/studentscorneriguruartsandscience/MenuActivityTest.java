/*
 * Checks MenuActivity built from the intent that sign-in sends. The first test searches the drawer
 * for the student's name and each item label, opens one item, and tries Exit and back with both
 * dialog answers. The second test changes the sfb and bus_tracking flags in the login reply and
 * checks what each one disables. The third taps three buttons with the server unreachable and
 * expects a warning for each and no screen started.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** Job 8: the drawer shows the student and its items, an item opens its screen; Exit, like back, asks first. */
    @Test
    public void drawerShowsStudentAndItemsAndExitAsks() throws Exception {
        Device.prepare();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, Device.menuIntent()).setup().get();
        View drawer = menu.findViewById(R.id.drawer);
        // The name comes from the login reply carried in the result extra.
        assertNotNull(Screen.find(drawer, "Priya Raman"));
        for (int item : new int[]{R.string.profile, R.string.downloads, R.string.attendence, R.string.mark,
                R.string.timetable, R.string.assitest, R.string.aca_calendar, R.string.feedback_menu, R.string.support,
                R.string.notifications, R.string.change_pass, R.string.exit}) {
            // The message names the string of any missing item; all twelve labels must be found in
            // the drawer.
            assertNotNull(menu.getString(item), Screen.find(drawer, menu.getString(item)));
        }
        Screen.find(drawer, menu.getString(R.string.notifications)).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        // The id passed on is 1001, taken from the login reply, not the application number 240101
        // used at sign-in.
        assertEquals("1001", next.getStringExtra("student_id"));

        Screen.find(drawer, menu.getString(R.string.exit)).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure, You want to exit.", shadowOf(ask).getMessage().toString());
        // After the negative answer the menu keeps running. Back then raises the same question,
        // and the positive answer finishes the menu.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the click posted, so the isFinishing check sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    /** sfb not "Y" greys the feedback card and the drawer's Feedback says closed; bus_tracking not "Y" opens no map. */
    @Test
    public void closedFeedbackIsGreyedAndUntrackedBusOpensNoMap() throws Exception {
        Device.prepare();
        Intent intent = Device.menuIntent();
        MenuActivity open = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        // The unmodified reply is the baseline: there the card is not grey, so the grey seen below
        // comes from the changed flags.
        assertFalse(Color.GRAY == ((CardView) open.findViewById(R.id.feedback_card)).getCardBackgroundColor().getDefaultColor());

        // Only the two flags change and the rest of the reply is kept, so any difference comes
        // from sfb and bus_tracking alone.
        String result = new JSONObject(intent.getStringExtra("result")).put("sfb", "N").put("bus_tracking", "N").toString();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent.putExtra("result", result)).setup().get();
        assertEquals(Color.GRAY, ((CardView) menu.findViewById(R.id.feedback_card)).getCardBackgroundColor().getDefaultColor());
        Screen.find(menu.findViewById(R.id.drawer), menu.getString(R.string.feedback_menu)).performClick();
        assertEquals("Submission of feedback is closed", ShadowToast.getTextOfLatestToast());
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_bus, 0);
        assertEquals("Not Allowed! / You are not in Bus!", ShadowToast.getTextOfLatestToast());
        // Neither the drawer's Feedback item nor the bus item may start a screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /** A request that finds no server ends in the screen's own no-data warning, not a crash. */
    @Test
    public void requestsWithoutServerWarn() throws Exception {
        Device.prepare();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, Device.menuIntent()).setup().get();
        Device.unreachable(() -> {
            assertEquals("No Data Found on Assignment/Test!!!", Screen.toastOf(menu.findViewById(R.id.btnMenuAssignTest)));
            assertEquals("No Data Found on Time Table!!!", Screen.toastOf(menu.findViewById(R.id.btnTimetable)));
            assertEquals("No Data Found on Subjects!!!", Screen.toastOf(menu.findViewById(R.id.btnMenuSub)));
        });
        // None of the three failed requests may open a screen.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
