package com.lantevex.intelligent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;

/**
 * 智慧路灯标题栏: a title and a close button on the right (id fl_right_close, which callers also
 * use as the click id).
 */
public class CityTitleView_v2 extends LinearLayout {
    private TextView tv_title;
    private FrameLayout fl_right_close;

    public CityTitleView_v2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_city_title_v2, this);
        tv_title = findViewById(R.id.tv_title);
        fl_right_close = findViewById(R.id.fl_right_close);
    }

    public void setTiTleValue(String title) {
        tv_title.setText(title);
    }

    public void setCloseListener(OnClickListener listener) {
        fl_right_close.setOnClickListener(listener);
    }
}
