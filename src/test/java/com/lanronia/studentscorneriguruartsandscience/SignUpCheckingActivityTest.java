/*
 * Tests the sign-up screen's server answers for known and unknown students, and its length checks
 * on the application and phone numbers. Each answer is read as the toast after tapping the arrow.
 * The @Before opens the screen through the Register screen with the default device, and each test
 * reuses that one screen for several submissions.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-up's answers other than "New Registration" (RegisterScreenActivityTest signs up), and its input checks. */
@RunWith(RobolectricTestRunner.class)
public class SignUpCheckingActivityTest {
    private SignUpCheckingActivity signUp;

    @Before
    public void openFromRegister() throws Exception {
        Device.prepare(); // the device registered to 240101
        RegisterScreenActivity register = Screen.register();
        Screen.find(register.getWindow().getDecorView(), register.getString(R.string.new_user)).performClick();
        signUp = Screen.next(SignUpCheckingActivity.class);
    }

    @Test
    public void eachServerStatusShowsItsMessage() throws Exception {
        // Each pair picks one answer: an unknown number, the wrong mobile for 240101, 240102 from
        // the device bound to 240101, and 240101 with its own mobile.
        assertEquals("Invalid Registartion Number", submit("999999", "9876500001"));
        assertEquals("Mobile number mismatch! Contact your class incharge.", submit("240101", "9876500009"));
        assertEquals("Already this Device is Registered with a Student.", submit("240102", "9876500002"));
        assertEquals("User Already Exists", submit("240101", "9876500001"));
    }

    @Test
    public void applicationNoNeedsSixDigitsAndPhoneTen() throws Exception {
        // The application number must be exactly six digits and the phone exactly ten: one digit
        // fewer or one more of either is refused.
        assertEquals("Enter the valid Application no!", submit("24010", "9876500001"));
        assertEquals("Enter the valid Application no!", submit("2401011", "9876500001"));
        assertEquals("Enter the valid contact no!", submit("240101", "987650000"));
        assertEquals("Enter the valid contact no!", submit("240101", "98765000011"));
    }

    private String submit(String applicationNo, String phone) throws Exception {
        Screen.type(signUp, R.id.edApplicationNo, applicationNo);
        Screen.type(signUp, R.id.edPhone, phone);
        return Screen.toastOf(signUp.findViewById(R.id.nextFab));
    }
}
