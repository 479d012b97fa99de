package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's steps through the sign-up and sign-in screens: tap, type, read the toast, follow to the next screen. */
final class Screen {
    private Screen() {
    }

    /** The Register screen as the splash opens it. */
    static RegisterScreenActivity register() {
        return Robolectric.buildActivity(RegisterScreenActivity.class).setup().get();
    }

    /** Waits for the next screen the app starts, checks which it is and builds it with the app's intent. */
    static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Device.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view and returns the text of the toast it leads to (after any server call). */
    static String toastOf(View view) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        Device.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view (this or within) showing exactly this text, or null. */
    static View find(View view, CharSequence text) {
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
