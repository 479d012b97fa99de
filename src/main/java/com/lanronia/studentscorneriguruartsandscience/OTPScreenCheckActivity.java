/*
 * Checks a one-time code typed into six entry boxes against a code passed in by the launching
 * screen. All six boxes share one TextWatcher, which moves focus forward as a box is filled and
 * back as a box is emptied. Filling the sixth box while the other five hold text starts the check.
 * The student id, expected code and application number are read from the intent in onCreate. A
 * match opens the password screen with the student id, and a mismatch shows a warning. Leaving by
 * back key or toolbar arrow asks for confirmation first.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single TextWatcher for all six boxes, so each callback gets only the changed text
 * and has to work out which box produced it.
 */
public class OTPScreenCheckActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher
{
    private View mFab;
    EditText otp_pin_one, otp_pin_two, otp_pin_three, otp_pin_four, otp_pin_five, otp_pin_six;
    /**
     * Code as typed, rebuilt from the six boxes each time a check runs.
     */
    String otpValue;
    TextView user_name_txt;
    /**
     * otp is the expected code and stud_id the student id, both read from the launching intent in
     * onCreate; stud_id is passed on unchanged when the code matches.
     */
    String otp,stud_id,output;
    ProgressDialog progressDialog;
    Typeface face;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_otpscreen_check);
        user_name_txt=findViewById(R.id.user_name_txt);
        otp_pin_one = findViewById(R.id.pin_edit_one_rel);
        // The same watcher instance goes on every box, so onTextChanged and afterTextChanged see
        // edits from all six.
        otp_pin_one.addTextChangedListener(this);
        otp_pin_two = findViewById(R.id.pin_edit_two_rel);
        otp_pin_two.addTextChangedListener(this);
        otp_pin_three = findViewById(R.id.pin_edit_three_rel);
        otp_pin_three.addTextChangedListener(this);
        otp_pin_four = findViewById(R.id.pin_edit_four_rel);
        otp_pin_four.addTextChangedListener(this);
        otp_pin_five = findViewById(R.id.pin_edit_five_rel);
        otp_pin_five.addTextChangedListener(this);
        otp_pin_six = findViewById(R.id.pin_edit_six_rel);
        otp_pin_six.addTextChangedListener(this);
        Toolbar toolbar = findViewById(R.id.list_view_tool_bar);
        setSupportActionBar(toolbar);
        // The toolbar arrow calls onBackPressed, so it shows the same leave confirmation as the
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle("Mobile No Confirmation");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Custom font from the app's assets, applied only to the application number label.
        face = Typeface.createFromAsset(getAssets(), "Loguetown Demo.ttf");
        Intent intent=getIntent();
        // student_id and otp are kept for the check, and app_no is only displayed; a missing extra
        // gives null, and with a null otp the comparison in OTPRequest is always false.
        stud_id=intent.getStringExtra("student_id");
        otp=intent.getStringExtra("otp");
        String app_no=intent.getStringExtra("app_no");
        user_name_txt.setText(app_no);
        user_name_txt.setTypeface(face);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * Moves focus forward: the box whose text hash equals that of s is the edited one, and when it
     * becomes non-empty focus goes to the next box. The sixth box starts OTPRequest instead, but
     * only when all six boxes hold text; if an earlier box was emptied meanwhile, a toast asks for
     * every field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

        if (otp_pin_one.getText().hashCode() == s.hashCode())
        {
            if (s.length() > 0)
            {
                otp_pin_two.requestFocus();
            }
        }
        else if (otp_pin_two.getText().hashCode() == s.hashCode())
        {
            if (s.length() > 0)
            {
                otp_pin_three.requestFocus();
            }
        }
        else if (otp_pin_three.getText().hashCode() == s.hashCode())
        {
            if (s.length() > 0)
            {
                otp_pin_four.requestFocus();
            }
        }
        else if (otp_pin_four.getText().hashCode() == s.hashCode())
        {
            if (s.length() > 0)
            {
                otp_pin_five.requestFocus();
            }
        }
        else if (otp_pin_five.getText().hashCode() == s.hashCode())
        {
            if (s.length() > 0)
            {
                otp_pin_six.requestFocus();
            }
        }
        else if (otp_pin_six.getText().hashCode() == s.hashCode())
        {
            if (s.length() > 0)
            {
                if (otp_pin_one.length() > 0 && otp_pin_two.length() > 0 && otp_pin_three.length() > 0 && otp_pin_four.length() > 0 && otp_pin_five.length() > 0 && otp_pin_six.length() > 0) {
                    OTPRequest();
                }
                else
                {
                    Toasty.warning(OTPScreenCheckActivity.this,"Please enter all fields",Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Moves focus backward: when any box from the second to the sixth becomes empty, focus goes to
     * the box before it, so deleting runs right to left. The first box has no branch because no
     * box comes before it.
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        if (otp_pin_six.getText().hashCode() == s.hashCode())
        {
            if (s.length() == 0)
            {
                otp_pin_five.requestFocus();
            }
        }
        else if (otp_pin_five.getText().hashCode() == s.hashCode())
        {
            if (s.length() == 0)
            {
                otp_pin_four.requestFocus();
            }
        }
        else if (otp_pin_four.getText().hashCode() == s.hashCode())
        {
            if (s.length() == 0)
            {
                otp_pin_three.requestFocus();
            }
        }
        else if (otp_pin_three.getText().hashCode() == s.hashCode())
        {
            if (s.length() == 0)
            {
                otp_pin_two.requestFocus();
            }
        }

        else if (otp_pin_two.getText().hashCode() == s.hashCode())
        {
            if (s.length() == 0)
            {
                otp_pin_one.requestFocus();
            }
        }
    }

    /**
     * Compares the joined boxes with the expected code as exact strings. For example, boxes
     * 1,2,3,4,5,6 give "123456", which passes only if the otp extra is exactly "123456".
     */
    private void OTPRequest()
    {
        otpValue=editOtpValues();

                if(otpValue.equals(otp))
                {
                    // On a match, the student id goes to the password screen and this activity
                    // finishes, so going back from there does not return to code entry.
                    Intent intent=new Intent(OTPScreenCheckActivity.this,GenratePasswordActivity.class);
                    intent.putExtra("student_id",stud_id);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Toasty.warning(OTPScreenCheckActivity.this,"Enter valid OTP!",Toast.LENGTH_SHORT).show();
                }
    }

    @Override
    public void onClick(View view)
    {
        view.getId();
    }


    private void ResendOTPSendCalling()
    {
        Toast.makeText(this,"OTP request send "+otpValue,Toast.LENGTH_SHORT).show();
    }


    private void ReturnThreadResult(String result)
    {
       progressDialog.dismiss();
    }

    private class MyOTPTask extends AsyncTask<Object,Object,String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = new ProgressDialog(OTPScreenCheckActivity.this);
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            progressDialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(Object... params)
        {

            try
            {
                URL obj = new URL("https://app.example/app_service/artsandscience/students_corner/rfid_info.php");
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/json");
                con.connect();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("u_name",params[0]);
                jsonObject.put("u_otp",params[1]);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(jsonObject.toString());
                BufferedReader input = new BufferedReader(new InputStreamReader(con.getInputStream()));
                StringBuilder builder = new StringBuilder();
                try
                {
                    String inputLine;
                    while ((inputLine = input.readLine()) != null)
                        builder.append(inputLine);
                }
                catch (Exception e)
                {

                }
                output = builder.toString();
                // keep only the text after the last ')'
                output=output.substring(output.lastIndexOf(')')+1);
                wr.flush();
                wr.close();
            }
            catch (MalformedURLException ex)
            {
                Log.e("malformed","malformed");
            }
            catch (ProtocolException ex)
            {
                Log.e("protocol","protocol");
            }
            catch (IOException ex)
            {
                Log.e("ioexception","ioexception");
            }
            catch (JSONException e) {
                Log.e("jsonexception","jsonexception");
            }
            return output;
        }

        @Override
        protected void onPostExecute(String s)
        {
            ReturnThreadResult(s);
        }

        @Override
        protected void onProgressUpdate(Object... values)
        {

        }
    }

    /**
     * Joins the boxes in order from one to six. An empty box adds nothing, so the result can be
     * shorter than the number of boxes and then cannot equal a longer expected code.
     */
    private String editOtpValues()
    {
        String phone_otp=otp_pin_one.getText().toString()+
                otp_pin_two.getText().toString()+
                otp_pin_three.getText().toString()+
                otp_pin_four.getText().toString()+ otp_pin_five.getText().toString()+ otp_pin_six.getText().toString();

        return phone_otp;
    }
    /**
     * The dialog cannot be dismissed without choosing. Yes finishes the activity; No only closes
     * the dialog and keeps the entered code.
     */
    @Override
    public void onBackPressed()
    {
        AlertDialog.Builder dilog_alert=new AlertDialog.Builder(OTPScreenCheckActivity.this);
        dilog_alert.setCancelable(false);
        dilog_alert.setMessage("Do you really want to go back!");
        dilog_alert.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        dilog_alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog=dilog_alert.create();
        alertDialog.show();
    }
}
