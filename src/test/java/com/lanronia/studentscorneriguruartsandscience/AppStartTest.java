/*
 * Starts the app the way the launcher does: the application class is checked, the launch intent is
 * resolved from the package manager, and the activity it names is built. After five seconds of
 * main-looper time the splash must have started the register screen and be finishing. That screen
 * is then built from the recorded intent, and its visible texts are printed.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start as Android does it; the README's start command runs this and prints the screen in front. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheRegisterScreenAfterFiveSeconds() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The launcher activity is read from the manifest, so the test follows whatever the
        // manifest declares as the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashActivity);

        // Runs the tasks posted to the main looper that fall due within five seconds, which
        // includes the splash's delayed start.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The intent the splash recorded is reused, so the screen gets the same extras the app
        // would pass.
        Activity front = Robolectric.buildActivity(RegisterScreenActivity.class, next).setup().get();
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        System.out.println("  " + Screen.texts(front.getWindow().getDecorView()));
    }
}
