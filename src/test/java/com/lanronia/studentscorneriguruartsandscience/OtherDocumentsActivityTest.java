/*
 * Reaches OtherDocumentsActivity through SubjectsActivity's bottom navigation and checks the
 * document list. One test downloads the first document, taps again to open it through a content
 * URI, and reads its first bytes back through the ContentResolver. The other test lets a download
 * fail with the server unreachable and checks that a later tap downloads successfully.
 * Device.prepare clears FileProvider's cached roots in each test, so the URI resolves against that
 * test's storage.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class OtherDocumentsActivityTest {

    /** Job 12: Subjects' bottom item fetches othermaterials.php; a document downloads, then opens through GenericFileProvider. */
    @Test
    public void documentDownloadsThenOpensThroughTheProvider() throws Exception {
        Application app = Device.prepare();
        OtherDocumentsActivity documents = documents(app);
        ListView list = documents.findViewById(R.id.listView_othermaterial);
        assertEquals(2, list.getCount());
        // getView with no view to recycle inflates row 0 fresh, so its texts and button can be
        // inspected without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(Screen.find(row, "Semester exam timetable(Circular)"));
        assertNotNull(Screen.find(row, "2026-12-10"));

        View download = row.findViewById(R.id.download_img_btn);
        // The first tap downloads; the second tap, with the file now present, opens it.
        assertEquals("Download Completed Successfully!", Screen.toastOf(download));
        download.performClick();
        Intent open = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        try (InputStream in = app.getContentResolver().openInputStream(open.getData())) {
            // The first four bytes must be the PDF header, so the URI has to resolve to the
            // downloaded file.
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    /** A download that finds no server says so and leaves no file behind, so the next tap downloads. */
    @Test
    public void aFailedDownloadSaysSoAndTheNextTapDownloadsAgain() throws Exception {
        Application app = Device.prepare();
        OtherDocumentsActivity documents = documents(app);
        ListView list = documents.findViewById(R.id.listView_othermaterial);
        // The same button view is clicked twice: once with the proxy dead and once without it.
        View download = list.getAdapter().getView(0, null, list).findViewById(R.id.download_img_btn);
        // If a partial file stayed behind, the next tap would open it instead of downloading, and
        // the success toast below would not appear.
        Device.unreachable(() -> assertEquals("Download Failed!.", Screen.toastOf(download)));
        assertEquals("Download Completed Successfully!", Screen.toastOf(download));
    }

    /** Opens the documents screen as Subjects' bottom item does. */
    private static OtherDocumentsActivity documents(Application app) throws Exception {
        // SubjectsActivity is built with class and student ids, and selecting the documents item
        // starts the next screen from it.
        Intent intent = new Intent(app, SubjectsActivity.class).putExtra("class_id", "5").putExtra("student_id", "1001");
        SubjectsActivity subjects = Robolectric.buildActivity(SubjectsActivity.class, intent).setup().get();
        ((BottomNavigationView) subjects.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_docu);
        OtherDocumentsActivity documents = Screen.next(OtherDocumentsActivity.class);
        return documents;
    }
}
