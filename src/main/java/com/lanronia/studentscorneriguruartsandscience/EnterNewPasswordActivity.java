/*
 * Screen that only inflates the activity_enter_new_password layout and attaches no input handling.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class EnterNewPasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_new_password);
    }
}
