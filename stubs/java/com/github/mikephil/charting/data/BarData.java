// Stand-in for com.github.mikephil.charting.data.BarData: no registry reachable here serves that chart library,
// so this small bar chart does what MarkChartActivity and RealmBaseActivity ask of it, written from
// those calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The data sets a BarChart draws, and the style of the values written above the bars. */
public class BarData {

    private final List<IBarDataSet> dataSets;
    private Typeface valueTypeface;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    /** In sp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int colour) {
        valueTextColor = colour;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
