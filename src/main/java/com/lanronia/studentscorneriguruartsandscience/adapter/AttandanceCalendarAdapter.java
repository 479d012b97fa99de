package com.lanronia.studentscorneriguruartsandscience.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanronia.studentscorneriguruartsandscience.AttendenceActivity;
import com.lanronia.studentscorneriguruartsandscience.R;
import com.lanronia.studentscorneriguruartsandscience.Utils.AttandanceCalendarCollection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * The month grid of AttendenceActivity: whole weeks from Sunday, with the days of the previous
 * and next month that fill the first and last week. Each day is coloured by the status its
 * record got in AttendenceActivity (present, absent, NA).
 */
public class AttandanceCalendarAdapter extends BaseAdapter {

    /** One date per grid cell, "yyyy/MM/dd" like the records' att_date. */
    public static List<String> day_string;

    private final Context context;
    // The activity's own calendar, moved by its month navigation before refreshDays.
    private final GregorianCalendar month;
    private final ArrayList<AttandanceCalendarCollection> attandance_list;
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    private String monthPrefix;
    private String selectedDate;

    public AttandanceCalendarAdapter(Context context, GregorianCalendar month,
                                     ArrayList<AttandanceCalendarCollection> attandance_list) {
        this.context = context;
        this.month = month;
        this.attandance_list = attandance_list;
        day_string = new ArrayList<String>();
        refreshDays();
    }

    public void refreshDays() {
        day_string.clear();
        GregorianCalendar day = (GregorianCalendar) month.clone();
        // get() first resolves a day that the activity's month change rolled over, as tv_month shows it
        day.add(GregorianCalendar.DAY_OF_MONTH, 1 - day.get(GregorianCalendar.DAY_OF_MONTH));
        monthPrefix = df.format(day.getTime()).substring(0, 8);
        int lead = day.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
        int cells = (lead + day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7 * 7;
        day.add(GregorianCalendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < cells; i++) {
            day_string.add(df.format(day.getTime()));
            day.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public int getCount() {
        return day_string.size();
    }

    @Override
    public Object getItem(int position) {
        return day_string.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.cal_item, parent, false);
        }
        String date = day_string.get(position);
        ((TextView) v.findViewById(R.id.cal_day)).setText(date.split("/")[2].replaceFirst("^0*", ""));
        mark(v, date);
        return v;
    }

    /** Status colour as background, a frame on the selected day, grey text outside the month. */
    private void mark(View v, String date) {
        AttandanceCalendarCollection record = findRecord(date);
        GradientDrawable background = new GradientDrawable();
        if (record == null) {
            background.setColor(Color.TRANSPARENT);
        } else if (record.status.equals("present")) {
            background.setColor(Color.rgb(0x43, 0xA0, 0x47));
        } else if (record.status.equals("absent")) {
            background.setColor(Color.rgb(0xE5, 0x39, 0x35));
        } else {
            background.setColor(Color.rgb(0xFB, 0x8C, 0x00));
        }
        if (date.equals(selectedDate)) {
            background.setStroke(4, Color.rgb(0x21, 0x21, 0x21));
        }
        v.setBackground(background);
        ((TextView) v.findViewById(R.id.cal_day)).setTextColor(!date.startsWith(monthPrefix) ? Color.GRAY
                : record != null ? Color.WHITE : Color.BLACK);
    }

    private AttandanceCalendarCollection findRecord(String date) {
        for (AttandanceCalendarCollection record : attandance_list) {
            if (record.date.equals(date)) {
                return record;
            }
        }
        return null;
    }

    public void setSelected(String date, View view, int position) {
        selectedDate = date;
        mark(view, date);
        // redraws the others, so the earlier selected day loses its frame
        notifyDataSetChanged();
    }

    /**
     * Shows the day's hours in AttendenceActivity's detail views; the ninth and tenth hour rows
     * only when the day's class_hour has them. A day without a record hides the details.
     */
    public void getPositionList(String date, Activity act) {
        AttandanceCalendarCollection record = findRecord(date);
        if (record == null) {
            AttendenceActivity.atta_linear.setVisibility(View.GONE);
            return;
        }
        AttendenceActivity.attaDate.setText(date);
        setHour(AttendenceActivity.attaFirstH, record.first_h);
        setHour(AttendenceActivity.attaSecH, record.second_h);
        setHour(AttendenceActivity.attaThirdH, record.third_h);
        setHour(AttendenceActivity.attaFourthH, record.fourth_h);
        setHour(AttendenceActivity.attaFivthH, record.fiveth_h);
        setHour(AttendenceActivity.attaSixthH, record.sixth_h);
        setHour(AttendenceActivity.attaSeventhH, record.seventh_h);
        setHour(AttendenceActivity.attaEightH, record.eighth_h);
        setHour(AttendenceActivity.attaNinethH, record.nineth_h);
        setHour(AttendenceActivity.attaTenthH, record.tenth_h);
        AttendenceActivity.linear_nineth.setVisibility(record.class_hour >= 9 ? View.VISIBLE : View.GONE);
        AttendenceActivity.linear_tenth.setVisibility(record.class_hour >= 10 ? View.VISIBLE : View.GONE);
        AttendenceActivity.atta_linear.setVisibility(View.VISIBLE);
    }

    /** "1" present, "2" absent, anything else (no class) a dash. */
    private void setHour(TextView hour, String value) {
        if (value.equals("1")) {
            hour.setText("Present");
            hour.setTextColor(Color.rgb(0x43, 0xA0, 0x47));
        } else if (value.equals("2")) {
            hour.setText("Absent");
            hour.setTextColor(Color.rgb(0xE5, 0x39, 0x35));
        } else {
            hour.setText("-");
            hour.setTextColor(Color.GRAY);
        }
    }
}
