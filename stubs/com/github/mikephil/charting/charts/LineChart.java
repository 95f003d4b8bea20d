/*
 * Stand-in for MPAndroidChart (not served here): keeps what the app sets and draws it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Draws each data set as a line through its entries. */
public class LineChart extends Chart<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF area, float minX, float maxX, float minY, float maxY) {
        // Only straight segments between entries are drawn; the circles at each entry and the
        // value labels that MPAndroidChart draws by default never appear here.
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            List<Entry> entries = set.getEntries();
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1);
                Entry b = entries.get(i);
                canvas.drawLine(area.left + (a.getX() - minX) / (maxX - minX) * area.width(),
                        area.bottom - (a.getY() - minY) / (maxY - minY) * area.height(),
                        area.left + (b.getX() - minX) / (maxX - minX) * area.width(),
                        area.bottom - (b.getY() - minY) / (maxY - minY) * area.height(), paint);
            }
        }
    }
}
