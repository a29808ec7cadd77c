/* Stand-in for the MPAndroidChart SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;
import java.util.Locale;

/**
 * Draws the axes, grid and labels, then the data (subclasses), then the marker at the entry
 * nearest a tap. The y range starts at the axis minimum (else 0 or the lowest value) and has 10%
 * headroom. Dragging and scaling are not supported; their switches are kept.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax, dp;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** How far the x range reaches beyond the first and last entry. */
    protected abstract float xPad();

    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float py(float y) {
        float shown = yMin + (y - yMin) * phaseY;
        return content.bottom - (shown - yMin) / (yMax - yMin) * content.height();
    }

    protected static String format(IDataSet<?> set, float value) {
        ValueFormatter f = set.getValueFormatter();
        // One decimal place is fixed here; the library's default formatter chooses how many
        // decimals to show from the magnitude of the data.
        return f != null ? f.getFormattedValue(value) : String.format(Locale.ROOT, "%.1f", value);
    }

    private static String label(AxisBase axis, float value) {
        ValueFormatter f = axis.getValueFormatter();
        if (f != null) return f.getAxisLabel(value, axis);
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.ROOT, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(null);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12 * dp);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float[] r = data.getRange();
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? r[0] - xPad() : xAxis.getAxisMinimum();
        xMax = Math.max(r[1] + xPad(), xMin + 1);
        YAxis y = data.getDataSets().get(0).getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        // Without a set minimum, the library starts the axis 10% of the data range below the
        // lowest value, and does not pull it down to 0 as this code does.
        yMin = Float.isNaN(y.getAxisMinimum()) ? Math.min(0, r[2]) : y.getAxisMinimum();
        yMax = r[3] + (r[3] - yMin) * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1;
        float text = 10 * dp;
        float pad = 8 * dp;
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        content.set(pad + (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? 30 * dp : 0),
                pad + (xLabels && xTop ? text + 4 * dp : 0),
                getWidth() - pad - (axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? 30 * dp : 0),
                getHeight() - pad - (xLabels && !xTop ? text + 4 * dp : 0));
        paint.setTextSize(text);
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT);
        if (xAxis.isEnabled()) {
            float step = Math.max(xAxis.getGranularity(), (xMax - xMin) / xAxis.getLabelCount());
            if (xAxis.getGranularity() > 0) step = (float) Math.ceil(step / xAxis.getGranularity()) * xAxis.getGranularity();
            paint.setTextAlign(Paint.Align.CENTER);
            for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax + 1e-4f; x += step) {
                float sx = px(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(xAxis.getGridColor());
                    canvas.drawLine(sx, content.top, sx, content.bottom, paint);
                }
                if (xLabels) {
                    paint.setColor(xAxis.getTextColor());
                    canvas.drawText(label(xAxis, x), sx, xTop ? content.top - 4 * dp : content.bottom + text + 2 * dp, paint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(xAxis.getAxisLineWidth() * dp);
                float ay = xTop ? content.top : content.bottom;
                canvas.drawLine(content.left, ay, content.right, ay, paint);
                paint.setStrokeWidth(0);
            }
        }
        drawData(canvas);
        Entry e = highlight == null ? null : entryFor(highlight);
        if (marker != null && e != null) {
            marker.refreshContent(e, highlight);
            marker.draw(canvas, px(e.getX()), py(e.getY()));
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (!axis.isEnabled()) return;
        int n = axis.getLabelCount();
        paint.setTextAlign(align);
        for (int i = 0; i < n; i++) {
            // Labels here split the range into equal steps, which can give uneven values such as
            // 12.3; the library rounds the interval to a readable step unless the label count is
            // forced.
            float v = yMin + (yMax - yMin) * i / (n - 1);
            float sy = content.bottom - (v - yMin) / (yMax - yMin) * content.height();
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                canvas.drawLine(content.left, sy, content.right, sy, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(axis.getTextColor());
                canvas.drawText(label(axis, v), align == Paint.Align.RIGHT ? x - 4 * dp : x + 4 * dp, sy + paint.getTextSize() / 3, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getGridColor());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private Entry entryFor(Highlight h) {
        List<? extends IDataSet<?>> sets = data.getDataSets();
        if (h.getDataSetIndex() >= sets.size()) return null;
        IDataSet<?> set = sets.get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX() && e.getY() == h.getY()) return e;
        }
        return null;
    }

    /** A tap selects the entry whose x is nearest; the marker is drawn there. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || data.getEntryCount() == 0 || content.width() <= 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight best = null;
            float bestDistance = Float.MAX_VALUE;
            List<? extends IDataSet<?>> sets = data.getDataSets();
            for (int s = 0; s < sets.size(); s++) {
                for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                    Entry e = sets.get(s).getEntryForIndex(i);
                    float d = Math.abs(px(e.getX()) - event.getX());
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = new Highlight(e.getX(), e.getY(), s);
                    }
                }
            }
            // Tapping the entry that is already highlighted keeps it highlighted here; the
            // library's tap handler clears the highlight instead.
            highlight = best;
            invalidate();
            performClick();
        }
        return true;
    }
}
