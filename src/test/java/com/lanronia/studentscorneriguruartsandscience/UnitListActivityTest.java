/*
 * Follows unit materials: subject 11's units open with storage permission granted, and a tap on
 * the first unit reaches its materials list. The first material is then downloaded to external
 * storage and the app asks to view it as a PDF. The assertions read the saved file's first bytes
 * and the viewer intent's action, type and authority.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UnitListActivityTest {

    /** Job 11: unit I of Data Structures fetches materials.php; a material downloads (FileDownloader) and opens. */
    @Test
    public void unitListsMaterialsThatDownloadAndOpen() throws Exception {
        Application app = Device.prepare();
        // Write permission is granted before the screen starts, so the download can write its
        // file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, UnitListActivity.class).putExtra("subject_id", "11")
                .putExtra("subject_name", "Data Structures").putExtra("class_id", "5").putExtra("student_id", "1001");
        UnitListActivity units = Robolectric.buildActivity(UnitListActivity.class, intent).setup().get();
        // Taking this started activity off the queue lets Screen.next and the later
        // getNextStartedActivity see only the screens that follow it.
        shadowOf(units).getNextStartedActivity(); // its storage permission request, granted above
        shadowOf((ListView) units.findViewById(R.id.listView_units)).performItemClick(0);
        MaterialsListActivity materials = Screen.next(MaterialsListActivity.class);
        ListView list = materials.findViewById(R.id.listView_materials);
        // getCount is the adapter's count, two materials for this unit; the row view is built from
        // the adapter directly, without layout.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull(Screen.find(row, "Stacks and queues"));
        assertNotNull(Screen.find(row, "Unit 1 notes"));

        // The tap on the row's download icon waits for the completion toast from the background
        // download.
        assertEquals("Download Completed Successfully!", Screen.toastOf(row.findViewById(R.id.download_img_btn)));
        // The file is saved under iGURU in external storage, named after the material's title with
        // .pdf.
        File pdf = new File(Environment.getExternalStorageDirectory(), "iGURU/Stacks and queues.pdf");
        // Only the first four bytes are read as ASCII, enough to confirm a PDF header.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").substring(0, 4));
        Intent open = shadowOf(materials).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The viewer gets a content URI under the app's own provider authority, not a file path.
        assertEquals("com.lanronia.studentscorneriguruartsandscience.provider", open.getData().getAuthority());
    }
}
