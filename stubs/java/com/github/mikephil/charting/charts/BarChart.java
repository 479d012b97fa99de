// Stand-in for com.github.mikephil.charting.charts.BarChart: no registry reachable here serves that
// chart library, so this small bar chart does what MarkChartActivity and RealmBaseActivity ask of it,
// written from those calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws one bar per entry of its data sets, side by side in entry order, from zero up to the entry's
 * height on a scale whose top is the highest entry. Each bar has its set's colour for its index and
 * its value above it; its x label, below it, comes from the x axis's formatter. The left axis has
 * labels at each quarter; grid lines show where the axes allow them. The sets' labels make a legend
 * at the top.
 */
public class BarChart extends View {

    private final AxisBase xAxis = new AxisBase();
    private final AxisBase axisLeft = new AxisBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float phaseY = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** The bars always fit the view's width here, so there is nothing to switch. */
    public void setFitBars(boolean fitBars) {
    }

    /** Grows the bars from zero to their heights over the given time. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = 0;
        float maxY = 0f;
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                count += set.getEntryCount();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    maxY = Math.max(maxY, set.getY(i));
                }
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp(10));
        paint.setTypeface(xAxis.getTypeface());
        paint.setColor(Color.DKGRAY);
        if (count == 0) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (maxY <= 0f) {
            maxY = 1f;
        }
        float valueSize = sp(data.getValueTextSize());
        float left = sp(32);
        float right = getWidth() - sp(8);
        float top = sp(20) + valueSize;
        float bottom = getHeight() - sp(18);
        float slot = (right - left) / count;

        // Legend: a square of the set's first colour and its label.
        float legendX = left;
        paint.setTextAlign(Paint.Align.LEFT);
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor(0));
            canvas.drawRect(legendX, sp(4), legendX + sp(8), sp(12), paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), legendX + sp(12), sp(12), paint);
            legendX += sp(24) + paint.measureText(set.getLabel());
        }

        // Left axis: labels at each quarter of the scale, grid lines if enabled.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(axisLeft.getTypeface());
        for (int q = 0; q <= 4; q++) {
            float y = bottom - (bottom - top) * q / 4f;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(format(maxY * q / 4f), left - sp(4), y + sp(3), paint);
            if (axisLeft.isDrawGridLinesEnabled() && q > 0) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        int labelCount = xAxis.getLabelCount();
        int labelStep = labelCount > 0 ? (int) Math.ceil(count / (double) labelCount) : 1;
        int index = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++, index++) {
                float centre = left + slot * (index + 0.5f);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(centre, top, centre, bottom, paint);
                }
                float barTop = bottom - (bottom - top) * set.getY(i) / maxY * phaseY;
                paint.setColor(set.getColor(i));
                canvas.drawRect(centre - slot * 0.4f, barTop, centre + slot * 0.4f, bottom, paint);

                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(data.getValueTypeface());
                paint.setTextSize(valueSize);
                paint.setColor(data.getValueTextColor());
                canvas.drawText(format(set.getY(i)), centre, barTop - sp(4), paint);

                paint.setTypeface(xAxis.getTypeface());
                paint.setTextSize(sp(10));
                paint.setColor(Color.DKGRAY);
                if (index % labelStep == 0) {
                    String label = xAxis.getValueFormatter() != null
                            ? xAxis.getValueFormatter().getFormattedValue(set.getX(i), xAxis)
                            : format(set.getX(i));
                    canvas.drawText(label, centre, bottom + sp(13), paint);
                }
            }
        }
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.format("%.1f", value);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
