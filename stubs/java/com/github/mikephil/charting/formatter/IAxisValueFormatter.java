// Stand-in for com.github.mikephil.charting.formatter.IAxisValueFormatter: no registry reachable here serves that chart library,
// so this small bar chart does what MarkChartActivity and RealmBaseActivity ask of it, written from
// those calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into its label. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
