/*
 * Shows a full-screen, portrait splash with a slide-in animation, then after SPLASH_TIMEOUT
 * milliseconds opens RegisterScreenActivity and finishes. The delayed switch is posted on a
 * handler owned by the activity and cleared in onDestroy. While the splash is in front it listens
 * for connectivity changes and reports each one in a coloured snackbar.
 */
package com.lanronia.studentscorneriguruartsandscience;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class SplashActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    /**
     * Delay in milliseconds: 5000 means five seconds before the register screen opens.
     */
    public static int SPLASH_TIMEOUT = 5000;
    ImageView splashImageView;
    Animation uptodown, downtoup;
    LinearLayout l1, l2;
    Context mContext;
    /**
     * A single handler lets onDestroy remove the pending switch along with any other queued
     * messages.
     */
    private final Handler handler = new Handler();
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and orientation are set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;
        IDS();
        SplashScreen();

    }

    /**
     * Reads the receiver's current state once and reports it through showSnack; any exception is
     * only printed.
     */
    private void checkConnection() {
        try {
            boolean isConnected = ConnectivityReceiver.isConnected();
            showSnack(isConnected);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchored on layer1, with white text when connected and red text when not.
     */
    private void showSnack(boolean isConnected) {
        String message;
        int color;
        if (isConnected) {
            message = "Good! Connected to Internet";
            color = Color.WHITE;
        } else {
            message = "Sorry! Not connected to internet";
            color = Color.RED;
        }

        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.layer1), message, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(color);
        snackbar.show();

    }

    private void SplashScreen() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, RegisterScreenActivity.class);
                SplashActivity.this.startActivity(intent);
                // Finishing the splash means Back from the register screen leaves the app instead
                // of showing the splash again.
                SplashActivity.this.finish();
            }
        }, SPLASH_TIMEOUT);
    }

    private void IDS() {
        l1 = findViewById(R.id.layer1);
        uptodown = AnimationUtils.loadAnimation(this, R.anim.uptodown);
        downtoup = AnimationUtils.loadAnimation(this, R.anim.downtoup);
        // The uptodown animation is attached to the first layer.
        l1.setAnimation(uptodown);
        splashImageView = findViewById(R.id.splash_img);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the delay ends cancels the move to the register screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A failure to register is only printed and does not stop the splash.
        try {
            // register connection status listener
            MyApplication.getInstance().setConnectivityListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }
}
