/*
 * Serves as the home dashboard for a logged-in student. It reads the login JSON and photo bytes
 * from the starting Intent into fields, then offers the same features through a grid of image
 * buttons and a navigation drawer. A feature either opens another screen directly, or first runs
 * an AsyncTask that POSTs a JSON body over HTTPS behind a non-cancelable progress dialog. That
 * task's onPostExecute then dismisses the dialog and either opens the next screen with the
 * response text or shows a warning. Fields parsed in onCreate feed every handler and task.
 * Connectivity changes, delivered once onResume registers this screen, swap the main layout for an
 * offline animation.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.heinrichreimersoftware.materialdrawer.DrawerView;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerProfile;
import com.lanronia.studentscorneriguruartsandscience.Handler.DatabaseHandlerSubjects;
import com.lanronia.studentscorneriguruartsandscience.Utils.Shared_preference;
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
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for all ten grid buttons and its own connectivity
 * listener. Both drawer listeners and the toolbar listener are anonymous classes created in
 * onCreate, and they read the same fields the button handler reads.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Request code used by every ACCESS_FINE_LOCATION request made from this screen, both from the
     * rationale snackbar actions and from requestPermission; a permission result callback would
     * see this value.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 34;

    /**
     * Raw login JSON from the "result" extra. onCreate parses it into the string fields below, and
     * the Profile paths pass the unparsed text on unchanged.
     */
    String result = null;
    /**
     * Refilled from dbs.Get_AllSubjects() right before each subjects or feedback decision; only
     * its size is read here, to tell an empty local table from a filled one.
     */
    ArrayList<Subjects> subjects_array_from_db = null;
    /**
     * Decoded profile photo; stays null when the "bitmap" extra is an empty array. It is passed to
     * ProfileActivity as a Parcelable extra under the key "bitmap".
     */
    Bitmap bmp = null;

    Context context;

    UtilConstants utilConstants;
    LottieAnimationView animationView;
    LottieAnimationView animationView1;
    /**
     * Refreshed by utilConstants.checkConnection() at the start of each location-based feature, so
     * a stale value from onCreate never decides whether a request is sent.
     */
    boolean internet;
    /**
     * Dialog used by customPopUp, created once in onCreate and given its layout each time the
     * popup is shown.
     */
    Dialog myDialog;

    /**
     * One progress dialog field shared by every task. Each start assigns a new dialog here and
     * each onPostExecute dismisses whatever the field holds when it runs.
     */
    ProgressDialog progressDialog;
    LinearLayout linear_main;
    FrameLayout frameLayout;

    /**
     * Grid buttons; onClick tells them apart by comparing the clicked view's id with each button's
     * id.
     */
    ImageButton btnProfile, btnMarks, btnAtt, btnSubject, btnAcademicCalendra, btnMenuFeedback, btnSupport, btnTimetable, btnMenuAssignTest, btnMenuNotification;

    private DrawerView drawer;
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    DatabaseHandler dbHandler = new DatabaseHandler(this);
    CardView feedback_card;
    /**
     * Local subjects store; its Get_AllSubjects() result decides whether feedback can open and
     * whether the subject button must download again.
     */
    DatabaseHandlerSubjects dbs = new DatabaseHandlerSubjects(this);

    /**
     * Filled from the login JSON in onCreate. If result is null, all of them stay null; if a key
     * is missing, getString throws at that key and every field read after it stays null while
     * earlier ones keep their values.
     */
    String stud_id, stud_name, class_id, dept_name, year, app_no, anna_univer, dateofbirth, ph_no, blood_group, address, father_name, mother_name, guardian_name, father_number, mother_number, guardian_number, exam_type_id, exam_type_name, bus_no, bus_tracking, sfb;

    /**
     * Starts as an empty array and is then replaced by the "bitmap" extra; its length decides
     * whether a photo is decoded.
     */
    byte[] byteArray = new byte[0];
    Dialog dialog;
    boolean mCloseWarned = false;

    /**
     * Copy of the shared-preference flag, read just before each subject decision. SubjectTask
     * writes the preference itself, setting it true after a usable response and false otherwise.
     */
    public static boolean SQLiteCheck;
    public static boolean SQLiteAcademicCheck;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static Activity menuActi;

    /**
     * Builds the whole screen in one pass. It parses the login data first because the drawer
     * header, toolbar actions and all click handlers read the parsed fields; it then binds the
     * buttons, builds the drawer items, and attaches the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so this activity is not recreated on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_menu);
        context = MenuActivity.this;
        menuActi = MenuActivity.this;
        myDialog = new Dialog(this);
        utilConstants = new UtilConstants(MenuActivity.this);
        // Records the connection state at start-up. The three location calls that follow prepare
        // UtilConstants once, before any click handler reaches UtilConstants.startLocationUpdates.
        internet = utilConstants.checkConnection();
        utilConstants.createLocationCallback();
        utilConstants.createLocationRequest();
        utilConstants.buildLocationSettingsRequest();

        // The login JSON and photo bytes come from the caller's Intent under the keys "result" and
        // "bitmap".
        result = getIntent().getStringExtra("result");
        byteArray = getIntent().getByteArrayExtra("bitmap");
        // An empty array skips decoding, so bmp stays null and Profile receives a null photo
        // extra.
        if (byteArray.length > 0) {
            bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        }
        feedback_card = findViewById(R.id.feedback_card);

        // With no login JSON nothing is parsed and every student field stays null; the rest of the
        // screen is still built.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                stud_id = json.getString("student_id");
                // The student id is written to shared preferences as soon as it is read, so it is
                // stored even if a later key is missing and stops parsing.
                Shared_preference.setStudID(MenuActivity.this, stud_id);
                stud_name = json.getString("student_name");
                class_id = json.getString("classid");
                dept_name = json.getString("department_name");
                year = json.getString("department_year");
                app_no = json.getString("applicationnumber");
                anna_univer = json.getString("annauniv_regno");
                dateofbirth = json.getString("dateofbirth");
                ph_no = json.getString("stud_contact_no");
                blood_group = json.getString("blood_group");
                address = json.getString("address");
                father_name = json.getString("father_name");
                mother_name = json.getString("mother_name");
                guardian_name = json.getString("guardian_name");
                father_number = json.getString("father_number");
                mother_number = json.getString("mother_number");
                guardian_number = json.getString("guardian_number");
                exam_type_id = json.getString("exam_type_id");
                exam_type_name = json.getString("exam_type_name");

                // Read here for the toolbar bus action: bus_tracking selects whether the map
                // opens, and bus_no is sent to it.
                bus_no = json.getString("bus_no");
                bus_tracking = json.getString("bus_tracking");
                sfb = json.getString("sfb");
                // grey out the feedback card when feedback submission is closed
                if (!sfb.equalsIgnoreCase("Y")) {
                    // Only the colour changes; the card still takes clicks, and the feedback
                    // handlers check sfb again themselves.
                    feedback_card.setCardBackgroundColor(Color.GRAY);
                }

            } catch (JSONException e) {
                // A parse failure is only printed. The screen carries on with whatever fields were
                // read before the failing key.
                e.printStackTrace();
            }
        }


        // Drawer wiring: drawerLayout hosts the sliding panel, and drawer is the panel whose items
        // and profile header are added below.
        drawerLayout = findViewById(R.id.drawerLayout);
        drawer = findViewById(R.id.drawer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar menu is inflated straight onto the Toolbar and no support action bar is set,
        // so its clicks arrive through the listener attached to the toolbar below.
        toolbar.inflateMenu(R.menu.main);


        linear_main = findViewById(R.id.linear_main);
        animationView = findViewById(R.id.animation_view);
        frameLayout = findViewById(R.id.frame_menu);
        btnProfile = findViewById(R.id.btnMenuProfile);
        btnMarks = findViewById(R.id.btnMenuMarks);
        btnAtt = findViewById(R.id.btnAttd);
        btnSubject = findViewById(R.id.btnMenuSub);
        btnAcademicCalendra = findViewById(R.id.btnAcademic);
        btnMenuFeedback = findViewById(R.id.btnMenuFeedback);
        btnSupport = findViewById(R.id.btnSupport);
        btnTimetable = findViewById(R.id.btnTimetable);
        btnMenuAssignTest = findViewById(R.id.btnMenuAssignTest);
        btnMenuNotification = findViewById(R.id.btnMenuNotification);

        btnProfile.setOnClickListener(this);
        btnMarks.setOnClickListener(this);
        btnAtt.setOnClickListener(this);
        btnSubject.setOnClickListener(this);
        btnAcademicCalendra.setOnClickListener(this);
        btnMenuFeedback.setOnClickListener(this);
        btnTimetable.setOnClickListener(this);
        btnMenuAssignTest.setOnClickListener(this);
        btnSupport.setOnClickListener(this);
        btnMenuNotification.setOnClickListener(this);


        // Links the toolbar's navigation icon to drawerLayout. The open and close overrides only
        // call super, so the default toggle behaviour is kept.
        drawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Colour drawn behind the status bar while the drawer layout is shown.
        drawerLayout.setStatusBarBackgroundColor(
                ContextCompat.getColor(this, R.color.violet));
        drawerLayout.addDrawerListener(drawerToggle);
        // Starts with the panel closed, whatever state the layout was inflated in.
        drawerLayout.closeDrawer(drawer);


        // These ten items are added in order, so their positions 0 to 9 are the numbers tested in
        // the item click listener. Inserting or moving an item shifts every later position and
        // sends those clicks to the wrong feature.
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.dashbord))
                .setTextPrimary(getString(R.string.profile)));
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.subject))
                .setTextPrimary(getString(R.string.downloads)));
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.attend))
                .setTextPrimary(getString(R.string.attendence)));
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.marks))
                .setTextPrimary(getString(R.string.mark)));
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.calendart))
                .setTextPrimary(getString(R.string.timetable)));
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.ic_ass))
                .setTextPrimary(getString(R.string.assitest)));
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.ic_calendarn))
                .setTextPrimary(getString(R.string.aca_calendar)));

        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.feedback))
                .setTextPrimary(getString(R.string.feedback_menu)));
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.support))
                .setTextPrimary(getString(R.string.support)));
        drawer.addItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.notifications))
                .setTextPrimary(getString(R.string.notifications)));

        // Handles toolbar menu items. Only the bus item has a case, and the method returns true
        // for every item, so all of them count as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_bus:
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int am_pm = calendar.get(Calendar.AM_PM);
                        // A bus_tracking of "Y" in any letter case opens MapsActivity with the
                        // student id and bus number; any other value shows a refusal toast.
                        if (bus_tracking.equalsIgnoreCase("Y")) {
                            Intent intent = new Intent(MenuActivity.this, MapsActivity.class);
                            intent.putExtra("student_id", stud_id);
                            intent.putExtra("bus_no", bus_no);
                            startActivity(intent);
                        } else {
                            Toast.makeText(MenuActivity.this, "Not Allowed! / You are not in Bus!", Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
                return true;
            }
        });

        // Mirrors the grid buttons by drawer position: 0 profile, 1 subjects, 2 attendance, 3
        // marks, 4 timetable, 5 assignments and tests, 6 academic calendar, 7 feedback, 8 support,
        // 9 notifications. Each branch closes the drawer first.
        drawer.setOnItemClickListener(new DrawerItem.OnItemClickListener() {
            @Override
            public void onClick(DrawerItem item, long id, int position) {
                if (position == 0) {
                    drawerLayout.closeDrawer(drawer);
                    // Handle item #1 click
                    Intent intent = new Intent(MenuActivity.this, ProfileActivity.class);
                    intent.putExtra("result", result);
                    // The photo travels as a Parcelable extra; it is null when no photo bytes were
                    // passed in.
                    intent.putExtra("bitmap", bmp);
                    startActivity(intent);

                } else if (position == 1) {
                    drawerLayout.closeDrawer(drawer);

                    // The drawer path trusts the flag alone. When it is true it opens
                    // SubjectsActivity without checking whether the local subjects table is empty,
                    // while the grid button below downloads again in that case.
                    SQLiteCheck = Shared_preference.getCheckDatabase(MenuActivity.this);
                    if (SQLiteCheck == false) {
                        progressDialog = new ProgressDialog(MenuActivity.this);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        new SubjectTask().execute(stud_id, class_id, "student");
                    } else if (SQLiteCheck == true) {
                        Intent intent = new Intent(MenuActivity.this, SubjectsActivity.class);
                        // A local null "result" sends no login JSON along; the field keeps
                        // it for later Profile opens from this instance.
                        String result = null;
                        intent.putExtra("result", result);
                        intent.putExtra("class_id", class_id);
                        startActivity(intent);
                    }

                } else if (position == 2) {
                    // Attendance goes through three gates in order: network, location permission,
                    // then GPS. The request is only sent when all three pass, and each earlier
                    // gate stops the click without starting a task.
                    drawerLayout.closeDrawer(drawer);
                    internet = utilConstants.checkConnection();
                    if (!internet) {
                        showSnack(internet);
                    } else {
                        if (ContextCompat.checkSelfPermission(MenuActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Without the permission, an indefinite snackbar explains why it is
                            // needed, and its OK action asks for it. No task starts on this click;
                            // the user must tap the item again once the permission is granted.
                            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            ActivityCompat.requestPermissions(MenuActivity.this,
                                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                    REQUEST_LOCATION_PERMISSION);
                                        }

                                    });
                        } else {
                            // With GPS on, it starts updates and then reads the coordinates and
                            // update time UtilConstants already holds. Those values go into the
                            // request, not a location produced by this call.
                            if (utilConstants.CheckGpsStatus()) {
                                UtilConstants.startLocationUpdates();
                                UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                                UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                                String latitude = UtilConstants.mLatitude.toString();
                                String longitute = UtilConstants.mLongitute.toString();
                                String lastupdate = UtilConstants.mLastUpdateTime.toString();
                                progressDialog = new ProgressDialog(MenuActivity.this);
                                progressDialog.setMessage("Processing...");
                                progressDialog.show();
                                progressDialog.setCancelable(false);
                                // The six arguments map by index to the body keys of
                                // AttandanceCalendarTask: stud_id to "student_id", app_no to
                                // "stud_id", then "lat", "long", "time", and "student" to
                                // "app_type".
                                new AttandanceCalendarTask().execute(stud_id, app_no, latitude, longitute, lastupdate, "student");


                            } else {
                                // With GPS off, location updates are started but no dialog or task
                                // follows, so nothing more happens on this click.
                                UtilConstants.startLocationUpdates();
                            }
                        }
                    }
                } else if (position == 3) {
                    drawerLayout.closeDrawer(drawer);
                    internet = utilConstants.checkConnection();
                    if (!internet) {
                        showSnack(internet);
                    } else {
                        if (ContextCompat.checkSelfPermission(MenuActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            ActivityCompat.requestPermissions(MenuActivity.this,
                                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                    REQUEST_LOCATION_PERMISSION);
                                        }

                                    });
                        } else {
                            if (utilConstants.CheckGpsStatus()) {
                                UtilConstants.startLocationUpdates();
                                UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                                UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                                String latitude = UtilConstants.mLatitude.toString();
                                String longitute = UtilConstants.mLongitute.toString();
                                String lastupdate = UtilConstants.mLastUpdateTime.toString();
                                progressDialog = new ProgressDialog(MenuActivity.this);
                                progressDialog.setMessage("Processing...");
                                progressDialog.show();
                                progressDialog.setCancelable(false);
                                // MarksTask takes seven arguments. The seventh, anna_univer, is
                                // sent under the key "reg_no"; the first six match the attendance
                                // request.
                                new MarksTask().execute(stud_id, app_no, latitude, longitute, lastupdate, "student", anna_univer);


                            } else {
                                UtilConstants.startLocationUpdates();
                            }
                        }
                    }
                } else if (position == 4) {
                    drawerLayout.closeDrawer(drawer);

                    // Timetable and assignments are requested without the network, permission or
                    // GPS gates. A failed request comes back as null and ends in the warning
                    // toast.
                    progressDialog = new ProgressDialog(MenuActivity.this);
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    new TimeTableTask().execute(stud_id, class_id, "student");

                } else if (position == 5) {
                    drawerLayout.closeDrawer(drawer);

                    progressDialog = new ProgressDialog(MenuActivity.this);
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    new AssignmentTestTask().execute(stud_id, class_id, "student");

                } else if (position == 6) {
                    drawerLayout.closeDrawer(drawer);
                    internet = utilConstants.checkConnection();
                    if (!internet) {
                        showSnack(internet);
                    } else {
                        if (ContextCompat.checkSelfPermission(MenuActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            ActivityCompat.requestPermissions(MenuActivity.this,
                                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                    REQUEST_LOCATION_PERMISSION);
                                        }

                                    });
                        } else {
                            if (utilConstants.CheckGpsStatus()) {
                                UtilConstants.startLocationUpdates();
                                UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                                UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                                String latitude = UtilConstants.mLatitude.toString();
                                String longitute = UtilConstants.mLongitute.toString();
                                String lastupdate = UtilConstants.mLastUpdateTime.toString();
                                progressDialog = new ProgressDialog(MenuActivity.this);
                                progressDialog.setMessage("Processing...");
                                progressDialog.show();
                                progressDialog.setCancelable(false);
                                // Unlike attendance and marks, the academic calendar request sends
                                // class_id as its second argument, which the task posts under
                                // "class_id".
                                new AcademicCalendarTask().execute(stud_id, class_id, latitude, longitute, lastupdate, "student");
                            } else {
                                UtilConstants.startLocationUpdates();
                            }
                        }
                    }
                } else if (position == 7) {
                    drawerLayout.closeDrawer(drawer);
                    // Feedback opens only when sfb is "Y" in any letter case and the local
                    // subjects table has at least one row; each failing check has its own warning.
                    if (sfb.equalsIgnoreCase("Y")) {
                        subjects_array_from_db = dbs.Get_AllSubjects();
                        if (subjects_array_from_db.size() > 0) {
                            Intent intent = new Intent(MenuActivity.this, FeedbackSubjectActivity.class);
                            intent.putExtra("student_id", stud_id);
                            startActivity(intent);
                        } else {
                            Toasty.warning(MenuActivity.this, "No Data Found on Subjects, please sync with Subject", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.warning(MenuActivity.this, "Submission of feedback is closed", Toast.LENGTH_SHORT, true).show();
                    }
                } else if (position == 8) {
                    drawerLayout.closeDrawer(drawer);

                    progressDialog = new ProgressDialog(MenuActivity.this);
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    // Support sends only the student id and the app type, and its task opens the
                    // support list in every outcome.
                    new SupportTask().execute(stud_id, "student");
                } else if (position == 9) {
                    drawerLayout.closeDrawer(drawer);
                    Intent intent = new Intent(MenuActivity.this, NotificationActivity.class);
                    intent.putExtra("student_id", stud_id);
                    startActivity(intent);
                }

            }
        });


        // Fixed items sit outside the scrolling list and have their own positions starting at 0:
        // change password is 0, exit is 1.
        drawer.addFixedItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.ic_settings_black_24dp))
                .setTextPrimary(getString(R.string.change_pass)));

        drawer.addFixedItem(new DrawerItem()
                .setImage(ContextCompat.getDrawable(this, R.drawable.ic_exit_to_app_black_24dp))
                .setTextPrimary(getString(R.string.exit)));


        drawer.setOnFixedItemClickListener(new DrawerItem.OnItemClickListener() {
            @Override
            public void onClick(DrawerItem item, long id, int position) {
                if (position == 0) {
                    drawerLayout.closeDrawer(drawer);
                    // Handle fixed item #1 click
                    Intent intent = new Intent(MenuActivity.this, ChangePasswordActivity.class);
                    intent.putExtra("student_id", stud_id);
                    startActivity(intent);

                } else if (position == 1) {
                    // Exit goes through onBackPressed, so it asks the same yes/no question as the
                    // back key.
                    drawerLayout.closeDrawer(drawer);
                    // Handle fixed item #2 click
                    onBackPressed();
                }
            }
        });

        // The header shows stud_name, which is null when the login JSON was missing or parsing
        // stopped before that key.
        drawer.addProfile(new DrawerProfile()
                .setId(1)
                .setBackground(ContextCompat.getDrawable(this, R.drawable.dashboard_bkg))
                .setName(stud_name)
                .setDescription(getString(R.string.peri)));


    }

    /**
     * Shows the custompopup layout in myDialog, with a close button that dismisses it. Any
     * exception during setup is printed and the popup is not shown.
     */
    private void customPopUp() {
        try {
            myDialog.setContentView(R.layout.custompopup);
            Button btnClose = myDialog.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });
            // A transparent window background lets the popup layout's own shape show instead of
            // the default dialog frame.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle gets configuration changes so its icon and layout stay consistent with the
        // drawer.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onPostCreate means the drawer state restored from the saved bundle is
        // known, so the toggle icon matches an open or closed drawer.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume checks the location permission again, so returning from settings or another
        // screen can prompt once more.
        if (!utilConstants.checkPermissions()) {
            requestPermission();
        }
        // Registers this instance with the application's connectivity listener on every resume;
        // later network changes arrive in onNetworkConnectionChanged.
        MyApplication.getInstance().setConnectivityListener(this);
    }

    /**
     * Asks directly only when no rationale is due, on a first request or after the user has chosen
     * not to be asked again. When a rationale is due it does nothing, and the feature handlers'
     * snackbars ask instead.
     */
    private void requestPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                Manifest.permission.ACCESS_FINE_LOCATION)) {

            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * Every connectivity change, up or down, refreshes the layout and shows a status snackbar.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    // Showing the status in Snackbar
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        // Connected: the main grid is shown, the offline frame is hidden and the animation stops.
        // Offline: the antenna animation is loaded from assets, set to loop and played, and the
        // grid is swapped for the frame.
        if (isConnected) {
            message = "Good! Connected to Internet";
            color = Color.WHITE;
            linear_main.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            animationView.cancelAnimation();
        } else {
            message = "Sorry! Not connected to internet";
            color = Color.RED;
            animationView.setImageAssetsFolder("images/");
            animationView.setAnimation("antenna.json");
            animationView.loop(true);
            animationView.playAnimation();
            linear_main.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }

        // A long snackbar carries the message; its text view, found by the material library's
        // snackbar_text id, is coloured white for connected or red for offline.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.linear_main), message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();

    }


    /**
     * Each button has its own independent if rather than else-if; ids are unique, so at most one
     * branch runs for a click. The location features repeat the drawer's network, permission and
     * GPS gates.
     */
    @Override
    public void onClick(View view) {
        // Same as drawer position 0: it forwards the unparsed login JSON and the decoded photo to
        // ProfileActivity.
        if (view.getId() == btnProfile.getId()) {
            Intent intent = new Intent(MenuActivity.this, ProfileActivity.class);
            intent.putExtra("result", result);
            intent.putExtra("bitmap", bmp);
            startActivity(intent);
        }
        if (view.getId() == btnMarks.getId()) {
            internet = utilConstants.checkConnection();
            if (!internet) {
                showSnack(internet);
            } else {
                if (ContextCompat.checkSelfPermission(MenuActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    showSnackbar(R.string.permission_rationale, android.R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    ActivityCompat.requestPermissions(MenuActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            REQUEST_LOCATION_PERMISSION);
                                }

                            });
                } else {
                    if (utilConstants.CheckGpsStatus()) {
                        UtilConstants.startLocationUpdates();
                        UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                        UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                        String latitude = UtilConstants.mLatitude.toString();
                        String longitute = UtilConstants.mLongitute.toString();
                        String lastupdate = UtilConstants.mLastUpdateTime.toString();
                        progressDialog = new ProgressDialog(MenuActivity.this);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        // Same seven-argument marks request as drawer position 3, built from the
                        // same fields.
                        new MarksTask().execute(stud_id, app_no, latitude, longitute, lastupdate, "student", anna_univer);


                    } else {
                        UtilConstants.startLocationUpdates();
                    }
                }
            }
        }

        if (view.getId() == btnAtt.getId()) {
            internet = utilConstants.checkConnection();
            if (!internet) {
                showSnack(internet);
            } else {
                if (ContextCompat.checkSelfPermission(MenuActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    showSnackbar(R.string.permission_rationale, android.R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    ActivityCompat.requestPermissions(MenuActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            REQUEST_LOCATION_PERMISSION);
                                }

                            });
                } else {
                    if (utilConstants.CheckGpsStatus()) {
                        UtilConstants.startLocationUpdates();
                        UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                        UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                        String latitude = UtilConstants.mLatitude.toString();
                        String longitute = UtilConstants.mLongitute.toString();
                        String lastupdate = UtilConstants.mLastUpdateTime.toString();
                        progressDialog = new ProgressDialog(MenuActivity.this);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        // Same attendance request as drawer position 2; app_no is posted under
                        // "stud_id".
                        new AttandanceCalendarTask().execute(stud_id, app_no, latitude, longitute, lastupdate, "student");


                    } else {
                        UtilConstants.startLocationUpdates();
                    }
                }
            }
        }
        // The grid path reads both the flag and the local table. It downloads when the flag is
        // false, or when it is true but the table has no rows. Otherwise it opens SubjectsActivity
        // with the class id and student id.
        if (view.getId() == btnSubject.getId()) {
            SQLiteCheck = Shared_preference.getCheckDatabase(MenuActivity.this);
            subjects_array_from_db = dbs.Get_AllSubjects();
            if (SQLiteCheck == false) {
                progressDialog = new ProgressDialog(MenuActivity.this);
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                new SubjectTask().execute(stud_id, class_id, "student");
            } else if (SQLiteCheck == true) {
                if (subjects_array_from_db.size() == 0) {
                    progressDialog = new ProgressDialog(MenuActivity.this);
                    progressDialog.setMessage("Processing...");
                    progressDialog.show();
                    progressDialog.setCancelable(false);
                    new SubjectTask().execute(stud_id, class_id, "student");
                } else {
                    Intent intent = new Intent(MenuActivity.this, SubjectsActivity.class);
                    // A local null "result" sends no login JSON along; the field keeps it
                    // for later Profile opens from this instance.
                    String result = null;
                    intent.putExtra("result", result);
                    intent.putExtra("class_id", class_id);
                    intent.putExtra("student_id", stud_id);
                    startActivity(intent);


                }

            }
        }
        // Same academic calendar flow as drawer position 6, through the same three gates.
        if (view.getId() == btnAcademicCalendra.getId()) {
            internet = utilConstants.checkConnection();
            if (!internet) {
                showSnack(internet);
            } else {
                if (ContextCompat.checkSelfPermission(MenuActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    showSnackbar(R.string.permission_rationale, android.R.string.ok,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    ActivityCompat.requestPermissions(MenuActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            REQUEST_LOCATION_PERMISSION);
                                }

                            });
                } else {
                    if (utilConstants.CheckGpsStatus()) {
                        UtilConstants.startLocationUpdates();
                        UtilConstants.mLatitude = String.valueOf(UtilConstants.mCurrentLocation.getLatitude());
                        UtilConstants.mLongitute = String.valueOf(UtilConstants.mCurrentLocation.getLongitude());
                        String latitude = UtilConstants.mLatitude.toString();
                        String longitute = UtilConstants.mLongitute.toString();
                        String lastupdate = UtilConstants.mLastUpdateTime.toString();
                        progressDialog = new ProgressDialog(MenuActivity.this);
                        progressDialog.setMessage("Processing...");
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                        new AcademicCalendarTask().execute(stud_id, class_id, latitude, longitute, lastupdate, "student");
                    } else {
                        UtilConstants.startLocationUpdates();
                    }
                }
            }
        }

        // When sfb is not "Y" this grid path does nothing at all, while the drawer path shows a
        // closed-submission warning.
        if (view.getId() == btnMenuFeedback.getId()) {
            if (sfb.equalsIgnoreCase("Y")) {
                subjects_array_from_db = dbs.Get_AllSubjects();
                if (subjects_array_from_db.size() > 0) {
                    Intent intent = new Intent(MenuActivity.this, FeedbackSubjectActivity.class);
                    intent.putExtra("student_id", stud_id);
                    startActivity(intent);
                } else {
                    Toasty.warning(MenuActivity.this, "No Data Found on Subjects, please sync with Subject", Toast.LENGTH_SHORT, true).show();
                }
            }
        }

        // Timetable, assignments and support only show the progress dialog and start their tasks;
        // the tasks decide what to open.
        if (view.getId() == btnTimetable.getId()) {

            progressDialog = new ProgressDialog(MenuActivity.this);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            new TimeTableTask().execute(stud_id, class_id, "student");

        }

        if (view.getId() == btnMenuAssignTest.getId()) {
            progressDialog = new ProgressDialog(MenuActivity.this);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            new AssignmentTestTask().execute(stud_id, class_id, "student");
        }

        if (view.getId() == btnSupport.getId()) {
            progressDialog = new ProgressDialog(MenuActivity.this);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            new SupportTask().execute(stud_id, "student");
        }

        // Notifications open directly with the student id, without any request from this screen.
        if (view.getId() == btnMenuNotification.getId()) {
            Intent intent = new Intent(MenuActivity.this, NotificationActivity.class);
            intent.putExtra("student_id", stud_id);
            startActivity(intent);

        }
    }

    /**
     * Posts student_id, class_id and app_type to the assignment and test service. The whole
     * response body is handed to AssignmentTestActivity unless it is exactly the empty ticket-free
     * list text.
     */
    private class AssignmentTestTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                // The connection is set to POST with a JSON content type and opened before the
                // body is built; the body is then written to the same connection's output stream.
                URL url = new URL("https://students-portal.example/app_service/artsandscience/students_corner/asstest.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("student_id", arg[0]);
                jsonParam.put("class_id", arg[1]);
                jsonParam.put("app_type", arg[2]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                // getInputStream sends the request and waits for the reply. A non-success HTTP
                // status raises an IOException here, so return_msg stays null.
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine = "";
                StringBuilder response1 = new StringBuilder();
                // A failure in the middle of reading is rethrown, so a cut-off body is never
                // returned as the response.
                try {
                    // Lines are joined without their line breaks; a body split over several lines
                    // reaches onPostExecute as one line.
                    while ((contentLine = is_reader.readLine()) != null) {
                        response1.append(contentLine);
                    }
                } catch (IOException e) {
                    throw e;
                }
                // return_msg is only assigned after the whole body is read; any exception before
                // this point leaves it null.
                return_msg = response1.toString();
                outputStream.flush();
                outputStream.close();
            } catch (MalformedURLException e) {
                // Every failure is only logged; the method still returns normally with return_msg
                // null, and onPostExecute shows the warning.
                Log.e("malformed", "malformed");
            } catch (ProtocolException e) {
                Log.e("protocol", "protocol");
            } catch (IOException e) {
                Log.e("ioexception", "ioexception");
                e.printStackTrace();
            } catch (JSONException e) {
                Log.e("jsonexception", "jsonexception");
            } finally {
                // The connection is released on both success and failure.
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", "" + return_msg);
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {

            Log.e("Assignment/Test  ", "" + return_msg);
            progressDialog.dismiss();
            // This is an exact string comparison. For example, "{\"ass_test_details\": []}" with a
            // space differs and opens the screen with that body, and only null or the exact
            // compact empty form warns.
            if (return_msg != null && !return_msg.equalsIgnoreCase("{\"ass_test_details\":[]}")) {
                Intent intent = new Intent(MenuActivity.this, AssignmentTestActivity.class);
                intent.putExtra("result", return_msg);
                startActivity(intent);

            } else {
                Toasty.warning(MenuActivity.this, "No Data Found on Assignment/Test!!!", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    /**
     * Posts the same three keys as the assignment task to the timetable service and passes the
     * joined body to TimeTableActivity.
     */
    private class TimeTableTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL("https://students-portal.example/app_service/artsandscience/students_corner/timetable.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("student_id", arg[0]);
                jsonParam.put("class_id", arg[1]);
                jsonParam.put("app_type", arg[2]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine = "";
                StringBuilder response1 = new StringBuilder();
                try {
                    while ((contentLine = is_reader.readLine()) != null) {
                        response1.append(contentLine);
                    }
                } catch (IOException e) {
                    throw e;
                }
                return_msg = response1.toString();
                outputStream.flush();
                outputStream.close();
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
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", "" + return_msg);
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {

            Log.e("subjects  ", "" + return_msg);
            progressDialog.dismiss();
            // A failed request (Java null) and the four-letter text "null" from the response body
            // both warn. Any other body opens TimeTableActivity.
            if (return_msg != null && !return_msg.equals("null")) {
                Intent intent = new Intent(MenuActivity.this, TimeTableActivity.class);
                intent.putExtra("result", return_msg);
                startActivity(intent);


            } else {
                Toasty.warning(MenuActivity.this, "No Data Found on Time Table!!!", Toast.LENGTH_SHORT, true).show();
            }
        }
    }


    /**
     * Posts student_id, class_id, lat, long, time and app_type, in argument order, to the academic
     * calendar service.
     */
    private class AcademicCalendarTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL("https://students-portal.example/app_service/artsandscience/students_corner/academic_cal.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("student_id", arg[0]);
                jsonParam.put("class_id", arg[1]);
                jsonParam.put("lat", arg[2]);
                jsonParam.put("long", arg[3]);
                jsonParam.put("time", arg[4]);
                jsonParam.put("app_type", arg[5]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine = "";
                StringBuilder response1 = new StringBuilder();
                try {
                    while ((contentLine = is_reader.readLine()) != null) {
                        response1.append(contentLine);
                    }
                } catch (IOException e) {
                    throw e;
                }
                return_msg = response1.toString();
                outputStream.flush();
                outputStream.close();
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
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", "" + return_msg);
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {

            Log.e("subjects  ", "" + return_msg);
            progressDialog.dismiss();
            // A failed request and the text "null" from the response body warn. Any other body, including
            // an empty list, opens AcademicCalendarActivity.
            if (return_msg != null && !return_msg.equals("null")) {
                Intent intent = new Intent(MenuActivity.this, AcademicCalendarActivity.class);
                intent.putExtra("result", return_msg);
                startActivity(intent);


            } else {
                Toasty.warning(MenuActivity.this, "No Data Found on Subjects!!!", Toast.LENGTH_SHORT, true).show();
            }
        }
    }


    /**
     * Posts the attendance keys plus "reg_no" to the marks service. On success MarksActivity also
     * gets the student id and exam type from the login data.
     */
    private class MarksTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL("https://students-portal.example/app_service/artsandscience/students_corner/arrear_details.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("student_id", arg[0]);
                // The second argument, app_no from the login JSON, is sent under "stud_id", and
                // the student id goes under "student_id".
                jsonParam.put("stud_id", arg[1]);
                jsonParam.put("lat", arg[2]);
                jsonParam.put("long", arg[3]);
                jsonParam.put("time", arg[4]);
                jsonParam.put("app_type", arg[5]);
                jsonParam.put("reg_no", arg[6]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine = "";
                StringBuilder response1 = new StringBuilder();
                try {
                    while ((contentLine = is_reader.readLine()) != null) {
                        response1.append(contentLine);
                    }
                } catch (IOException e) {
                    throw e;
                }
                return_msg = response1.toString();
                outputStream.flush();
                outputStream.close();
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
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", "" + return_msg);
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {

            Log.e("subjects  ", "" + return_msg);
            progressDialog.dismiss();
            // A failed request and the text "null" from the response body warn. MarksActivity also
            // receives the exam type id and name read at login.
            if (return_msg != null && !return_msg.equals("null")) {
                Intent intent = new Intent(MenuActivity.this, MarksActivity.class);
                intent.putExtra("result", return_msg);
                intent.putExtra("student_id", stud_id);
                intent.putExtra("exam_id", exam_type_id);
                intent.putExtra("exam_name", exam_type_name);
                startActivity(intent);
            } else {
                Toasty.warning(MenuActivity.this, "No Data Found on Marks!!!", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    /**
     * Posts student_id, stud_id (the application number), lat, long, time and app_type to the
     * attendance service.
     */
    private class AttandanceCalendarTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL("https://students-portal.example/app_service/artsandscience/students_corner/attendance_cal.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("student_id", arg[0]);
                jsonParam.put("stud_id", arg[1]);
                jsonParam.put("lat", arg[2]);
                jsonParam.put("long", arg[3]);
                jsonParam.put("time", arg[4]);
                jsonParam.put("app_type", arg[5]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine = "";
                StringBuilder response1 = new StringBuilder();
                try {
                    while ((contentLine = is_reader.readLine()) != null) {
                        response1.append(contentLine);
                    }
                } catch (IOException e) {
                    throw e;
                }
                return_msg = response1.toString();
                outputStream.flush();
                outputStream.close();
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
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", "" + return_msg);
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {

            Log.e("subjects  ", "" + return_msg);
            progressDialog.dismiss();
            // An empty JSON array, a failed request and the text "null" lead to the same warning. Anything else
            // opens AttendenceActivity.
            if ("[]".equalsIgnoreCase(return_msg)) {
                Toasty.warning(MenuActivity.this, "No Data Found on Attendence!!!", Toast.LENGTH_SHORT, true).show();
            } else if (return_msg != null && !return_msg.equals("null")) {
                Intent intent = new Intent(MenuActivity.this, AttendenceActivity.class);
                intent.putExtra("result", return_msg);
                startActivity(intent);


            } else {
                Toasty.warning(MenuActivity.this, "No Data Found on Attendence!!!", Toast.LENGTH_SHORT, true).show();
            }
        }
    }

    /**
     * Posts only class_id to the subjects service, trims the response the same way as SubjectTask,
     * and on success opens FeedbackSubjectActivity with the trimmed text and the class id.
     */
    private class SubjectTaskFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL("https://students-portal.example/app_service/artsandscience/students_corner/subjects.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("class_id", arg[0]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine = "";
                StringBuilder response1 = new StringBuilder();
                try {
                    while ((contentLine = is_reader.readLine()) != null) {
                        response1.append(contentLine);
                    }
                } catch (IOException e) {
                    throw e;
                }
                // readLine drops line breaks, so a body such as "{\n}" arrives as "{}". If the
                // body has no ')' before its first '[', lastIndexOf returns -1 and substring(0) keeps
                // the whole text, ')' in subject names included. For "ab)[cd]" only "[cd]" is kept.
                return_msg = response1.toString();
                // keep only what follows the last ')' before the JSON array
                int start = return_msg.indexOf('[');
                // Worked example: for "x)y)[1]", start is 4, lastIndexOf(')', 4) finds index 3,
                // and substring(4) gives "[1]". With no '[' at all, for "err)x", the search runs
                // from the end, finds ')' at 3, and keeps "x".
                return_msg = return_msg.substring(return_msg.lastIndexOf(')', start < 0 ? return_msg.length() : start) + 1);
                outputStream.flush();
                outputStream.close();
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
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", "" + return_msg);
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {

            Log.e("subjects  ", "" + return_msg);
            progressDialog.dismiss();
            // A failed request or the "null" text shows a plain toast. Any other body opens feedback with the fetched
            // subjects and the class id.
            if (return_msg != null && !return_msg.equals("null")) {
                // The class id comes from the field rather than from the task's argument; both
                // hold the value the caller passed.
                Intent intent = new Intent(MenuActivity.this, FeedbackSubjectActivity.class);
                intent.putExtra("result", return_msg);
                intent.putExtra("class_id", class_id);
                startActivity(intent);

            } else {
                Toast.makeText(MenuActivity.this, "No Data Found!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads the subjects for stud_id, class_id and app_type, trims the response, and records
     * in shared preferences whether a usable list arrived.
     */
    private class SubjectTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL("https://students-portal.example/app_service/artsandscience/students_corner/subjects.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("stud_id", arg[0]);
                jsonParam.put("class_id", arg[1]);
                jsonParam.put("app_type", arg[2]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine = "";
                StringBuilder response1 = new StringBuilder();
                try {
                    while ((contentLine = is_reader.readLine()) != null) {
                        response1.append(contentLine);
                    }
                } catch (IOException e) {
                    throw e;
                }
                // The same trimming rule applies here. With no ')' before the first '[' the whole
                // joined body is kept; otherwise only the text after that ')' goes on to the "null"
                // check and to SubjectsActivity.
                return_msg = response1.toString();
                // keep only what follows the last ')' before the JSON array
                int start = return_msg.indexOf('[');
                // Worked example as above: "(a)[{}]" has '[' at 3 and ')' at 2, so "[{}]" is kept.
                return_msg = return_msg.substring(return_msg.lastIndexOf(')', start < 0 ? return_msg.length() : start) + 1);
                outputStream.flush();
                outputStream.close();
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
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", "" + return_msg);
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {

            Log.e("subjects  ", "" + return_msg);
            progressDialog.dismiss();
            if (return_msg != null && !return_msg.equals("null")) {
                // A usable response sets the preference true, so later clicks skip the download
                // unless the grid sees an empty local table. A failure sets it false, so the next
                // click tries again.
                Shared_preference.setCheckDatabase(MenuActivity.this, true);
                Intent intent = new Intent(MenuActivity.this, SubjectsActivity.class);
                intent.putExtra("result", return_msg);
                intent.putExtra("class_id", class_id);
                intent.putExtra("student_id", stud_id);
                startActivity(intent);


            } else {
                Shared_preference.setCheckDatabase(MenuActivity.this, false);
                Toast.makeText(MenuActivity.this, "No Data Found on Subjects!!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a non-cancelable, untitled dialog with a looping loading animation. It assigns the
     * dialog's animation view to the animationView field, so after this runs, showSnack drives
     * that dialog's view instead of the offline frame's.
     */
    private void showDialogLoading() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_loading, null);
        animationView = view.findViewById(R.id.animation);
        animationView.setImageAssetsFolder("images/");
        animationView.setAnimation("loading_anim.json");
        animationView.loop(true);
        animationView.playAnimation();
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * The snackbar stays until its action is tapped or it is dismissed, and it is anchored to the
     * activity's content root.
     */
    private void showSnackbar(int mainTextStringId, int actionStringId, View.OnClickListener Listener) {
        Snackbar.make(findViewById(android.R.id.content), getString(mainTextStringId), Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), Listener).show();
    }


    /**
     * Posts stud_id and app_type to the support service. The trimmed response decides only whether
     * a "result" extra is sent to the support list screen.
     */
    private class SupportTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {
            String return_msg = null;
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL("https://students-portal.example/app_service/artsandscience/students_corner/support.php");
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("stud_id", arg[0]);
                jsonParam.put("app_type", arg[1]);
                DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                outputStream.writeBytes(jsonParam.toString());
                BufferedReader is_reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String contentLine = "";
                StringBuilder response1 = new StringBuilder();
                try {
                    while ((contentLine = is_reader.readLine()) != null) {
                        response1.append(contentLine);
                    }
                } catch (IOException e) {
                    throw e;
                }
                // The same trimming rule applies here. The exact-match check on the empty ticket
                // list below sees only the text after the last ')' before the first '['.
                return_msg = response1.toString();
                // keep only what follows the last ')' before the JSON array
                int start = return_msg.indexOf('[');
                return_msg = return_msg.substring(return_msg.lastIndexOf(')', start < 0 ? return_msg.length() : start) + 1);
                outputStream.flush();
                outputStream.close();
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
                if (urlConnection != null) urlConnection.disconnect();
            }
            Log.e("log sub", "" + return_msg);
            return return_msg;
        }

        @Override
        protected void onPostExecute(String return_msg) {

            Log.e("subjects  ", "" + return_msg);
            progressDialog.dismiss();
            // Both branches open SupportScreenListActivity with the student and class ids. Only
            // the exact compact empty list leaves out "result". Any other value, including null
            // from a failed request, is sent under "result", so a null request result arrives as a
            // null extra.
            if ("{\"tickets\":[]}".equals(return_msg)) {
                Intent intent = new Intent(MenuActivity.this, SupportScreenListActivity.class);
                intent.putExtra("student_id", stud_id);
                intent.putExtra("class_id", class_id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(MenuActivity.this, SupportScreenListActivity.class);
                intent.putExtra("student_id", stud_id);
                intent.putExtra("class_id", class_id);
                intent.putExtra("result", return_msg);
                startActivity(intent);
            }
        }
    }

    /**
     * Replaces the default back action with a confirmation. Only "yes" finishes the activity; the
     * dialog cannot be cancelled by tapping outside or pressing back, and "No" just closes it.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Are you sure, You want to exit.");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    /**
     * Finishes the activity directly, without the confirmation that onBackPressed shows.
     */
    private void doReturnBack() {
        finish();
    }


}
