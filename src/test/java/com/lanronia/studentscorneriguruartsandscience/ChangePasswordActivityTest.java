/*
 * Drives the change-password screen in two ways: through the menu drawer item, and opened directly
 * with a student_id extra. A correct current password must start GenratePasswordActivity with the
 * same student_id and finish the screen. An empty field, a wrong password and an unknown student
 * id must each give their own toast.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /** Job 21: the drawer's Change Password; the right current password (check_password.php) opens the new-password screen. */
    @Test
    public void drawerItemChecksCurrentPasswordThenOpensNewPassword() throws Exception {
        Device.prepare();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, Device.menuIntent()).setup().get();
        // The drawer item is found by its label text, so a change to the change_pass string moves
        // with the test.
        Screen.find(menu.findViewById(R.id.drawer), menu.getString(R.string.change_pass)).performClick();
        ChangePasswordActivity change = Screen.next(ChangePasswordActivity.class);
        Screen.type(change, R.id.edChangePass, "Priya@2024");
        change.findViewById(R.id.nextFab).performClick();
        GenratePasswordActivity generate = Screen.next(GenratePasswordActivity.class);
        // The id comes from the intent Device.menuIntent builds; the new screen must receive it
        // unchanged.
        assertEquals("1001", generate.getIntent().getStringExtra("student_id"));
        // The check screen finishes itself, so back from the new-password screen does not return
        // to it.
        assertTrue(change.isFinishing());
    }

    /** An empty field is refused; the server's "Failure" (wrong password) and null (unknown student) are told. */
    @Test
    public void emptyWrongAndUnknownAreTold() throws Exception {
        Device.prepare();
        ChangePasswordActivity change = screen("1001");
        View next = change.findViewById(R.id.nextFab);
        // Nothing has been typed yet, so this is the empty-field message.
        assertEquals("Please enter the current password !", Screen.toastOf(next));
        Screen.type(change, R.id.edChangePass, "Wrong@2024");
        assertEquals("Existing password doesn't match", Screen.toastOf(next));
        // An id the server does not know, typed with the same password as the first test, must
        // give the invalid-credentials toast rather than the mismatch one.
        ChangePasswordActivity unknown = screen("999999");
        Screen.type(unknown, R.id.edChangePass, "Priya@2024");
        assertEquals("Invalid Credentials !", Screen.toastOf(unknown.findViewById(R.id.nextFab)));
    }

    private static ChangePasswordActivity screen(String studentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class);
        // Opens the screen directly with only the student_id extra, without going through the
        // menu.
        return Robolectric.buildActivity(ChangePasswordActivity.class, intent.putExtra("student_id", studentId)).setup().get();
    }
}
