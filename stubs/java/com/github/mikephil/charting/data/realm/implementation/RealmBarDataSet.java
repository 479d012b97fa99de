// Stand-in for com.github.mikephil.charting.data.realm.implementation.RealmBarDataSet: no registry
// reachable here serves that chart library, so this reads the named fields of each object itself.
// Written from MarkChartActivity's calls.
package com.github.mikephil.charting.data.realm.implementation;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * One bar per object of the results, read when the set is made: x from the xField and height from
 * the yField, each a float field of the object's class, read by name.
 */
public class RealmBarDataSet<T extends RealmObject> implements IBarDataSet {

    private final float[] xs;
    private final float[] ys;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private String label = "";

    public RealmBarDataSet(RealmResults<T> results, String xField, String yField) {
        xs = new float[results.size()];
        ys = new float[results.size()];
        for (int i = 0; i < results.size(); i++) {
            xs[i] = read(results.get(i), xField);
            ys[i] = read(results.get(i), yField);
        }
    }

    private static float read(RealmObject object, String field) {
        try {
            java.lang.reflect.Field f = object.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.getFloat(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No float field " + field + " in " + object.getClass(), e);
        }
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return xs.length;
    }

    @Override
    public float getX(int index) {
        return xs[index];
    }

    @Override
    public float getY(int index) {
        return ys[index];
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public String getLabel() {
        return label;
    }
}
