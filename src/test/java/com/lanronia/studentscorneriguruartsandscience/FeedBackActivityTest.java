/*
 * Drives FeedBackActivity under Robolectric. One test reaches it from the menu through the
 * feedback subject list, rates every bar, submits, then reopens it with the same intent and
 * expects the ratings back. The other submits without a remark and expects a warning, an open form
 * and nothing stored. A recursive walk of the view tree collects the RatingBars in layout order,
 * and both tests depend on that order to match bars between the submitted form and the reopened
 * one.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanronia.studentscorneriguruartsandscience.Handler.DatabaseHandlerSubjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void ratingsAndRemarkAreSentKeptAndRestoredOnReopening() throws Exception {
        // Must run first: it grants the location and phone-state permissions, sets the device id
        // and a location fix, and clears FileProvider's static root cache.
        Device.prepare();
        // the subjects as SubjectsActivity stores them
        new DatabaseHandlerSubjects(RuntimeEnvironment.getApplication()).Add_Subjects(new Subjects(
                "12", "Discrete Mathematics", "MA202", "0", "4", "2021", "32", "Mr. Senthil V", "Male"));
        // The subject is stored locally before the list screen opens, so row 0 of that list is
        // this subject.
        FeedbackSubjectActivity subjects = Screen.open(FeedbackSubjectActivity.class,
                Screen.fromMenu(Device.menuIntent(), R.id.btnMenuFeedback));
        Screen.tapRow(subjects.findViewById(R.id.listView_subjects_feedback), 0);
        Intent subject = Screen.next(subjects);
        FeedBackActivity form = Screen.open(FeedBackActivity.class, subject);
        assertEquals("Discrete Mathematics", ((TextView) form.findViewById(R.id.TextViewSubject)).getText().toString());
        List<RatingBar> bars = ratingBars(form.findViewById(android.R.id.content), new ArrayList<>());
        // 21 is the number of RatingBars the form must hold; adding or removing a question changes
        // it.
        assertEquals(21, bars.size());
        for (int i = 0; i < bars.size(); i++) {
            // i % 5 cycles through 1 to 5: bar 0 gets 1, bar 4 gets 5, bar 5 gets 1 again and bar
            // 20 gets 1, so each bar's value can be worked out from its index alone.
            bars.get(i).setRating(1 + i % 5);
        }
        ((EditText) form.findViewById(R.id.remarks_edt)).setText("Clear lectures");
        Screen.find(form.findViewById(android.R.id.content), "Submit").performClick();
        // Submit finishes the form at once, but the toast appears only after the background send
        // posts back to the main looper, so the test waits for it.
        assertTrue(form.isFinishing());
        Device.await(() -> "Feedback Submitted".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening with the same intent, and so the same subject and student extras, must bring
        // back the saved ratings in the same tree order they were set in.
        List<RatingBar> restored = ratingBars(Screen.open(FeedBackActivity.class, subject)
                .findViewById(android.R.id.content), new ArrayList<>());
        for (int i = 0; i < restored.size(); i++) {
            assertEquals(1 + i % 5, restored.get(i).getRating(), 0f);
        }
    }

    @Test
    public void anEmptyRemarkIsRefusedAndNothingKept() throws Exception {
        Device.prepare();
        // The intent is built directly with the three extras, skipping the menu and the subject
        // list.
        Intent subject = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtra("subject_name", "Data Structures").putExtra("subject_id", "11").putExtra("student_id", "1001");
        FeedBackActivity form = Screen.open(FeedBackActivity.class, subject);
        ((RatingBar) form.findViewById(R.id.ratingBar1_1)).setRating(4);
        Screen.find(form.findViewById(android.R.id.content), "Submit").performClick();
        assertEquals("Please enter the remarks ! ", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A fresh form for the same subject shows 0 on the first bar, so the refused submit kept
        // nothing.
        assertEquals(0f, ((RatingBar) Screen.open(FeedBackActivity.class, subject).findViewById(R.id.ratingBar1_1)).getRating(), 0f);
    }

    /**
     * Depth-first, pre-order: a view is added before its children, so bars come out in layout
     * order. The caller passes in the list to fill and gets the same list back. A view that is not
     * a ViewGroup ends the recursion because the loop condition fails at once.
     */
    private static List<RatingBar> ratingBars(View view, List<RatingBar> bars) {
        if (view instanceof RatingBar) {
            bars.add((RatingBar) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ratingBars(((ViewGroup) view).getChildAt(i), bars);
        }
        return bars;
    }
}
