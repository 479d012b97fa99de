/*
 * Checks the sign-in answers that do not lead to the menu: a wrong password, a device other than
 * the registered one, and the field checks. Each test reaches the screen the user's way, through
 * the Register screen's existing-user text, and reads the toast that the submit arrow produces.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in from the Register screen's "existing user" (RegisterScreenActivityTest signs in and opens the menu).
 * The outdated-version answer is not reachable: the app always sends version "2.0", the server's version.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInCheckingActivityTest {

    @Test
    public void wrongPasswordIsInvalidAndRememberMeKeepsTheEntries() throws Exception {
        Device.prepare();
        SignInCheckingActivity signIn = open();
        ((CheckBox) signIn.findViewById(R.id.saveLoginCheckBox)).setChecked(true);
        // With remember-me ticked, even a failed attempt keeps the typed entries, which a freshly
        // opened sign-in screen then fills back in along with the ticked box.
        assertEquals("Invalid Credentials !", submit(signIn, "240101", "Priya@2025"));

        SignInCheckingActivity again = open();
        assertEquals("240101", ((TextView) again.findViewById(R.id.edAppNoSignUp)).getText().toString());
        assertEquals("Priya@2025", ((TextView) again.findViewById(R.id.edPassSignUp)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.saveLoginCheckBox)).isChecked());
    }

    @Test
    public void anotherDeviceIsRefused() throws Exception {
        // This device id is not the one registered to 240101, so the correct password still gets
        // the mismatch answer.
        Device.prepare("c3d4e5f6a7b80003");
        assertEquals("Device mismatch! Use your registered device only!!!", submit(open(), "240101", "Priya@2024"));
    }

    @Test
    public void applicationNoAndPasswordAreChecked() throws Exception {
        Device.prepare();
        SignInCheckingActivity signIn = open();
        // The same screen is reused: the empty password gives the all-fields message, then a
        // five-digit number gives the application-number message.
        assertEquals("Enter all fields !", submit(signIn, "240101", ""));
        assertEquals("Enter the valid Application no!", submit(signIn, "24010", "Priya@2024"));
    }

    private static SignInCheckingActivity open() throws Exception {
        RegisterScreenActivity register = Screen.register();
        Screen.find(register.getWindow().getDecorView(), register.getString(R.string.existing_user)).performClick();
        return Screen.next(SignInCheckingActivity.class);
    }

    /**
     * Types both fields and returns the toast from tapping the arrow, waiting if the tap leads to
     * a server call.
     */
    private static String submit(SignInCheckingActivity signIn, String applicationNo, String password) throws Exception {
        Screen.type(signIn, R.id.edAppNoSignUp, applicationNo);
        Screen.type(signIn, R.id.edPassSignUp, password);
        return Screen.toastOf(signIn.findViewById(R.id.nextFab));
    }
}
