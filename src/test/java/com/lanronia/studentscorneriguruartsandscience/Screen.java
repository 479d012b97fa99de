package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A user's steps through the screens: tap, type, read the toast or the list rows, follow to the next screen. */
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
        return open(screen, intent);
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

    /** Signs in as 240101 (Device.menuIntent), taps the menu button and returns the intent of the screen it opens. */
    static Intent fromMenu(int button) throws Exception {
        Device.prepare();
        return fromMenu(Device.menuIntent(), button);
    }

    static Intent fromMenu(Intent menuIntent, int button) throws Exception {
        MenuActivity menu = open(MenuActivity.class, menuIntent);
        menu.findViewById(button).performClick();
        return next(menu);
    }

    /** Waits (the app's AsyncTasks run on real threads) until the activity starts another one. */
    static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        Device.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Each row's texts, joined by " | ". */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join(" | ", texts);
    }
}
