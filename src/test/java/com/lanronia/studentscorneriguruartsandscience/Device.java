package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/** What a student's phone has: the server stand-in reachable, a location fix, the permission, a device id. */
final class Device {
    /** The device that data.json registers for the student with application no. 240101. */
    static final String REGISTERED_ID = "a1b2c3d4e5f60001";

    private Device() {
    }

    static Application prepare() throws Exception {
        return prepare(REGISTERED_ID);
    }

    static Application prepare(String androidId) throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(11.0168);
        fix.setLongitude(76.9558);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // androidx FileProvider keeps its roots statically, but every test gets new storage: forget the last test's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return app;
    }

    /** Idles the main looper until done holds: AsyncTasks work on a real thread, then post back. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Posts a JSON body to the server as the app does and returns the reply. */
    static String post(String url, String json) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder reply = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                reply.append(line);
            }
        }
        return reply.toString();
    }

    /** Steps a test takes; they may throw. */
    interface Steps {
        void run() throws Exception;
    }

    /** Takes the steps with the server out of reach (a dead proxy), as when the phone loses its connection. */
    static void unreachable(Steps steps) throws Exception {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        try {
            steps.run();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** The intent with which sign-in opens the menu for the registered student 240101 (no photo). */
    static Intent menuIntent() throws Exception {
        String result = post(com.lanronia.studentscorneriguruartsandscience.Utils.AppConstants.LOGIN,
                "{\"student_id\":\"240101\",\"password\":\"Priya@2024\",\"imei\":\"" + REGISTERED_ID
                        + "\",\"version\":\"2.0\",\"app_type\":\"student\"}");
        return new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class)
                .putExtra("result", result).putExtra("bitmap", new byte[0]);
    }
}
