/* Stand-in for the SmartRefreshLayout 1.0.x SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A container for one content view, with its header shown at the top and its footer at the
 * bottom. Pulling down at the top past 60dp refreshes; pulling up at the bottom loads more.
 * Listeners are called from the main looper, after the state has become Refreshing/Loading.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshHeader header;
    private final RefreshFooter footer;
    private int[] primaryColors;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private float downY;

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * This stub passes attrs only to FrameLayout and reads none of the library's srl XML
     * attributes, such as the ones that enable refresh or set the primary colours; the real
     * SmartRefreshLayout takes those options from the layout XML.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(context, this) : new ClassicsHeader(context);
        footer = sFooterCreater != null ? sFooterCreater.createRefreshFooter(context, this) : new ClassicsFooter(context);
        if (primaryColors != null) {
            setPrimaryColors(primaryColors);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added last so they are drawn over the content.
        if (header.getView().getParent() == null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (footer.getView().getParent() == null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    /** While the header or footer shows, the content moves aside as pulled content does, so they show over this layout's background. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = content();
        if (content == null) return;
        View h = header.getView();
        View f = footer.getView();
        content.offsetTopAndBottom(h.getVisibility() == VISIBLE ? h.getMeasuredHeight()
                : f.getVisibility() == VISIBLE ? -f.getMeasuredHeight() : 0);
    }

    private void setPrimaryColors(int[] colors) {
        primaryColors = colors;
        if (header != null) header.setPrimaryColors(colors);
        if (footer != null) footer.setPrimaryColors(colors);
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = getContext().getColor(primaryColorId[i]);
        }
        setPrimaryColors(colors);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /**
     * In this stub the state jumps straight to Refreshing and the header does not animate open
     * first, unlike the library, whose autoRefresh animates the header down before it refreshes.
     */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        begin(RefreshState.Refreshing);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(() -> finish(RefreshState.Refreshing, RefreshState.RefreshFinish, success), delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        handler.post(() -> finish(RefreshState.Loading, RefreshState.LoadFinish, true));
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        header.onStateChanged(this, old, newState);
        footer.onStateChanged(this, old, newState);
    }

    /** Enters Refreshing or Loading, then calls the listener from the main looper. */
    private void begin(final RefreshState working) {
        setState(working);
        handler.post(() -> {
            if (state != working) return;
            if (working == RefreshState.Refreshing && refreshListener != null) refreshListener.onRefresh(this);
            if (working == RefreshState.Loading && loadmoreListener != null) loadmoreListener.onLoadmore(this);
        });
    }

    /** Shows the finish text for the time the header/footer asks, then goes back to None. */
    private void finish(RefreshState working, final RefreshState finished, boolean success) {
        if (state != working) return;
        setState(finished);
        int shown = working == RefreshState.Refreshing ? header.onFinish(this, success) : footer.onFinish(this, success);
        handler.postDelayed(() -> {
            if (state == finished) setState(RefreshState.None);
        }, shown);
    }

    private boolean canLoad() {
        return enableLoadmore && loadmoreListener != null;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            return false;
        }
        if (e.getActionMasked() != MotionEvent.ACTION_MOVE || state != RefreshState.None) return false;
        float dy = e.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        View c = content();
        if (dy > slop) return enableRefresh && (c == null || !c.canScrollVertically(-1));
        return dy < -slop && canLoad() && (c == null || !c.canScrollVertically(1));
    }

    /**
     * In this stub the header and content do not follow the finger during a pull: only the state
     * changes, at the fixed 60dp threshold. The library instead drags the header and content along
     * with the touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        float threshold = 60 * getResources().getDisplayMetrics().density;
        boolean pulling = state == RefreshState.None || state == RefreshState.PullDownToRefresh
                || state == RefreshState.ReleaseToRefresh || state == RefreshState.PullToUpLoad
                || state == RefreshState.ReleaseToLoad;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling) return true;
                if (dy > 0 && enableRefresh) {
                    setState(dy > threshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && canLoad()) {
                    setState(-dy > threshold ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                } else {
                    setState(RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    begin(RefreshState.Refreshing);
                } else if (state == RefreshState.ReleaseToLoad && e.getActionMasked() == MotionEvent.ACTION_UP) {
                    begin(RefreshState.Loading);
                } else if (pulling) {
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }
}
