/* Stand-in for the MPAndroidChart SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

/** Bars from 0 (or the axis minimum) to each value, filled with the set's colour or gradients. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /**
     * Half a bar of padding is always added here; the library adds it only after setFitBars(true),
     * and otherwise spans just the first to last x value.
     */
    @Override
    protected float xPad() {
        return data.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        float base = py(Math.max(yMin, 0));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : data.getDataSets()) {
            List<GradientColor> gradients = set.getGradientColors();
            paint.setTextSize(set.getValueTextSize() * dp);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = px(e.getX() - half);
                float r = px(e.getX() + half);
                float top = py(e.getY());
                if (drawBarShadow) {
                    paint.setColor(Color.argb(30, 0, 0, 0));
                    canvas.drawRect(l, content.top, r, content.bottom, paint);
                }
                if (gradients != null && !gradients.isEmpty()) {
                    GradientColor g = gradients.get(i % gradients.size());
                    paint.setShader(new LinearGradient(l, base, l, top, g.getStartColor(), g.getEndColor(), Shader.TileMode.CLAMP));
                } else {
                    paint.setColor(set.getColor());
                }
                canvas.drawRect(l, Math.min(top, base), r, Math.max(top, base), paint);
                paint.setShader(null);
                paint.setColor(set.getValueTextColor());
                // Negative bars get the same offset as positive ones here, so their label sits
                // inside the bar; the library's renderer flips the offset for negative values so
                // the label falls past the bar's end.
                float ty = drawValueAboveBar ? top - 4 * dp : top + paint.getTextSize() + 2 * dp;
                canvas.drawText(format(set, e.getY()), (l + r) / 2, ty, paint);
            }
        }
    }
}
