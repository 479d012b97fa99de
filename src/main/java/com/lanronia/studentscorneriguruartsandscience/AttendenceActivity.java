/*
 * Shows a student's attendance as a month calendar built from a JSON array passed in the launching
 * intent's "result" extra. onCreate parses that array into the static list
 * AttandanceCalendarCollection.atta_collection_arr, deriving one status per day from the hour
 * codes, and then gives that list and the month calendar cal_month to an AttandanceCalendarAdapter
 * that backs the GridView. The previous and next buttons, and taps on grid cells that belong to a
 * neighbouring month, first change cal_month and then call refreshCalendar, so the month must be
 * moved before the grid is rebuilt. The day-detail views are public static fields so code outside
 * this activity can reach them. Connectivity callbacks registered in onResume swap the content for
 * an offline animation and back.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.lanronia.studentscorneriguruartsandscience.Utils.AttandanceCalendarCollection;
import com.lanronia.studentscorneriguruartsandscience.Utils.UtilConstants;
import com.lanronia.studentscorneriguruartsandscience.adapter.AttandanceCalendarAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendenceActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * cal_month is the month on screen and is the same instance handed to the adapter, so the
     * month-moving methods change it in place; cal_month_copy is a clone taken at creation,
     * holding the starting month.
     */
    public GregorianCalendar cal_month, cal_month_copy;
    LinearLayout linear_main;
    boolean internet;
    FrameLayout frameLayout;
    LottieAnimationView animationView;
    /**
     * Holds the status derived for the entry being parsed; every branch of the parsing loop
     * assigns it, so no value carries over from the previous entry.
     */
    String status;
    Typeface face;
    private AttandanceCalendarAdapter attandance_cal_adapter;
    private TextView tv_month;
    private TextView selectedDateTv;
    UtilConstants utilConstants;
    /**
     * Raw JSON array text from the intent; when it is null nothing is parsed and the calendar gets
     * an empty list.
     */
    String result=null;
    private TextView title_header;
   /**
    * Static and assigned in onCreate, so they always point at the views of the most recently
    * created instance of this activity.
    */
   static public TextView attaDate,attd_per;
   static public TextView   attaFirstH,attaSecH,attaThirdH,
        attaFourthH,attaFivthH,
        attaSixthH,attaSeventhH;
    static public TextView attaEightH,attaNinethH,attaTenthH;
    static  public  LinearLayout linear_eigth,linear_nineth,linear_seventh,linear_tenth;
    static public LinearLayout atta_linear;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_attendence);
        utilConstants=new UtilConstants(this);
        linear_main=findViewById(R.id.main_linear);
        animationView=findViewById(R.id.animation_view_attd);
        frameLayout=findViewById(R.id.frame_attd);
        result=getIntent().getStringExtra("result");
        atta_linear=findViewById(R.id.atta_linear);
        attaDate=findViewById(R.id.atta_date);
        attaFirstH=findViewById(R.id.first_h);
        attaSecH=findViewById(R.id.second_h);
        attaThirdH=findViewById(R.id.third_h);
        attaFourthH=findViewById(R.id.fourth_h);
        attaFivthH=findViewById(R.id.fivth_h);
        attaSixthH=findViewById(R.id.sixth_h);
        attaSeventhH=findViewById(R.id.seventh_h);
        attaEightH=findViewById(R.id.eigth_h);
        attaNinethH=findViewById(R.id.nineth_h);
        attaTenthH=findViewById(R.id.tenth_h);
        attd_per=findViewById(R.id.attd_per);
        linear_nineth=findViewById(R.id.linear_nineth);
        linear_tenth=findViewById(R.id.linear_tenth);
        Toolbar toolbar=findViewById(R.id.list_view_tool_bar_attend);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null){
            // Get action bar, enable back button & title
            getSupportActionBar().setTitle("Attendance");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        face = Typeface.createFromAsset(getAssets(),
                "circularstdbook.otf");
        // A fresh empty list replaces any list from an earlier visit, so old entries are not
        // repeated; it must exist before parsing fills it and before the adapter is given the same
        // reference.
        AttandanceCalendarCollection.atta_collection_arr=new ArrayList<AttandanceCalendarCollection>();
        if (result!=null){
            // Parsing runs after the views are bound, because it writes the percentage into
            // attd_per.
            fetchingAttandanceListData();
        }
        cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
        cal_month_copy = (GregorianCalendar) cal_month.clone();
        // The adapter gets the current month and the list just filled by parsing.
        attandance_cal_adapter = new AttandanceCalendarAdapter(this, cal_month,
                AttandanceCalendarCollection.atta_collection_arr);

        (tv_month = findViewById(R.id.tv_month))
                .setText(DateFormat.format("MMMM yyyy", cal_month));

        ImageButton previous = findViewById(R.id.ib_prev);
        previous.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The month is moved first, then the grid and label are rebuilt from it.
                setPreviousMonth();
                refreshCalendar();


            }
        });

        ImageButton next = findViewById(R.id.Ib_next);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setNextMonth();
                refreshCalendar();
            }
        });

        GridView gridview = findViewById(R.id.gv_calendar);
        gridview.setAdapter(attandance_cal_adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // day_string maps each grid position to a date string whose third "/"-separated
                // part is the day, e.g. a third part of "07" becomes 7 after the leading zeros are
                // stripped.
                String selectedGridDate = AttandanceCalendarAdapter.day_string.get(position);
                String[] separatedTime = selectedGridDate.split("/");
                // day of month from the last part of the date, without leading zeros
                String gridvalueString = separatedTime[2].replaceFirst("^0*",
                        "");
                int gridvalue = Integer.parseInt(gridvalueString);
                // a day of the previous or next month shown in the grid switches the month
                if ((gridvalue > 10) && (position < 8)) {
                    // Example: position 3 showing day 29 sits in the first row with a large day
                    // number, so it belongs to the previous month and the calendar moves back
                    // before the selection is marked.
                    setPreviousMonth();
                    refreshCalendar();
                } else if ((gridvalue < 7) && (position > 28)) {
                    // Example: position 35 showing day 2 sits in the last rows with a small day
                    // number, so it belongs to the next month; setNextMonth may still keep the
                    // month when the current month is already shown.
                    setNextMonth();
                    refreshCalendar();
                }

                ((AttandanceCalendarAdapter) parent.getAdapter()).setSelected(selectedGridDate, v, position);
                ((AttandanceCalendarAdapter) parent.getAdapter()).getPositionList(selectedGridDate,
                        AttendenceActivity.this);


            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume, so connectivity changes are reported to whichever instance
        // is in the foreground.
        MyApplication.getInstance().setConnectivityListener(this);

    }


    /**
     * Parses result as a JSON array of day objects; each hour field is a string code, and
     * getString throws for a missing key, which ends parsing in the catch block while keeping the
     * entries already added.
     */
    private void fetchingAttandanceListData() {
        try {
            JSONObject obj = new JSONObject();
            JSONArray jArray = new JSONArray(result);
            Log.e("length of array", "" + jArray.length());
            for (int i = 0; i < jArray.length(); i++) {
                // Each element is turned back into text and parsed again as its own JSONObject.
                obj = new JSONObject("" + jArray.get(i));
                String first_h=obj.getString("first_hour");
                String second_h=obj.getString("second_hour");
                String third_h=obj.getString("third_hour");
                String fourth_h=obj.getString("fourth_hour");
                String fivth_h=obj.getString("fifth_hour");
                String sixth_h=obj.getString("sixth_hour");
                String seventh_h=obj.getString("seventh_hour");
                String eigth_h=obj.getString("eighth_hour");
                String nineth_h=obj.getString("nineth_hour");
                String tenth_h=obj.getString("tenth_hour");
                String att_date=obj.getString("att_date");
                String att_per=obj.getString("att_per");
                // class_hour arrives as a string and is converted to an int before being stored.
                int class_hour=Integer.parseInt(obj.getString("class_hour"));

                // A non-empty tenth hour selects the ten-hour check: ten "1" codes give "present",
                // ten "2" codes give "absent", and, for example, nine "1" and one "2" give "NA".
                if(!tenth_h.equalsIgnoreCase("")) {
                    if (first_h.equalsIgnoreCase("1") && second_h.equalsIgnoreCase("1")
                            && third_h.equalsIgnoreCase("1") && fourth_h.equalsIgnoreCase("1") &&
                            fivth_h.equalsIgnoreCase("1") && sixth_h.equalsIgnoreCase("1")
                            && seventh_h.equalsIgnoreCase("1") && eigth_h.equalsIgnoreCase("1")
                            && nineth_h.equalsIgnoreCase("1") && tenth_h.equalsIgnoreCase("1")) {
                        status = "present";
                    } else if (first_h.equalsIgnoreCase("2") && second_h.equalsIgnoreCase("2")
                            && third_h.equalsIgnoreCase("2") && fourth_h.equalsIgnoreCase("2") &&
                            fivth_h.equalsIgnoreCase("2") && sixth_h.equalsIgnoreCase("2")
                            && seventh_h.equalsIgnoreCase("2") && eigth_h.equalsIgnoreCase("2")
                            && nineth_h.equalsIgnoreCase("2") && tenth_h.equalsIgnoreCase("2")) {

                        status="absent";

                    }
                    else {
                        status= "NA";
                    }
                }

                // Without a tenth hour: if nineth_hour is non-empty, status comes from hours one
                // to nine; otherwise it comes from hours one to eight. All "1" gives "present",
                // all "2" gives "absent", and any mix or other value gives "NA".
                else if(!nineth_h.equalsIgnoreCase("")) {
                    if (first_h.equalsIgnoreCase("1") && second_h.equalsIgnoreCase("1")
                            && third_h.equalsIgnoreCase("1") && fourth_h.equalsIgnoreCase("1") &&
                            fivth_h.equalsIgnoreCase("1") && sixth_h.equalsIgnoreCase("1")
                            && seventh_h.equalsIgnoreCase("1") && eigth_h.equalsIgnoreCase("1")
                            && nineth_h.equalsIgnoreCase("1")) {
                        status = "present";
                    } else if (first_h.equalsIgnoreCase("2") && second_h.equalsIgnoreCase("2")
                            && third_h.equalsIgnoreCase("2") && fourth_h.equalsIgnoreCase("2") &&
                            fivth_h.equalsIgnoreCase("2") && sixth_h.equalsIgnoreCase("2")
                            && seventh_h.equalsIgnoreCase("2") && eigth_h.equalsIgnoreCase("2")
                            && nineth_h.equalsIgnoreCase("2")) {

                        status = "absent";
                    } else {

                        status = "NA";
                    }
                }else {
                    if (first_h.equalsIgnoreCase("1") && second_h.equalsIgnoreCase("1")
                            && third_h.equalsIgnoreCase("1") && fourth_h.equalsIgnoreCase("1") &&
                            fivth_h.equalsIgnoreCase("1") && sixth_h.equalsIgnoreCase("1")
                            && seventh_h.equalsIgnoreCase("1") && eigth_h.equalsIgnoreCase("1")
                            ) {
                        status = "present";
                    } else if (first_h.equalsIgnoreCase("2") && second_h.equalsIgnoreCase("2")
                            && third_h.equalsIgnoreCase("2") && fourth_h.equalsIgnoreCase("2") &&
                            fivth_h.equalsIgnoreCase("2") && sixth_h.equalsIgnoreCase("2")
                            && seventh_h.equalsIgnoreCase("2") && eigth_h.equalsIgnoreCase("2")
                            ) {

                        status = "absent";
                    } else {

                        status = "NA";
                    }

                }

                // Entries are appended in array order, each keeping the raw hour codes alongside
                // the derived status, the percentage text and the class hour count.
                AttandanceCalendarCollection.atta_collection_arr.add(new AttandanceCalendarCollection(first_h,second_h,third_h,fourth_h,
                        fivth_h,sixth_h,seventh_h,eigth_h,
                        nineth_h,tenth_h,att_date,status,att_per,class_hour

                ));

            }
            // Only the first parsed entry's att_per is shown, with " %" appended; with an empty
            // array the label is left unchanged.
            if(AttandanceCalendarCollection.atta_collection_arr!=null
                    && !AttandanceCalendarCollection.atta_collection_arr.isEmpty()){
                AttandanceCalendarCollection calendarCollection= AttandanceCalendarCollection.atta_collection_arr.get(0);
                attd_per.setText(calendarCollection.att_percentage + " %");
            }


        }
        catch (JSONException e) {
            // On malformed JSON the entries parsed before the error stay in the list and are still
            // shown by the adapter.
            e.printStackTrace();
        }
    }


    /**
     * Moves forward until the displayed month is today's month of today's year, and stops there.
     * December rolls to January of the next year.
     */
    protected void setNextMonth() {
        // Both month moves hide atta_linear first, so it is hidden even when this method declines
        // to move.
        atta_linear.setVisibility(View.GONE);
        int systemMonth= Calendar.getInstance().get(Calendar.MONTH);
        int displayMonth=  cal_month.get(GregorianCalendar.MONTH);
        // before is true when either the month or the year differs from today's, e.g. today in
        // month 5 and display in month 3 moves to 4, while display in month 5 of the same year
        // does not move.
        boolean before= systemMonth!=displayMonth
                || Calendar.getInstance().get(Calendar.YEAR)!=cal_month.get(GregorianCalendar.YEAR);
        // With the displayed month at its maximum (December, value 11), the calendar jumps to
        // January 1 of the next year instead of incrementing the month field.
        if (before && cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1),
                    cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
        } else if(before){

            cal_month.set(GregorianCalendar.MONTH,
                    cal_month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    protected void setPreviousMonth() {
        atta_linear.setVisibility(View.GONE);
        // From January (value 0), the calendar is set to December 1 of the previous year.
        if (cal_month.get(GregorianCalendar.MONTH) == cal_month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1),
                    cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
        } else {
            // add() keeps the day inside the shorter month, so each tap moves exactly one month back.
            cal_month.add(GregorianCalendar.MONTH, -1);
        }

    }

    /**
     * Called after every month change: the adapter rebuilds its days, notifyDataSetChanged makes
     * the GridView redraw, and the header shows cal_month as full month name and year.
     */
    public void refreshCalendar() {

        attandance_cal_adapter.refreshDays();
        attandance_cal_adapter.notifyDataSetChanged();
        tv_month.setText(DateFormat.format("MMMM yyyy", cal_month));
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Called through MyApplication's registered listener whenever connectivity changes.
        showSnack(isConnected);
    }

    /**
     * When connected, the content is shown, the offline frame hidden and the animation stopped,
     * with white snackbar text; when disconnected, the looping "antenna.json" animation replaces
     * the content and the text is red.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (isConnected) {
            color = Color.WHITE;
            linear_main.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            animationView.cancelAnimation();

            message = "Good! Connected to Internet";

        } else {
            color = Color.RED;
            // Lottie resolves images referenced by the animation from this assets folder, so it is
            // set before the animation is loaded.
            animationView.setImageAssetsFolder("images/");
            animationView.setAnimation("antenna.json");
            animationView.loop(true);
            animationView.playAnimation();
            linear_main.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            message = "Sorry! Not connected to internet";

        }

        // The snackbar is anchored to the main layout and its text view is found through the
        // Material snackbar_text id to recolor the message.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.main_linear), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();


    }

}
