/*
 * A title bar that inflates layout_title into itself and keeps references to its back icon, title
 * text and right-hand slot. The right slot shows either a text view or an image view, never both.
 * Two private helpers make the slot visible and switch which child shows, and the public setters
 * call them before setting the text, image or listener.
 */
package com.lantevex.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lantevex.utils.R;

/**
 * 标题栏
 */

public class MyTitleView extends LinearLayout {
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_back;
    private RelativeLayout rl_title;
    private FrameLayout fl_right;
    private ImageView iv_right;

    public MyTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout as children, so the findViewById
        // calls below find its views.
        LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        rl_title = findViewById(R.id.rl_title);
        fl_right = findViewById(R.id.fl_right);
        iv_right = findViewById(R.id.iv_right);
    }

    /**
     * Takes a View visibility constant, for example VISIBLE or GONE.
     */
    public void setBackViewVisible(int visible) {
        iv_back.setVisibility(visible);
    }

    public void setTitleBackGround(int resId) {
        rl_title.setBackgroundResource(resId);
    }

    public void setBackListener(OnClickListener listener) {
        iv_back.setOnClickListener(listener);
    }

    public void setTite(@StringRes int id) {
        tv_title.setText(getResources().getString(id));
    }

    public void setTitleValue(String title) {
        tv_title.setText(title);
    }


    private void setTextViewRightVisible() {
        fl_right.setVisibility(VISIBLE);
        iv_right.setVisibility(GONE);
        tv_right.setVisibility(VISIBLE);
    }

    private void setImageViewRightVisible() {
        fl_right.setVisibility(VISIBLE);
        iv_right.setVisibility(VISIBLE);
        tv_right.setVisibility(GONE);
    }

    public void setRightImageViewSrc(@DrawableRes int id) {
        setImageViewRightVisible();
        iv_right.setImageResource(id);
    }

    public void setRightTextView(@StringRes int id) {
        setTextViewRightVisible();
        tv_right.setText(getResources().getString(id));
    }

    /**
     * Unlike setRightIViewListener, this only attaches the listener and leaves visibility as it
     * was, so pair it with setRightTextView to make the text show.
     */
    public void setRightTextViewListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    /**
     * Also switches the slot to the image, hiding any right-hand text set earlier.
     */
    public void setRightIViewListener(OnClickListener listener) {
        setImageViewRightVisible();
        iv_right.setOnClickListener(listener);
    }

}
