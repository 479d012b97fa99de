// Stand-in for com.google.android.gms.maps.GoogleMap: the real maps are a client of the Play services app,
// which Robolectric lacks (every call fails there), so this is a plain view that keeps and shows the
// markers and camera it is given. Written from MapsActivity's calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the markers and the camera, and draws them: a plain background, the camera target at the
 * centre, each marker as a red dot with its title, placed by its offset in degrees from the target
 * (256 dp for 360 degrees at zoom 0, doubling with each zoom level).
 */
public class GoogleMap {

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private View view;

    GoogleMap() {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        redraw();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        redraw();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The markers added so far, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }

    View createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot.setColor(Color.RED);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(14 * density);
        view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(0xFFE5E3DF);
                double pixelsPerDegree = 256 * density * Math.pow(2, camera.zoom) / 360;
                for (Marker marker : markers) {
                    float x = (float) (getWidth() / 2f
                            + (marker.getPosition().longitude - camera.target.longitude) * pixelsPerDegree);
                    float y = (float) (getHeight() / 2f
                            - (marker.getPosition().latitude - camera.target.latitude) * pixelsPerDegree);
                    canvas.drawCircle(x, y, 8 * density, dot);
                    if (marker.getTitle() != null) {
                        canvas.drawText(marker.getTitle(), x + 12 * density, y + 5 * density, text);
                    }
                }
            }
        };
        return view;
    }
}
