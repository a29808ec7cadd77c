/*
 * Lists the stations under the controller passed in the intent, paged and refreshable, titled with
 * the controller's name. The refresh and load-more listeners keep skip, pageNumber and
 * totalNumber, and they call the presenter with the skip and the controller IP. The presenter
 * replies through getDeviceSuccess, which recomputes the page count and fills the adapter. The
 * adapter is attached before autoRefresh starts the first load.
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
import com.lantevex.intelligent.adapter.WifiStaAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.WifiAcBean;
import com.lantevex.intelligent.bean.WifiStaBean;
import com.lantevex.intelligent.contract.WifiApContract;
import com.lantevex.intelligent.presenter.WifiStaPresenterImpl;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyTitleView;

public class WifiStaActivity extends SzBaseActivity implements View.OnClickListener, WifiApContract.WifiStaView {
    private WifiStaAdapter wifiStaAdapter;
    private int skip = 0;
    private int pageNumber = 1;
    private int totalNumber = 0;
    private SmartRefreshLayout refreshLayout;
    private WifiStaPresenterImpl wifiStaPresenter;
    private WifiAcBean wifiAcBean;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wifiStaPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_sta_city);
        wifiStaPresenter = new WifiStaPresenterImpl(this);
        initView();
    }

    private void initView() {

        wifiAcBean = (WifiAcBean) getIntent().getSerializableExtra("device");
        // A missing bean closes the screen, since every query needs its IP and the title needs its
        // name.
        if (wifiAcBean == null) {
            finish();
            return;
        }
        ListView listView = findViewById(R.id.lv_device);
        wifiStaAdapter = new WifiStaAdapter(mContext);
        listView.setAdapter(wifiStaAdapter);
        //刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts over from the first page with offset 0.
                skip = 0;
                pageNumber = 1;
                wifiStaPresenter.getWifiSta(skip, wifiAcBean.getIp());
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                pageNumber++;
                // pageNumber is incremented before this check and not decremented when the check
                // fails, so repeated pulls past the end keep showing the toast until a refresh.
                if (pageNumber > totalNumber) {
                    ToastUtil.showShortMessage(mContext, R.string.str_no_more);
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Offset of the first row of the requested page, e.g. 10 * (2 - 1) = 10 with a
                // limit of 10.
                skip = CommonConstants.limit * (pageNumber - 1);
                wifiStaPresenter.getWifiSta(skip, wifiAcBean.getIp());
            }
        });
        // Calls the refresh listener above to load the first page.
        refreshLayout.autoRefresh();
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTitleValue(wifiAcBean.getName());
        // The title's back button is routed to onClick, which finishes on R.id.iv_back.
        titleView.setBackListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void getDeviceSuccess(WifiStaBean wifiStaBean) {
        // Ceiling division: a total of 11 with a limit of 10 gives 2 pages, and exactly 10 gives
        // 1.
        if ((wifiStaBean.getTotal()) % CommonConstants.limit == 0) {
            totalNumber = (wifiStaBean.getTotal()) / CommonConstants.limit;
        } else {
            totalNumber = (wifiStaBean.getTotal()) / CommonConstants.limit + 1;
        }
        // The layout state tells which request this answers. A refresh replaces the rows, a
        // load-more hands over the next page without clearing, and any other state leaves the rows
        // alone.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            wifiStaAdapter.clear();
            wifiStaAdapter.setDataList(wifiStaBean.getRows());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            wifiStaAdapter.setDataList(wifiStaBean.getRows());
        }
    }
}
