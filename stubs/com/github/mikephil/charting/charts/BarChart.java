/*
 * Stand-in for MPAndroidChart (not served here): keeps what the app sets and draws it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Draws one bar per entry, side by side in entry order, with its value on top when enabled. */
public class BarChart extends Chart<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, float minX, float maxX, float minY, float maxY) {
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            // Bars go into equal slots by entry index, and each entry's x is ignored;
            // MPAndroidChart instead places each bar at its x value and reads the bar width in
            // x-axis units.
            float slot = area.width() / entries.size();
            float margin = slot * (1 - Math.min(data.getBarWidth(), 1f)) / 2;
            for (int i = 0; i < entries.size(); i++) {
                float top = area.bottom - (entries.get(i).getY() - minY) / (maxY - minY) * area.height();
                paint.setColor(set.getColor());
                canvas.drawRect(area.left + slot * i + margin, top, area.left + slot * (i + 1) - margin, area.bottom, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setTextSize(set.getValueTextSize() * density);
                    paint.setColor(Color.BLACK);
                    canvas.drawText(String.valueOf(Math.round(entries.get(i).getY())), area.left + slot * i + margin, top, paint);
                }
            }
        }
    }
}
