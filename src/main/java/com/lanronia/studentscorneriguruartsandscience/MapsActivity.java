/*
 * Works in three steps. onCreate reads the extras and asks for the map asynchronously. onMapReady
 * stores the map and only then starts BusLocationTask, so mMap is set before the task's result
 * arrives. The task posts a JSON body on a background thread and returns the raw reply text.
 * onPostExecute parses that text on the main thread, adds one marker and moves the camera there.
 * Any failure ends in a toast with no marker.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanronia.studentscorneriguruartsandscience.Utils.AppConstants;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Once the map is ready, posts the "student_id" and "bus_no" extras to the bus location service
 * and marks the bus, with its number, at the position of the reply.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Set in onMapReady. The task starts only after that, so onPostExecute can use it.
     */
    GoogleMap mMap;
    String stud_id, bus_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_maps);
        stud_id = getIntent().getStringExtra("student_id");
        bus_no = getIntent().getStringExtra("bus_no");
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar_maps);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Bus " + bus_no);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The arguments are, in order, student id, bus number and app type; doInBackground reads
        // them by index.
        new BusLocationTask().execute(stud_id, bus_no, "student");
    }

    private class BusLocationTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... arg) {
            // This stays null when any exception is thrown, and onPostExecute then shows the
            // toast.
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL(AppConstants.VEHICLELIST_URL);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("student_id", arg[0]);
                // The same key, AppConstants.BUSNO, is read back from the reply for the marker
                // title.
                jsonParam.put(AppConstants.BUSNO, arg[1]);
                jsonParam.put("app_type", arg[2]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                // Reading the input sends the request and waits for the reply. Lines are joined
                // with no separator, so a JSON body split over several lines still parses.
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine;
                StringBuilder response1 = new StringBuilder();
                while ((contentLine = is_reader.readLine()) != null) {
                    response1.append(contentLine);
                }
                return_msg = response1.toString();
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                Log.e("ioexception", "ioexception");
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e("jsonexception", "jsonexception");
            } finally {
                // Runs on success and on failure, so the connection is released either way.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {
            Log.e("Bus location  ", String.valueOf(return_msg));
            try {
                // String.valueOf turns a null reply into the text "null". That is not a JSON
                // object, so it also lands in the catch and shows the toast.
                JSONObject json = new JSONObject(String.valueOf(return_msg));
                JSONObject position = json.getJSONObject(AppConstants.POSITION);
                // Both coordinates must be numbers inside the position object. A missing key shows
                // the toast and adds no marker.
                LatLng bus = new LatLng(position.getDouble("latitude"), position.getDouble("longitude"));
                mMap.addMarker(new MarkerOptions().position(bus).title("Bus " + json.getString(AppConstants.BUSNO)));
                // Jumps straight to the bus at zoom level 15, without animating.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bus, 15));
            } catch (JSONException e) {
                Toast.makeText(MapsActivity.this, "Bus location not available!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
