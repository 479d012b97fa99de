/*
 * Builds EnterNewPasswordActivity through the full Robolectric lifecycle and checks the shape of
 * its form: exactly two children under the layout root, each an EditText whose hint equals a
 * string resource.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterNewPasswordActivityTest {

    /** Job 23: the screen shows its layout, the new and the confirm password fields. */
    @Test
    public void showsNewAndConfirmPasswordFields() {
        EnterNewPasswordActivity screen = Robolectric.buildActivity(EnterNewPasswordActivity.class).setup().get();
        // android.R.id.content is the frame the activity's layout is placed in, so its first child
        // is the root of the screen's own layout.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, form.getChildCount());
        assertEquals(screen.getString(R.string.new_password), ((EditText) form.getChildAt(0)).getHint().toString());
        assertEquals(screen.getString(R.string.confirm_password), ((EditText) form.getChildAt(1)).getHint().toString());
    }
}
