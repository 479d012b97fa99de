/*
 * Drives the Register screen under Robolectric, covering its one-time location permission request
 * and its reaction to connectivity broadcasts. It also runs the full sign-up, OTP, password and
 * sign-in path for a new student against the server the shared helpers reach. The end-to-end test
 * changes that server's record for 240102 and restores it in a finally block, so the restore runs
 * even when an assertion fails midway.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanronia.studentscorneriguruartsandscience.Utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreenActivityTest {

    /** Location is asked for once: a denial the system answers at once (never ask again) brings no new request on resume. */
    @Test
    public void aDeniedLocationRequestIsNotRepeatedOnResume() {
        ActivityController<RegisterScreenActivity> register = Robolectric.buildActivity(RegisterScreenActivity.class).setup();
        // getLastRequestedPermission returns the request object itself, so the identity check
        // after pause and resume shows whether a second request was made; assertNotNull first
        // proves setup asked at all.
        ShadowActivity.PermissionsRequest asked = shadowOf(register.get()).getLastRequestedPermission();
        assertNotNull(asked);
        register.pause().resume();
        assertSame(asked, shadowOf(register.get()).getLastRequestedPermission());
    }

    /** Job 2: the network goes, the form gives way to the offline animation and the snackbar; it comes back, the form returns. */
    @Test
    public void offlineSwapsTheFormForTheAnimationAndSnackbar() throws Exception {
        Application app = Device.prepare();
        RegisterScreenActivity register = Screen.register();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

        // Clearing the active network and then sending CONNECTIVITY_ACTION by hand is what runs
        // the screen's receiver.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast and any posted UI work before the
        // visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, register.findViewById(R.id.rel_main_register).getVisibility());
        assertEquals(View.VISIBLE, register.findViewById(R.id.frame_register).getVisibility());
        assertEquals("Sorry! Not connected to internet", snackbarText(register));

        // A connected, available Wi-Fi NetworkInfo with subtype 0 restores connectivity for the
        // second half of the test.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, register.findViewById(R.id.rel_main_register).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.frame_register).getVisibility());
        assertEquals("Good! Connected to Internet", snackbarText(register));
    }

    /**
     * Jobs 3-6 end to end (issue 7): new student 240102 signs up (OTP = last six digits of the mobile), sets a
     * password, and signs in on the sign-in screen the app then opens; the menu shows the student's name.
     */
    @Test
    public void newStudentSignsUpSetsPasswordAndSignsIn() throws Exception {
        // This device id is not the default one, which is bound to 240101 and would get "Already
        // this Device is Registered with a Student."
        Device.prepare("b2c3d4e5f6a70002");
        try {
            RegisterScreenActivity register = Screen.register();
            Screen.find(register.getWindow().getDecorView(), register.getString(R.string.new_user)).performClick();
            SignUpCheckingActivity signUp = Screen.next(SignUpCheckingActivity.class);
            Screen.type(signUp, R.id.edApplicationNo, "240102");
            Screen.type(signUp, R.id.edPhone, "9876500002");
            signUp.findViewById(R.id.nextFab).performClick();

            OTPScreenCheckActivity otp = Screen.next(OTPScreenCheckActivity.class);
            // The OTP screen heads itself with the application number typed on sign-up.
            assertEquals("240102", ((TextView) otp.findViewById(R.id.user_name_txt)).getText().toString());
            int[] pins = {R.id.pin_edit_one_rel, R.id.pin_edit_two_rel, R.id.pin_edit_three_rel,
                    R.id.pin_edit_four_rel, R.id.pin_edit_five_rel, R.id.pin_edit_six_rel};
            // Each of the six PIN boxes gets one digit of 500002, the last six digits of
            // 9876500002; no button is tapped, so filling the sixth box is what moves the app on
            // to the password screen.
            for (int i = 0; i < 6; i++) {
                Screen.type(otp, pins[i], "500002".substring(i, i + 1));
            }

            GenratePasswordActivity password = Screen.next(GenratePasswordActivity.class);
            Screen.type(password, R.id.edPassword, "Arun@2024");
            Screen.type(password, R.id.edConfPassword, "Arun@2024");
            // toastOf taps the arrow and waits for the toast that follows the server call, so a
            // reply from the server is needed before the next screen is checked.
            assertEquals("user registered successfully", Screen.toastOf(password.findViewById(R.id.nextFab)));

            SignInCheckingActivity signIn = Screen.next(SignInCheckingActivity.class);
            Screen.type(signIn, R.id.edAppNoSignUp, "240102");
            Screen.type(signIn, R.id.edPassSignUp, "Arun@2024");
            signIn.findViewById(R.id.nextFab).performClick();

            MenuActivity menu = Screen.next(MenuActivity.class);
            // A non-empty "bitmap" extra shows that sign-in fetched the student's photo before
            // opening the menu.
            assertTrue("photo fetched", menu.getIntent().getByteArrayExtra("bitmap").length > 0);
            // The student's name is looked up anywhere in the drawer's view tree, with an exact
            // text match.
            assertNotNull(Screen.find(menu.findViewById(R.id.drawer), "Arun Kumar"));
        } finally {
            // Back to a student with no password and no device, for the other tests in this JVM.
            Device.post(AppConstants.PASSWORDUPDATE, "{\"student_id\":\"240102\",\"password\":\"\",\"imei\":\"\"}");
        }
    }

    private static String snackbarText(RegisterScreenActivity register) {
        // Reads whichever snackbar text view is currently in the activity's view tree, so it
        // returns the latest message shown.
        return ((TextView) register.findViewById(R.id.snackbar_text)).getText().toString();
    }
}
