/* Stand-in for the MPAndroidChart SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/** What a chart reads from a data set to draw it. */
public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor();

    ValueFormatter getValueFormatter();

    int getValueTextColor();

    void setValueTextColor(int color);

    /** Text size in dp. */
    float getValueTextSize();

    void setValueTextSize(float size);

    boolean isDrawIconsEnabled();

    YAxis.AxisDependency getAxisDependency();
}
