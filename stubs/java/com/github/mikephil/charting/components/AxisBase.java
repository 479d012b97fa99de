// Stand-in for com.github.mikephil.charting.components.AxisBase: no registry reachable here serves that chart library,
// so this small bar chart does what MarkChartActivity and RealmBaseActivity ask of it, written from
// those calls.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** An axis of the chart: its grid lines, label count, label formatter and label font. */
public class AxisBase {

    private boolean drawGridLines = true;
    private int labelCount;
    private IAxisValueFormatter valueFormatter;
    private Typeface typeface;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /** At most this many labels are drawn; 0 means one per bar. */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
