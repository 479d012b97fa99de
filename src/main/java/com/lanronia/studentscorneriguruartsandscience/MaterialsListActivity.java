/*
 * onCreate parses the reply array into MaterialDetail items and gives them to the adapter. Each
 * row's download button maps its topic to a path in the iGURU folder of external storage. A file
 * already there is opened at once. Otherwise the blocking dialog shows and DownloadFileMaterial
 * creates the file and fills it through FileDownloader off the main thread. It then dismisses the
 * dialog and either opens the file or deletes it. Whether that file exists is the only record of a
 * finished download.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the materials of one unit from the "result" extra (the materials.php reply: an array of
 * topic, description, pdf_link). The download button opens a file already in the iGURU folder,
 * or downloads it there with FileDownloader and then opens it, as OtherDocumentsActivity does.
 */
public class MaterialsListActivity extends AppCompatActivity {
    String result = null;
    List<MaterialDetail> materialsList = new ArrayList<MaterialDetail>();
    ListView materialListView;
    /**
     * Replaced by each call to showDialogProcess. onPostExecute dismisses whichever dialog is
     * current.
     */
    Dialog dialog;
    Typeface face;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_materials_list);
        result = getIntent().getStringExtra("result");
        materialListView = findViewById(R.id.listView_materials);
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_materials);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Materials");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        if (result != null) {
            try {
                // The reply is a bare array, not an object. A bad item stops parsing, but the
                // items before it stay.
                JSONArray jArray = new JSONArray(result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    materialsList.add(new MaterialDetail(obj.getString("topic"),
                            obj.getString("description"), obj.getString("pdf_link")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is set only when the extra is present; without it the list view stays
            // empty.
            materialListView.setAdapter(new MaterialListViewAdapter(this));
        }
    }

    private File materialFile(MaterialDetail material) {
        // The file name is the topic plus ".pdf", so materials with the same topic map to the same
        // file.
        return new File(Environment.getExternalStorageDirectory() + "/iGURU/" + material.topic + ".pdf");
    }

    private void openFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared for this app, and the file must lie
        // in a path that provider exposes; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.lanronia.studentscorneriguruartsandscience.provider", file);
        intent.setDataAndType(uri, "application/pdf");
        // The read grant lets the viewer open the content URI. NO_HISTORY drops the viewer from
        // the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toasty.error(this, "No application found to open the file!", Toast.LENGTH_SHORT).show();
        }
    }

    private class MaterialListViewAdapter extends BaseAdapter {
        Context context;

        MaterialListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return materialsList.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the position, not the MaterialDetail; the row itself reads
            // materialsList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, so a listener from an earlier row is never left
            // on a reused view.
            convertView = inflater.inflate(R.layout.custom_material_bookview, parent, false);
            TextView topic_text = convertView.findViewById(R.id.textView_topic);
            TextView discription_txt = convertView.findViewById(R.id.textView_discrip);
            ImageButton image_button_download = convertView.findViewById(R.id.download_img_btn);
            topic_text.setTypeface(face);
            discription_txt.setTypeface(face);
            // Declared final so the click listener captures this row's material.
            final MaterialDetail material = materialsList.get(position);
            topic_text.setText(material.topic);
            discription_txt.setText(material.description);
            image_button_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File f = materialFile(material);
                    // A file left by an earlier successful download is opened without any network
                    // use.
                    if (f.exists()) {
                        openFile(f);
                    } else {
                        showDialogProcess();
                        // The task parameters are, in order, the download link and the target
                        // path.
                        new DownloadFileMaterial().execute(material.pdf_link, f.getPath());
                    }
                }
            });
            return convertView;
        }
    }

    private void showDialogProcess() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so it stays up while the download runs; only onPostExecute
        // closes it.
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_main, null);
        LottieAnimationView animationView = view.findViewById(R.id.animation);
        // The animation's images are loaded from this folder under assets.
        animationView.setImageAssetsFolder("images/");
        animationView.setAnimation("book.json");
        animationView.loop(true);
        animationView.playAnimation();
        dialog.setContentView(view);
        dialog.show();
    }

    private class MaterialDetail {
        String topic, description, pdf_link;

        MaterialDetail(String topic, String description, String pdf_link) {
            this.topic = topic;
            this.description = description;
            this.pdf_link = pdf_link;
        }
    }

    private class DownloadFileMaterial extends AsyncTask<String, String, String> {
        File pdfFile;

        @Override
        protected String doInBackground(String... strings) {
            pdfFile = new File(strings[1]);
            // Creates the iGURU folder on first use. When the folder already exists, mkdirs
            // returns false and nothing changes.
            pdfFile.getParentFile().mkdirs();
            try {
                // A failure here is only logged, and FileDownloader is still called with the same
                // file.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The returned status text decides the outcome: "Success", compared ignoring case,
            // counts as done.
            return FileDownloader.downloadFile(MaterialsListActivity.this, strings[0], pdfFile);
        }

        @Override
        protected void onPostExecute(String status) {
            dialog.dismiss();
            if ("Success".equalsIgnoreCase(status)) {
                Toasty.success(MaterialsListActivity.this, "Download Completed Successfully!", Toast.LENGTH_SHORT).show();
                openFile(pdfFile);
            } else {
                // A failed download leaves no file behind, so the next tap downloads again.
                pdfFile.delete();
                Toasty.error(MaterialsListActivity.this, "Download Failed!.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
