/*
 * Lists downloadable documents received as a JSON array string in the "result" intent extra. Each
 * array element becomes an OtherMaterialDetail, and a BaseAdapter shows each record as a row with
 * a download button. A tap opens the PDF if a file named after the record's purpose already exists
 * in the iGURU folder on external storage. Below Android N it is opened with a file Uri, and from
 * N on through FileProvider. If the file is missing, the tap shows an animation dialog and runs
 * DownloadFileOtherDocuments. That task fills the file through FileDownloader, dismisses the
 * dialog and reports the outcome in a toast.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUriExposedException;
import android.util.Log;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherDocumentsActivity extends AppCompatActivity
{
    /**
     * JSON array text from the intent; when it is absent, the list stays empty and no adapter is
     * set.
     */
    String result = null;
    /**
     * Rows behind the adapter, filled once by fetchListDataMaterials before the adapter is
     * attached.
     */
    List<OtherMaterialDetail> materialsList = new ArrayList<OtherMaterialDetail>();
    ListView materialListView;
    Context context;
    UtilConstants utilConstants;
    /**
     * Dialog created by showDialogProcess and dismissed in the download task's onPostExecute, so
     * it must exist before a download starts.
     */
    Dialog dialog;
    static  ProgressDialog progressDialog;
    LottieAnimationView animationView;
    Typeface face;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_other_documents);
        context=this;
        Intent intent=getIntent();
        result=intent.getStringExtra("result");
        materialListView = findViewById(R.id.listView_othermaterial);
        if(result!=null)
        {
            fetchListDataMaterials();
        }

        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_othermaterial);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("Other Materials");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Font used by every row. The list lays out rows only after onCreate returns, so face is
        // set before getView first reads it, even though the adapter was attached above.
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        utilConstants=new UtilConstants(context);

    }

    /**
     * Each array element is re-read as its own JSONObject and must have category, date_of_event,
     * purpose and pdf_link. A missing key, or text that is not an array, throws JSONException,
     * which is printed. Rows parsed before the error stay in materialsList, but no adapter is set
     * on the view.
     */
    private void fetchListDataMaterials()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            JSONArray jArray = new JSONArray(result);
            Log.e("length of array", "" + jArray.length());
            for (int i = 0; i < jArray.length(); i++)
            {
                jsonObject = new JSONObject("" + jArray.get(i));
                String category = jsonObject.getString("category");
                String date_of_event = jsonObject.getString("date_of_event");
                String purpose=jsonObject.getString("purpose");
                String pdf_link=jsonObject.getString("pdf_link");
                OtherMaterialDetail material = new OtherMaterialDetail(category,date_of_event,purpose,pdf_link);
                materialsList.add(material);

            }
            materialListView.setAdapter(new OtherMaterialListViewAdapter(OtherDocumentsActivity.this));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the outer materialsList; getItem and getItemId both return the position itself,
     * so callers map positions back to materialsList.
     */
    private class OtherMaterialListViewAdapter extends BaseAdapter
    {
        Context context;

        public OtherMaterialListViewAdapter(Context context)
        {
            this.context = context;
        }
        @Override
        public int getCount()
        {
            return materialsList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates a new row on every call and fills it from the record at position. The title
         * reads purpose(category), so purpose "Timetable" with category "Exam" shows
         * "Timetable(Exam)"; the second line shows date_of_event.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_material_bookview, parent, false);
            CardView cardView = convertView.findViewById(R.id.card_view);
            TextView topic_text= convertView.findViewById(R.id.textView_topic);
            TextView discription_txt= convertView.findViewById(R.id.textView_discrip);
            ImageButton image_button_download = convertView.findViewById(R.id.download_img_btn);
            topic_text.setTypeface(face);
            discription_txt.setTypeface(face);
            OtherMaterialDetail material = materialsList.get(position);
            topic_text.setText(material.purpose+"("+material.category+")");
            discription_txt.setText(material.date_of_event);
            image_button_download.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The local copy is named from purpose alone, so rows that share a purpose
                    // share one file. An existing file is opened; otherwise it is downloaded.
                    File f = new File(Environment.getExternalStorageDirectory()+ "/iGURU/" + material.purpose+ ".pdf");
                    if(f.exists())
                    {
                        // Below N, a file Uri is passed straight to a PDF viewer. Errors,
                        // including having no app that handles PDFs, are caught, so the tap then
                        // has no visible effect.
                        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                        {
                            File myFile = new File(Environment.getExternalStorageDirectory()+"/iGURU/"+material.purpose+".pdf");
                            Uri pathUri = Uri.fromFile(myFile);
                            Intent intent = new Intent( Intent.ACTION_VIEW);
                            intent.setDataAndType(pathUri, "application/pdf");
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try
                            {
                                startActivity(intent);
                            }
                            catch (ActivityNotFoundException e)
                            {

                            }
                            catch (IllegalArgumentException e)
                            {
                                e.printStackTrace();
                            } catch (FileUriExposedException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            try
                            {
                                String strpdfurl = "";
                                strpdfurl =Uri.fromFile(f).toString();
                                strpdfurl = strpdfurl.replaceAll("%20", " ");

                                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                                {
                                    intent.setDataAndType(Uri.parse(strpdfurl), "application/pdf");
                                } else
                                {
                                    // From N on, a raw file Uri given to another app throws
                                    // FileUriExposedException, so the file goes out through
                                    // FileProvider with this app's provider authority and a read
                                    // grant. The path comes back from the file Uri after %20 is
                                    // turned back into spaces.
                                    Uri pdfPath = Uri.parse(strpdfurl);
                                    File file1 = new File(pdfPath.getPath());
                                    if (file1.exists())
                                    {
                                        Uri pdfUri = FileProvider.getUriForFile(
                                                context, "com.lanronia.studentscorneriguruartsandscience.provider", file1);
                                        intent.setDataAndType(pdfUri, "application/pdf");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }
                                }
                                // NO_HISTORY keeps the viewer out of the back stack once the user
                                // leaves it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e)
                            {

                            }

                            catch (IllegalArgumentException e)
                            {
                                e.printStackTrace();
                            } catch (FileUriExposedException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        // The dialog is shown before the task starts, so onPostExecute has one to
                        // dismiss. The task gets the link first and the target file name second.
                        showDialogProcess();
                        new DownloadFileOtherDocuments().execute(material.pdf_link, material.purpose+".pdf");
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Builds a non-cancelable dialog with no title that loops the book.json animation, with its
     * images from the images folder in assets. It stays up until the download task dismisses it.
     */
    private void showDialogProcess()
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_main, null);
        animationView = view.findViewById(R.id.animation);
        animationView.setImageAssetsFolder("images/");
        animationView.setAnimation("book.json");
        animationView.loop(true);
        animationView.playAnimation();
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * Record for one parsed array element, holding its four strings as read.
     */
    private class OtherMaterialDetail
    {
        String category, date_of_event,purpose ,pdf_link;
        OtherMaterialDetail(String category, String date_of_event, String purpose, String pdf_link)
        {
            this.category = category;
            this.date_of_event = date_of_event;
            this.purpose = purpose;
            this.pdf_link = pdf_link;
        }
    }
    private class DownloadFileOtherDocuments extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It creates the iGURU folder if needed and an empty target
         * file, then passes the URL and file to FileDownloader.downloadFile. A null status deletes
         * the file, so the existence check in the row does not later open an empty file.
         */
        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "iGURU");
            folder.mkdirs();
            File pdfFile = new File(folder, fileName);
            try
            {
                pdfFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            String file_status=FileDownloader.downloadFile(OtherDocumentsActivity.this,fileUrl, pdfFile);
            if (file_status == null)
                pdfFile.delete();
            return file_status;
        }
        /**
         * Runs on the main thread. Only a status equal to "Success", ignoring case, counts as
         * success; null or any other text shows the failure toast.
         */
        @Override
        protected void onPostExecute(String status)
        {
            super.onPostExecute(status);
            dialog.dismiss();
            if("Success".equalsIgnoreCase(status))
            {
                Toasty.success(OtherDocumentsActivity.this,"Download Completed Successfully!",Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toasty.error(OtherDocumentsActivity.this,"Download Failed!.",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
