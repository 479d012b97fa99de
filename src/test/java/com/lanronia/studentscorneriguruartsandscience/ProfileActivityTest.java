/*
 * Checks that the Profile screen shows student 240101's details from each of its three sources.
 * The sources are the menu's result with a photo, the reply kept from a fresh sign-in, and the
 * details a previous Profile visit stored. Each test starts from Device.prepare and ends in
 * showsPriya, which asserts the same name, class line and application number, so all three sources
 * must describe the same student.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /** Job 9: the menu's Profile button shows the signed-in student's details and the photo sign-in fetched. */
    @Test
    public void profileButtonShowsDetailsAndPhoto() throws Exception {
        Device.prepare();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 8x8 bitmap compressed to PNG gives a small, decodable image byte array for the
        // "bitmap" extra; the last assertion checks only that a bitmap was set, not its pixels.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class,
                Device.menuIntent().putExtra("bitmap", png.toByteArray())).setup().get();
        menu.findViewById(R.id.btnMenuProfile).performClick();
        // Screen.next fails unless the activity the click started is ProfileActivity, then builds
        // it with the intent the menu sent.
        ProfileActivity profile = Screen.next(ProfileActivity.class);
        showsPriya(profile);
        assertNotNull(((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profile_image)).getDrawable()).getBitmap());
    }

    /** Without a result (the menu drops it once Subjects opened) the reply saved at sign-in shows. */
    @Test
    public void withoutResultShowsTheSignInReply() throws Exception {
        Device.prepare();
        RegisterScreenActivity register = Screen.register();
        Screen.find(register.getWindow().getDecorView(), register.getString(R.string.existing_user)).performClick();
        SignInCheckingActivity signIn = Screen.next(SignInCheckingActivity.class);
        Screen.type(signIn, R.id.edAppNoSignUp, "240101");
        Screen.type(signIn, R.id.edPassSignUp, "Priya@2024");
        signIn.findViewById(R.id.nextFab).performClick();
        Screen.next(MenuActivity.class);
        // Built with no intent, so the profile can only draw on what the sign-in above left
        // behind.
        showsPriya(Robolectric.buildActivity(ProfileActivity.class).setup().get());
    }

    /** With neither, the details the last Profile visit stored show. */
    @Test
    public void withoutResultOrReplyShowsStoredProfile() throws Exception {
        Device.prepare();
        // This first visit, given the menu intent, only leaves its details stored; the second
        // visit gets no intent at all.
        Robolectric.buildActivity(ProfileActivity.class, Device.menuIntent()).setup();
        showsPriya(Robolectric.buildActivity(ProfileActivity.class).setup().get());
    }

    private static void showsPriya(ProfileActivity profile) {
        assertEquals("Priya Raman", ((TextView) profile.findViewById(R.id.profile_name)).getText().toString());
        // Screen.find walks the details container recursively and needs the whole text of one
        // TextView to match, so a label joined to the value in the same view would fail.
        assertNotNull(Screen.find(profile.findViewById(R.id.profile_details), "B.Sc Computer Science - II Year"));
        assertNotNull(Screen.find(profile.findViewById(R.id.profile_details), "240101"));
    }
}
