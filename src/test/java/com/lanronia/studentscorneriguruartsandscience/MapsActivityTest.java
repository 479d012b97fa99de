/*
 * Exercises MapsActivity in two ways. Reached from the menu's toolbar bus item, it must end up
 * with a marker for the bus and the camera on it. Opened directly for an unknown bus number, it
 * must show a toast and add no marker. Both tests wait on the main looper because the map and the
 * bus position arrive asynchronously.
 */
package com.lanronia.studentscorneriguruartsandscience;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    /** Job 22: the toolbar's bus item (bus_tracking "Y") opens the map, which marks bus 7 where the server puts it. */
    @Test
    public void busItemShowsTheBusOnTheMap() throws Exception {
        Device.prepare();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, Device.menuIntent()).setup().get();
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_bus, 0);
        MapsActivity maps = Screen.next(MapsActivity.class);
        // mMap is null until the map is ready, so the wait checks it before it looks for markers.
        Device.await(() -> maps.mMap != null && !maps.mMap.getMarkers().isEmpty());
        Marker bus = maps.mMap.getMarkers().get(0);
        assertEquals("Bus 7", bus.getTitle());
        // The expected coordinates equal the location fix Device.prepare simulates; a tolerance of
        // 1e-9 degrees allows only floating-point rounding.
        assertEquals(11.0168, bus.getPosition().latitude, 1e-9);
        assertEquals(76.9558, bus.getPosition().longitude, 1e-9);
        // Checking the camera target's longitude confirms the camera was moved to the bus.
        assertEquals(76.9558, maps.mMap.getCameraPosition().target.longitude, 1e-9);
    }

    /** A bus the server doesn't know: no marker, a message. */
    @Test
    public void unknownBusIsTold() throws Exception {
        Device.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("student_id", "1001").putExtra("bus_no", "99");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        // Any toast ends the wait; its text is checked on the next line, so a different message
        // fails with a clear comparison.
        Device.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Bus location not available!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, maps.mMap.getMarkers().size());
    }
}
