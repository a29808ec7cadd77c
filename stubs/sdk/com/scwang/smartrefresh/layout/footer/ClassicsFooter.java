/* Stand-in for the SmartRefreshLayout 1.0.x SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A one-line text footer: shows the label of the current load state, hidden when idle. */
public class ClassicsFooter extends TextView implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_REFRESHING = "正在刷新...";
    public static String REFRESH_FOOTER_FINISH = "加载完成";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_ALLLOADED = "全部加载完成";

    private float drawableSize = 20;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
    }

    public ClassicsFooter setAccentColor(int color) {
        setTextColor(color);
        return this;
    }

    /** Size in dp of the arrow/progress icon; this text-only footer draws none and keeps the value. */
    public ClassicsFooter setDrawableSize(float size) {
        drawableSize = size;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        String text = null;
        switch (newState) {
            case PullToUpLoad: text = REFRESH_FOOTER_PULLUP; break;
            case ReleaseToLoad: text = REFRESH_FOOTER_RELEASE; break;
            case Loading: text = REFRESH_FOOTER_LOADING; break;
            case LoadFinish: return; // onFinish has set the text
            default: break;
        }
        if (text != null) setText(text);
        setVisibility(text != null ? VISIBLE : GONE);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        setVisibility(VISIBLE);
        return 500;
    }
}
