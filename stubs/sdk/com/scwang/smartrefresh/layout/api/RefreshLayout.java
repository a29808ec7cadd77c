/* Stand-in for the SmartRefreshLayout 1.0.x SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
    RefreshLayout setEnableRefresh(boolean enable);
    RefreshLayout setEnableLoadmore(boolean enable);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);
    RefreshLayout finishRefresh();
    RefreshLayout finishRefresh(int delayed, boolean success);
    RefreshLayout finishLoadmore();
    boolean autoRefresh();
    boolean isRefreshing();
    boolean isLoading();
    RefreshState getState();
}
