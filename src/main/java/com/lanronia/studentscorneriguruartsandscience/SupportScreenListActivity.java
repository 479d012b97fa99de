/*
 * Shows a student's support tickets as a list, or an animated empty state when no ticket data
 * arrived. onCreate reads a student id, a class id and a JSON string from the launching intent.
 * fetchListData turns that string into TicketsDetail entries in ticketsList, and the inner adapter
 * reads that list directly to build one card per ticket. A floating button passes the same two ids
 * on to SupportDiscripSubmitActivity.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportScreenListActivity extends AppCompatActivity {

    String result = null;
    /**
     * Filled only by fetchListData and read by the adapter by index, so row order is the order of
     * the JSON tickets array.
     */
    List<TicketsDetail> ticketsList = new ArrayList<TicketsDetail>();
    TicketListViewAdapter ticketListViewAdapter;
    ListView supportListView;
    FrameLayout frame_menu;
    Context context;
    Typeface face;
    /**
     * Set to the current instance on each onCreate.
     */
    public static Activity supportListActi;
    private FloatingActionButton fab;
    LottieAnimationView animationView;
    String studID,classID,listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_support_screen_list);

        context = this;
        supportListActi=this;
        Intent data = getIntent();
        studID = data.getStringExtra("student_id");
        classID = data.getStringExtra("class_id");
        result = data.getStringExtra("result");

        frame_menu = findViewById(R.id.frame_menu);
        animationView = findViewById(R.id.animation_view);
        supportListView = findViewById(R.id.listView_support);
        // A missing result extra shows the looping animation and hides the list; a result with
        // zero tickets takes the other branch and shows an empty list instead.
        if (result == null){
            frame_menu.setVisibility(View.VISIBLE);
            supportListView.setVisibility(View.GONE);
            animationView.setImageAssetsFolder("images/");
            animationView.setAnimation("empty_list.json");
            animationView.loop(true);
            animationView.playAnimation();
        }
        else {
            frame_menu.setVisibility(View.GONE);
            supportListView.setVisibility(View.VISIBLE);
            // Parsing runs before the adapter is created, so its first getCount already sees the
            // filled list.
            fetchListData();
            ticketListViewAdapter = null;
            ticketListViewAdapter = new TicketListViewAdapter(this);
            supportListView.setAdapter(ticketListViewAdapter);
            ticketListViewAdapter.notifyDataSetChanged();
        }


        fab = findViewById(R.id.fab);
        Toolbar toolbar_supportlist = findViewById(R.id.list_view_tool_bar_supportlist);
        setSupportActionBar(toolbar_supportlist);
        toolbar_supportlist.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Support");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // face is assigned after setAdapter, but rows are built only when the list is laid out
        // after onCreate returns, so getView finds it set.
        face = Typeface.createFromAsset(getAssets(),"circularstdbook.otf");
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new-ticket screen receives the ids this screen received; if those extras
                // were missing, both are passed on as null.
                Intent submitDiscSupport = new Intent(SupportScreenListActivity.this, SupportDiscripSubmitActivity.class);
                submitDiscSupport.putExtra("student_id", studID);
                submitDiscSupport.putExtra("class_id", classID);
                startActivity(submitDiscSupport);
            }
        });

    }

    /**
     * Expects an object like {"tickets": [{"ticket_id": ..., "issue_type": ..., ...}]}. The
     * tickets value is read as a string and parsed again, so it may be a JSON array or a string
     * holding array text; each element is likewise turned into text and reparsed as an object.
     */
    private void fetchListData(){
        // Clearing first keeps a repeat call from appending the same tickets twice.
        ticketsList.clear();
        try {
            JSONObject jsonDetail = new JSONObject(result);
            JSONArray jsonArray = new JSONArray(jsonDetail.getString("tickets"));
            Log.e("length of array",""+jsonArray.length());
            for(int i=0;i<jsonArray.length();i++){
                JSONObject itemDetail = new JSONObject(""+jsonArray.get(i));
                String ticket_id = itemDetail.getString("ticket_id");
                String typRadio = itemDetail.getString("issue_type");
                String date = itemDetail.getString("ticket_date");
                String descrip = itemDetail.getString("description");
                String status = itemDetail.getString("status");
                String ticket_no = itemDetail.getString("ticket_no");

                ticketsList.add(new TicketsDetail(ticket_id,typRadio,date,descrip,status,ticket_no));
            }
        }
        catch (JSONException e){
            // A missing key or malformed element stops the loop at that element; tickets parsed
            // before it stay and the rest are dropped. For example, if the third of five tickets
            // lacks "status", the list holds two.
            e.printStackTrace();
        }
    }
    /**
     * Reads the enclosing activity's ticketsList instead of keeping its own copy, so list changes
     * appear on the next redraw.
     */
    private class TicketListViewAdapter extends BaseAdapter {

        Context context;

        public TicketListViewAdapter(Context context){
            this.context=context;
        }

        @Override
        public int getCount() {
            return ticketsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the ticket; getView fetches the entry from
            // ticketsList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false lets the row's layout params resolve
            // against the list while the ListView attaches the view itself.
            View customView = layoutInflater.inflate(R.layout.custom_support_bookview, parent,false);
            CardView cardView = customView.findViewById(R.id.card_view);
            TextView ticketNo = customView.findViewById(R.id.textView_ticket_no);
            TextView issue = customView.findViewById(R.id.textView_issue);
            TextView date = customView.findViewById(R.id.textView_date);
            TextView description = customView.findViewById(R.id.textView_desc);
            TextView status = customView.findViewById(R.id.textView_status);


            SupportScreenListActivity.TicketsDetail listViewItem =  ticketsList.get(position);
            ticketNo.setText("Ticket No: " + listViewItem.ticket_no);
            ticketNo.setTypeface(face);
            issue.setText(listViewItem.issue_type);
            issue.setTypeface(face);
            issue.setTextColor(Color.parseColor("#0078D7"));
            date.setText("Date : " + listViewItem.ticket_date);
            date.setTypeface(face);
            description.setText(listViewItem.description);
            description.setTypeface(face);
            status.setText(listViewItem.status);
            status.setTypeface(face);
            // Matching ignores case, so "OPEN" and "open" get the first colour; any other status
            // keeps the layout's default text colour.
            if(listViewItem.status.equalsIgnoreCase("Open"))
                status.setTextColor(Color.parseColor("#FF0000"));
            else if(listViewItem.status.equalsIgnoreCase("Closed"))
                status.setTextColor(Color.parseColor("#009900"));



            return customView;
        }
    }

    /**
     * Holds one ticket's fields as the strings read from the JSON; ticket_id is stored but no row
     * shows it.
     */
    private class TicketsDetail{

        String ticket_id,issue_type,ticket_date,description,status,ticket_no;

        TicketsDetail(String ticket_id, String issue_type, String ticket_date, String description, String status, String ticket_no) {
            this.ticket_id = ticket_id;
            this.issue_type = issue_type;
            this.ticket_date = ticket_date;
            this.description = description;
            this.status = status;
            this.ticket_no = ticket_no;
        }
    }

}
