package com.lantevex.intelligent.view;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.lantevex.intelligent.bean.LoginResultBean;

import java.util.List;

/**
 * X-axis labels of the city home charts: x value i is the title of the i-th menu child (the same
 * order as the statistics request).
 */
public class DayAxisValueFormatter extends ValueFormatter {

    private List<LoginResultBean.MenusBean.ChildrenBean> childrenBeans;

    public DayAxisValueFormatter(List<LoginResultBean.MenusBean.ChildrenBean> childrenBeans) {
        this.childrenBeans = childrenBeans;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (childrenBeans == null || index < 0 || index >= childrenBeans.size()) {
            return "";
        }
        String title = childrenBeans.get(index).getTitle();
        return title == null ? "" : title;
    }
}
