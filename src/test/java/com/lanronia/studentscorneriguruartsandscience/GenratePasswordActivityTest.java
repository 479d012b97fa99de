/*
 * Builds the password-generation screen directly with a student_id extra and feeds it password
 * pairs that must each be refused, reading the toast for each. At the end no activity may have
 * been started, so none of the refused pairs led anywhere.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Success" is covered by RegisterScreenActivityTest; here the checks that keep a password from being sent. */
@RunWith(RobolectricTestRunner.class)
public class GenratePasswordActivityTest {

    @Test
    public void passwordMustBeEightToFifteenCharactersAndEqual() throws Exception {
        Intent intent = new Intent(Device.prepare(), GenratePasswordActivity.class).putExtra("student_id", "1002");
        GenratePasswordActivity screen = Robolectric.buildActivity(GenratePasswordActivity.class, intent).setup().get();
        // Both passwords have a valid length, so only the equality rule can refuse this pair.
        assertEquals("Enter the same password!", submit(screen, "Arun@2024", "Arun@2025"));
        // Arun@24 has 7 characters and Arun@20242024202 has 16; both lengths are refused with the
        // same message.
        assertEquals("Password length 8-16 characters!", submit(screen, "Arun@24", "Arun@24"));
        assertEquals("Password length 8-16 characters!", submit(screen, "Arun@20242024202", "Arun@20242024202"));
        // Null here means none of the three submits started anything.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static String submit(GenratePasswordActivity screen, String password, String again) throws Exception {
        Screen.type(screen, R.id.edPassword, password);
        Screen.type(screen, R.id.edConfPassword, again);
        return Screen.toastOf(screen.findViewById(R.id.nextFab));
    }
}
