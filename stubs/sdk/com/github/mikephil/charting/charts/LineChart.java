/* Stand-in for the MPAndroidChart SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** A line through each set's entries (curved in the bezier modes), optionally filled below. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float xPad() {
        return 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            Path path = new Path();
            float firstX = px(set.getEntryForIndex(0).getX());
            float prevX = firstX;
            float prevY = py(set.getEntryForIndex(0).getY());
            path.moveTo(prevX, prevY);
            for (int i = 1; i < n; i++) {
                float x = px(set.getEntryForIndex(i).getX());
                float y = py(set.getEntryForIndex(i).getY());
                // Both bezier modes draw the same curve here, with control points at the segment's
                // x midpoint; in MPAndroidChart only HORIZONTAL_BEZIER draws that way, and
                // CUBIC_BEZIER shapes its curve by the set's cubic intensity.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    path.cubicTo((prevX + x) / 2, prevY, (prevX + x) / 2, y, x, y);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(x, prevY);
                    path.lineTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, content.bottom);
                fill.lineTo(firstX, content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line's color in this stub, while the library fills with the
                // set's separate fill color.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * dp);
            paint.setColor(set.getColor());
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(set.getValueTextSize() * dp);
            float radius = set.getCircleRadius() * dp;
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                paint.setColor(set.getValueTextColor());
                canvas.drawText(format(set, e.getY()), x, y - radius - 4 * dp, paint);
                Drawable icon = e.getIcon();
                if (set.isDrawIconsEnabled() && icon != null) {
                    int h = (int) (12 * dp);
                    icon.setBounds((int) x - h, (int) y - h, (int) x + h, (int) y + h);
                    icon.draw(canvas);
                }
            }
        }
    }
}
