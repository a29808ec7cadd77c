/*
 * Chart highlight popup. MPAndroidChart calls refreshContent with the touched entry, and the x
 * label comes from the formatter given to the constructor, such as DayAxisValueFormatter.
 */
package com.lantevex.intelligent.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.lantevex.intelligent.R;

/**
 * Chart marker showing "label: value" for the touched entry, the label coming from the x-axis
 * formatter.
 */
public class XYMarkerView extends MarkerView {

    private TextView tvContent;
    private ValueFormatter xAxisValueFormatter;

    public XYMarkerView(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.layout_xy_marker);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The int cast truncates y toward zero. An entry at (2, 12.9) shows the formatter's label
        // for 2, then ": 12". The base refreshContent runs after setText, so the marker is
        // measured with the new text.
        tvContent.setText(xAxisValueFormatter.getFormattedValue(e.getX()) + ": " + (int) e.getY());
        super.refreshContent(e, highlight);
    }
}
