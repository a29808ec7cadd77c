/*
 * Lists the access points of the controller passed in the intent, one page at a time, in a
 * pull-to-refresh list. The refresh listener resets to the first page and the load-more listener
 * advances one page; both call the presenter, which answers through getWifiApSuccess. That
 * callback recomputes the page count and fills the adapter according to whether the layout is
 * refreshing or loading. The skip, pageNumber and totalNumber fields carry the paging state
 * between these callbacks.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.WifiAPAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.WifiAcBean;
import com.lantevex.intelligent.bean.WifiApBean;
import com.lantevex.intelligent.contract.WifiApContract;
import com.lantevex.intelligent.presenter.WifiAcPresenterImpl;
import com.lantevex.utils.view.MyTitleView;

public class WifiApActivity extends SzBaseActivity implements WifiApContract.WifiApView {
    private WifiAPAdapter wifiAPAdapter;
    /**
     * Row offset sent to the server, set to limit times (pageNumber - 1).
     */
    private int skip = 0;
    private int pageNumber = 1;
    /**
     * Page count from the last response; 0 until the first response arrives.
     */
    private int totalNumber = 0;
    private SmartRefreshLayout refreshLayout;
    private WifiAcPresenterImpl wifiAcPresenter;
    private WifiAcBean wifiAcBean;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiAcPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_ap_city);
        wifiAcPresenter = new WifiAcPresenterImpl(this);
        initView();
    }

    private void initView() {
        wifiAcBean = (WifiAcBean) getIntent().getSerializableExtra("device");
        // Without a device bean there is no IP or id to query, so the screen closes before any
        // listener is set up.
        if (wifiAcBean == null) {
            finish();
            return;
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                skip = 0;
                pageNumber = 1;
                wifiAcPresenter.getWifiAp(skip, wifiAcBean.getIp(), wifiAcBean.getId(), "");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is advanced before the bounds check and not rolled back, so once
                // past the last page it stays there until a refresh resets it.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    showToast(R.string.str_no_more);
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Example: with a limit of 10, page 3 gives a skip of 20.
                skip = CommonConstants.limit * (pageNumber - 1);
                wifiAcPresenter.getWifiAp(skip, wifiAcBean.getIp(), wifiAcBean.getId(), "");
            }
        });
        // Fires the refresh listener above to load the first page.
        refreshLayout.autoRefresh();

        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setTitleValue("WIFI-AP");

        ListView listView = findViewById(R.id.lv_wifi_ap);
        wifiAPAdapter = new WifiAPAdapter(mContext);
        listView.setAdapter(wifiAPAdapter);
    }

    @Override
    public void getWifiApSuccess(WifiApBean wifiApBean) {
        // Rounds the total up to whole pages: with a limit of 10, a total of 25 gives 3 pages and
        // a total of 20 gives 2. A total of 0 gives 0 pages, so the next load-more stops at once.
        if ((wifiApBean.getTotal()) % CommonConstants.limit == 0) {
            totalNumber = (wifiApBean.getTotal()) / CommonConstants.limit;
        } else {
            totalNumber = (wifiApBean.getTotal()) / CommonConstants.limit + 1;
        }
        // A refresh clears the old rows before setting the first page, while a load-more sets the
        // new page without clearing. A response arriving in neither state only updates
        // totalNumber.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            wifiAPAdapter.clear();
            wifiAPAdapter.setDataList(wifiApBean.getRows());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            wifiAPAdapter.setDataList(wifiApBean.getRows());
        }
    }
}
