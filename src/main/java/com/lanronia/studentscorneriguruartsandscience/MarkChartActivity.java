/*
 * Shows one exam's results as a bar chart and as a list of subject marks. onCreate takes the marks
 * JSON and the exam name from the launching Intent and wires up the views. onResume then opens one
 * Realm transaction in which stored data is wiped and fetchingMarks parses the JSON into marksList
 * for the list and into one Score per subject for the chart. After the commit, setData queries
 * every stored Score and feeds them to the bar chart, so the chart shows whatever Realm holds at
 * that moment.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.realm.implementation.RealmBarDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkChartActivity extends RealmBaseActivity {

    TextView title,sub1_txt,mark1_txt,sub2_txt,mark2_txt,sub3_txt,mark3_txt,sub4_txt,mark4_txt,sub5_txt,mark5_txt,
            sub6_txt,mark6_txt,sub7_txt,mark7_txt,sub8_txt,mark8_txt,sub9_txt,mark9_txt;
    String result=null,examName;
    ListView marksListView;
    List<MarksDetail> marksList=new ArrayList<>();
    /**
     * Number of Score rows found by the last setData call; onResume uses it for the x-axis label
     * count.
     */
    int barcount;
    private BarChart barChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_mark_chart);
        Intent intent=getIntent();
        // The marks JSON array; when it is absent, onResume stores nothing new and the chart shows
        // whatever Realm already holds.
        result=intent.getStringExtra("mark_results");
        examName=intent.getStringExtra("exam_name");

        mTf = Typeface.createFromAsset(getAssets(), "circularstdbook.otf");
        TextView title=findViewById(R.id.title_txt);
        title.setText(examName);

        ImageButton back=findViewById(R.id.imb_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        barChart=findViewById(R.id.barChart);
        marksListView=findViewById(R.id.listView_marks_details);

        setup(barChart);

        // The adapter reads marksList directly instead of taking a copy; at this point the list is
        // still empty, and fetchingMarks fills it during onResume.
        marksListView.setAdapter(new MyAdapterMark(MarkChartActivity.this));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Realm only accepts writes inside a transaction, so all copies go into one here, and
        // setData reads them after the commit. On every resume the scores stored before are
        // cleared before storing them again, so each subject keeps one bar.
        mRealm.beginTransaction();

        // Only a present JSON string replaces the stored scores; deleteAll removes every object in
        // the Realm, not just Score rows.
        if (result!=null){
            mRealm.deleteAll();
            fetchingMarks();
        }
        mRealm.commitTransaction();
        setData();
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        // The label count is one more than the number of bars, so with 6 subjects the x-axis asks
        // for 7 labels.
        barChart.getXAxis().setLabelCount(barcount+1);
    }

    /**
     * Raw values of one subject row as read from the JSON, kept as strings for display; mark may
     * be a letter grade or a number.
     */
    private class MarksDetail{
        String sub_id;
        String sub_name;
        String sub_type;
        String mark;
        String subject_reg;

        MarksDetail(String sub_id,String sub_name,String sub_type,String mark,String subject_reg){
            this.sub_id=sub_id;
            this.sub_name=sub_name;
            this.sub_type=sub_type;
            this.mark=mark;
            this.subject_reg=subject_reg;
        }
    }
    // Parses the mark list and stores one grade point score per subject in Realm
    private void fetchingMarks() {
        // Clearing stops the list from growing when this runs again on a later resume, as
        // onResume clears the scores stored in Realm.
        marksList.clear();
        try {
            JSONObject obj;
            // result must be a JSON array of objects that each carry subject_id, subject_name,
            // subject_type, mark and subject_reg; a missing key throws JSONException and ends the
            // loop, keeping the rows already added.
            JSONArray marks = new JSONArray(result);
            String sub_id, sub_name, sub_type, mark, subject_reg;
            Log.e("length of array",""+marks.length());
            for (int i = 0; i < marks.length(); i++) {
                 // Each element is turned into text and parsed again, so both an object element
                 // and a string holding an object's JSON are accepted.
                 obj = new JSONObject(""+marks.get(i));
                 sub_id = obj.getString("subject_id");
                sub_name = obj.getString("subject_name");
                sub_type = obj.getString("subject_type");
                mark = obj.getString("mark");
                subject_reg = obj.getString("subject_reg");
                // The row is added before its score is worked out, so a mark that then fails to
                // parse still appears in the list but gets no bar.
                marksList.add(new MarksDetail(sub_id + "", sub_name, sub_type, mark, subject_reg));

                // subject_reg is parsed as an integer: 2017 and above uses the O/A+/A/B+/B scale,
                // smaller values use the S/A/B/C/D/E scale. The same letter differs between them,
                // e.g. A scores 8 when subject_reg is 2019 but 9 when it is 2015.
                if(Integer.parseInt(subject_reg)>=2017){
                    if (mark.equalsIgnoreCase("O")) {
                        Score score=new Score(10, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("A+")) {
                        Score score=new Score(9, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("A")) {
                        Score score=new Score(8, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("B+")) {
                        Score score=new Score(7, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("B")) {
                        Score score=new Score(6, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("RA") || mark.equalsIgnoreCase("SA") || mark.equalsIgnoreCase("W")) {
                        Score score=new Score(0, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else {
                        // Any other mark must be numeric: "72" becomes a bar of 72.0, while text
                        // such as "AB" throws NumberFormatException, caught below, which stops
                        // parsing of the remaining subjects.
                        float marking=Float.parseFloat(mark.toString());
                        Score score=new Score(marking, i, sub_id);
                        mRealm.copyToRealm(score);
                    }
                }
                else {
                    if (mark.equalsIgnoreCase("S")) {
                        Score score=new Score(10, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("A")) {
                        Score score=new Score(9, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("B")) {
                        Score score=new Score(8, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("C")) {
                        Score score=new Score(7, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("D")) {
                        Score score=new Score(6, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("E")) {
                        Score score=new Score(5, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else if (mark.equalsIgnoreCase("U") || mark.equalsIgnoreCase("RA")) {
                        Score score=new Score(0, i, sub_id);
                        mRealm.copyToRealm(score);
                    } else {
                        float marking=Float.parseFloat(mark.toString());
                        Score score=new Score(marking, i, sub_id);
                        mRealm.copyToRealm(score);
                    }
                }

            }
        } catch (
                JSONException e) {
            // A parse failure is only logged; scores copied before it stay in the open transaction
            // and are committed by onResume.
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Each row pairs the subject name and id with the raw mark string; getCount and getItem read
     * marksList itself, so the adapter holds no data of its own.
     */
    public class MyAdapterMark extends BaseAdapter {
        Context context;
        Exams exams;

        MyAdapterMark(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return marksList.size();
        }

        @Override
        public Object getItem(int i) {
            return marksList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_marks_bookview, viewGroup, false);
            TextView sub1_txt = view.findViewById(R.id.sub1_txt);
            TextView mark1_txt = view.findViewById(R.id.mark1_txt);

            MarksDetail marksDetail = marksList.get(i);
            sub1_txt.setText(marksDetail.sub_name + " (" + marksDetail.sub_id + ")");
            mark1_txt.setText(marksDetail.mark);

            // Only a mark of U is shown in red; every other mark, including RA, is shown in green.
            if (marksDetail.mark.equalsIgnoreCase("U")) {
                mark1_txt.setTextColor(Color.parseColor("#FF0000"));
            } else {
                mark1_txt.setTextColor(Color.parseColor("#67a042"));
            }
            sub1_txt.setTypeface(mTf);
            mark1_txt.setTypeface(mTf);

            return view;
        }
    }

    private void setData() {

        // The query covers every Score in the Realm, so rows that were not deleted beforehand also
        // appear as bars.
        RealmResults<Score> results = mRealm.where(Score.class).findAll();
        barcount = results.size();

        //set data bar chart
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return results.get((int)value).getPlayerName();
            }
        };

        barChart.getXAxis().setValueFormatter(xAxisFormatter);

        // scoreNr supplies each bar's x value and totalScore its height.
        RealmBarDataSet<Score> set = new RealmBarDataSet<>(results, "scoreNr", "totalScore");

        // The five colours are cycled across the bars, so a sixth subject reuses the first colour.
        set.setColors(new int[]{
                ColorTemplate.rgb("#ff5733"),
                ColorTemplate.rgb("#ffbd33"),
                ColorTemplate.rgb("#dbff33"),
                ColorTemplate.rgb("#75ff33"),
                ColorTemplate.rgb("#33ffbd")
        });
        set.setLabel("Subjects");

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);
        styleData(data);

        barChart.setData(data);
        barChart.setFitBars(true);
        // Bars grow upward over 1400 ms.
        barChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);
    }
}
