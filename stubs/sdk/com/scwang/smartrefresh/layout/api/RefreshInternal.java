/* Stand-in for the SmartRefreshLayout 1.0.x SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** What the layout needs from a header or footer: its view, its colours, and state changes. */
public interface RefreshInternal {
    View getView();
    void setPrimaryColors(int... colors);
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
    int onFinish(RefreshLayout layout, boolean success);
}
