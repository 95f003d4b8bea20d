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
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Draws its data sets in a box over the view: axes along the left and bottom, the data scaled to
 * the box, and the data sets' labels in their colours below it while the legend is enabled.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T data;
    protected final Description description = new Description();
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected float extraBottomOffset;
    protected float extraRightOffset;
    protected boolean touchEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored here; in MPAndroidChart this lets both axes scale together with two fingers.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart zooms in on a double tap while this is enabled.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Draws only two axis lines, the data and the legend labels; MPAndroidChart also draws axis
     * labels, grid lines, the right axis and the description, none of which this stub shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = 0;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float legendHeight = legend.isEnabled() ? legend.getTextSize() * density * 1.5f * data.getDataSets().size() : 0;
        RectF area = new RectF(8 * density, 8 * density, getWidth() - (8 + extraRightOffset) * density,
                getHeight() - (8 + extraBottomOffset) * density - legendHeight);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        drawData(canvas, area, minX, Math.max(maxX, minX + 1), minY, Math.max(maxY, minY + 1));
        if (legend.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(legend.getTextSize() * density);
            float y = area.bottom + extraBottomOffset * density;
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                y += legend.getTextSize() * density * 1.5f;
                paint.setColor(set.getColor());
                canvas.drawText(set.getLabel(), area.left, y, paint);
            }
        }
    }

    protected abstract void drawData(Canvas canvas, RectF area, float minX, float maxX, float minY, float maxY);
}
