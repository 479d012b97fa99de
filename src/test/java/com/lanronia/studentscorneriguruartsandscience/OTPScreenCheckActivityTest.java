/*
 * Builds the OTP screen directly with the extras sign-up passes, then types a wrong six-digit code
 * one digit per box. It expects a warning toast, no next screen and the activity still open.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The right OTP is covered by RegisterScreenActivityTest; here a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class OTPScreenCheckActivityTest {

    @Test
    public void wrongOtpWarnsAndStays() {
        // The extras sign-up passes for 240102, whose OTP is 500002.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPScreenCheckActivity.class)
                .putExtra("student_id", "1002").putExtra("app_no", "240102").putExtra("otp", "500002");
        OTPScreenCheckActivity otp = Robolectric.buildActivity(OTPScreenCheckActivity.class, intent).setup().get();
        int[] pins = {R.id.pin_edit_one_rel, R.id.pin_edit_two_rel, R.id.pin_edit_three_rel,
                R.id.pin_edit_four_rel, R.id.pin_edit_five_rel, R.id.pin_edit_six_rel};
        // Each pin box gets one character; 500003 differs from the expected 500002 only in its
        // last digit. No button is clicked, so setting the text alone must trigger the check.
        for (int i = 0; i < 6; i++) {
            ((TextView) otp.findViewById(pins[i])).setText("500003".substring(i, i + 1));
        }
        assertEquals("Enter valid OTP!", ShadowToast.getTextOfLatestToast());
        // Null means the wrong code started nothing.
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
    }
}
