/*
 * Checks the forgotten-password screen reached from the register screen's link. The @Before step
 * prepares the device, taps the link, keeps the started screen in a field and confirms it was
 * given the registered device id as its imei extra. Each test then types application numbers into
 * that screen and compares the toast raised by the next button.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordCheckActivityTest {
    private ForgetPasswordCheckActivity forget;

    @Before
    public void openFromRegister() throws Exception {
        Device.prepare();
        RegisterScreenActivity register = Screen.register();
        register.findViewById(R.id.forget_txt).performClick();
        forget = Screen.next(ForgetPasswordCheckActivity.class);
        assertEquals(Device.REGISTERED_ID, forget.getIntent().getStringExtra("imei"));
    }

    /** Job 7: a registered student with a mobile no. gets the password by SMS and the screen closes. */
    @Test
    public void passwordIsSentToTheRegisteredMobile() throws Exception {
        assertEquals("Password sent your registered mobile number", submit("240101"));
        assertTrue(forget.isFinishing());
    }

    @Test
    public void unknownNumberNoMobileAndBadInputAreRefused() throws Exception {
        // The cases run one after another on the same instance: an unknown number, a student
        // without a mobile, a five-digit number and an empty field. None of them closes the
        // screen.
        assertEquals("Invalid Registartion Number", submit("999999"));
        assertEquals("Mobile number not updated! Contact your class incharge.", submit("240103"));
        assertEquals("Please enter valid number !", submit("24010"));
        assertEquals("Invalid Credentials !", submit(""));
        assertFalse(forget.isFinishing());
    }

    /**
     * Returns what Screen.toastOf reports for a click on the next button after the number is
     * typed.
     */
    private String submit(String applicationNo) throws Exception {
        Screen.type(forget, R.id.edAppNoForget, applicationNo);
        return Screen.toastOf(forget.findViewById(R.id.nextFab));
    }
}
