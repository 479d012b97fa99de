// Stand-in for com.github.mikephil.charting.animation.Easing: no registry reachable here serves that chart library,
// so this small bar chart does what MarkChartActivity and RealmBaseActivity ask of it, written from
// those calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** How an animation's progress runs over its time. */
    public enum EasingOption implements TimeInterpolator {
        /** Slow start, fast middle, slow end (fourth power on each half). */
        EaseInOutQuart;

        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 8 * t * t * t * t : 1 - (float) Math.pow(2 - 2 * t, 4) / 2;
        }
    }
}
