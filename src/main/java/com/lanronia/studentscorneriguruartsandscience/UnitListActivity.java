/*
 * Lists five fixed units of a subject, and when one is tapped it posts the subject, unit, class
 * and student ids to a remote materials service. onCreate reads the ids from the launching Intent,
 * fills unitList and binds the inner adapter to it. Each tap first checks the write-storage
 * permission. Without it a snackbar offers to request the permission; with it MyAsyncUnitTask runs
 * the request off the UI thread behind a non-cancelable progress dialog. Its onPostExecute then
 * either opens MaterialsListActivity with the response text or shows a toast. The adapter and the
 * task share the activity's fields unitList, face and progressDialog.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitListActivity extends AppCompatActivity {
    /**
     * Request code for the permission request made once in onCreate. 34 below is used when the
     * request comes from the snackbar, and onRequestPermissionsResult handles both codes the same
     * way.
     */
    public static final int REQUEST_CODE = 1;
    ListView unitListView;
    Typeface face;
    Context context;
    ProgressDialog progressDialog;
    public static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    UtilConstants utilConstants;
    /**
     * Kept as a field and read by the click listener at the moment of each tap.
     */
    String stud_id = null;


    public static final String TAG = "UnitListActivity";

    /**
     * Row labels. The row at index i stands for unit i + 1, which is the number sent to the
     * service.
     */
    ArrayList<String> unitList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_unit_list);

        context = this;

        /*****************WRITING PERMISSIONS****************************/
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);


        /*************Intent***********************************/
        Intent intentGet = getIntent();
        // getStringExtra returns null for a missing extra. A null value later put into the JSON
        // body removes that key, because JSONObject.put with null deletes the mapping.
        final String classs_id = intentGet.getStringExtra("class_id");
        String sub_name = intentGet.getStringExtra("subject_name");
        final String sub_ID = intentGet.getStringExtra("subject_id");
        stud_id = intentGet.getStringExtra("student_id");

        unitListView = findViewById(R.id.listView_units);

        Toolbar toolbarList = findViewById(R.id.list_view_tool_bar_unit);
        setSupportActionBar(toolbarList);
        toolbarList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(sub_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The typeface is loaded once and applied to every row by the adapter. createFromAsset
        // throws if the asset is not found.
        face = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        utilConstants = new UtilConstants(context);


        if (unitList != null) {
            unitList.add("UNIT  I");
            unitList.add("UNIT  II");
            unitList.add("UNIT  III");
            unitList.add("UNIT  IV");
            unitList.add("UNIT  V");

        }

        if (unitListView != null) {
            MyAdapterUnit myAdapterUnit = new MyAdapterUnit(this);
            unitListView.setAdapter(myAdapterUnit);
        }

        unitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The permission is checked again on every tap, so granting it later from the
                // snackbar takes effect on the next tap.
                if (ContextCompat.checkSelfPermission(UnitListActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    showSnackbar(R.string.permission_write_phone, android.R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Request permission
                                    ActivityCompat.requestPermissions(UnitListActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            REQUEST_PERMISSIONS_REQUEST_CODE);
                                }
                            });
                } else {

                    // units are numbered from 1
                    position++;
                    // Tapping "UNIT  III" at position 2 sends the string "3".
                    String unit = String.valueOf(position);
                    // doInBackground reads the parameters by index 0 to 4, so this order must
                    // match the JSON keys there. Each tap starts a new task instance, because an
                    // AsyncTask can run only once.
                    new MyAsyncUnitTask().execute(sub_ID, unit, classs_id, stud_id, "student");
                }
            }
        });

    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar visible until its action is pressed or it is replaced.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, and only for logging. A denial has no other effect, so
        // the next tap shows the snackbar again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "" + "was "
                    + grantResults[0]);
        }
    }
    /*************************************MY ADAPTER UNIT*******************************************/

    public class MyAdapterUnit extends BaseAdapter {

        Context context;

        MyAdapterUnit(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count follows unitList, which gives five rows.
            return unitList.size();
        }

        @Override
        public Object getItem(int position) {
            return unitList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row view is inflated on every call and convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.custom_unit_bookview, parent, false);

            CardView cardView = view.findViewById(R.id.card_view);
            TextView units = view.findViewById(R.id.textView_units);

            cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            units.setText(unitList.get(position));
            units.setTypeface(face);
            return view;
        }
    }

    /******************************************* UNIT ASYNCTASK **********************************************/

    private class MyAsyncUnitTask extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before the background work starts. It is kept
            // in the activity field so that onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(UnitListActivity.this);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            // Not cancelable, so the back button cannot hide it while the request runs.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // line stays null on every exception path, and that null result makes onPostExecute
            // show the toast.
            String line = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL("https://service.example/app_service/artsandscience/students_corner/materials.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                // setDoOutput(true) is needed so that the JSON body can be written for the POST.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                // These keys carry params[0] to params[4] in the order used by the execute call.
                jsonParam.put("sub_id", params[0]);
                jsonParam.put("unit_id", params[1]);
                jsonParam.put("class_id", params[2]);
                jsonParam.put("stud_id", params[3]);
                jsonParam.put("app_type", params[4]);
                DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());

                // writeBytes writes only the low byte of each char, so only characters below 256
                // reach the server unchanged.
                os.writeBytes(jsonParam.toString());
                // getInputStream throws an IOException on an HTTP error status. That exception
                // lands in the IOException catch with line still null.
                BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));

                StringBuilder sb = new StringBuilder();

                // If reading fails partway, the request fails and line is null.
                try {
                    // readLine drops line breaks, so the joined text holds the body without
                    // newlines.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                } catch (IOException e) {
                    line = null;
                    throw e;

                }
                // For example, "abc)[{...}]" becomes "[{...}]". With no ')' before the '[', lastIndexOf
                // gives -1, the start becomes 0 and the whole text is kept.
                line = sb.toString();
                // keep only the text after the last ')' before the JSON begins
                int start = line.indexOf('[');
                // With no '[' at all, the search covers the whole text, so "err)text" becomes
                // "text".
                line = line.substring(line.lastIndexOf(')', start < 0 ? line.length() : start) + 1);

                os.flush();
                os.close();
            } catch (MalformedURLException e) {
                Log.e("malformed", "malformed");
            } catch (ProtocolException e) {
                Log.e("protocol", "protocol");
            } catch (IOException e) {
                Log.e("ioexception", "ioexception");
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e("jsonexception", "jsonexception");
            } finally {
                // disconnect runs in finally, so it happens after success and after each caught
                // failure.
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", String.valueOf(line));


            return line;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("Units  ", String.valueOf(result));
            progressDialog.dismiss();
            // Only an exact "[]" counts as empty. Any other non-null text, even if it is not JSON,
            // is passed on: "[{...}]" opens the materials screen and "[]" shows the toast.
            if (result != null && !result.equals("[]")) {
                Intent materials_intent = new Intent(UnitListActivity.this, MaterialsListActivity.class);
                // The unparsed response text is handed over under the key "result".
                materials_intent.putExtra("result", result);
                startActivity(materials_intent);
            } else {
                Toasty.info(UnitListActivity.this, "No data found on Units!!!", Toast.LENGTH_SHORT, true).show();
            }
        }
    }
}
