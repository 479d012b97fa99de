// Stand-in for com.github.mikephil.charting.interfaces.datasets.IBarDataSet: no registry reachable here serves that chart library,
// so this small bar chart does what MarkChartActivity and RealmBaseActivity ask of it, written from
// those calls.
package com.github.mikephil.charting.interfaces.datasets;

/** A series of bars: each entry has an x value and a height, and takes a colour in turn. */
public interface IBarDataSet {
    int getEntryCount();

    float getX(int index);

    float getY(int index);

    /** The colour of entry index: the set's colours repeat in order. */
    int getColor(int index);

    String getLabel();
}
