// Stand-in for com.github.mikephil.charting.utils.ColorTemplate: no registry reachable here serves that chart library,
// so this small bar chart does what MarkChartActivity and RealmBaseActivity ask of it, written from
// those calls.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** An opaque colour from its "#rrggbb" form. */
    public static int rgb(String hex) {
        return Color.parseColor(hex) | 0xFF000000;
    }
}
