package com.lanronia.studentscorneriguruartsandscience;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * The manifest's application class. Keeps the running instance for ConnectivityReceiver and
 * hands the screen in front to the receiver as its listener.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // On a phone FirebaseInitProvider has already done this; where no provider runs it sets
        // Firebase up for FirebaseInstanceId.
        FirebaseApp.initializeApp(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
