/*
 * Displays the endpoints of one cable-theft device passed in the "cableTheftBean" extra, and keeps
 * them current by polling. A Handler runnable calls the presenter's getCableTheft, then reposts
 * itself every 3000 ms, from the end of initView until onDestroy removes it; pull-to-refresh makes
 * the same call. Each result list arrives in getCableTheftSuccess. It picks the entry whose addr
 * equals the current bean's addr and replaces the adapter's rows with that entry's endpoints.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.EndPointAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.CableTheftBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.CableTheftPresenterImpl;

import java.util.List;

public class CableTheftActivity extends SzBaseActivity implements DeviceOperationContract.CableTheftView {
    private CableTheftPresenterImpl cableTheftPresenter;
    private Handler mHandler = new Handler();

    private CableTheftBean cableTheftBean;

    private EndPointAdapter endPointAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cabletheft_city);
        cableTheftPresenter = new CableTheftPresenterImpl(this);
        initView();
    }

    private void initView() {
        cableTheftBean = (CableTheftBean) getIntent().getSerializableExtra("cableTheftBean");
        // Without the extra the screen closes before any view or polling is set up. The return
        // keeps the rest of initView from running.
        if (cableTheftBean == null) {
            finish();
            return;
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_slideshow);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cableTheftPresenter.getCableTheft();
                // The spinner is stopped right after the request is sent, not when data arrives.
                refreshLayout.finishRefresh();
            }
        });
        // Only pull-to-refresh is used; the list is never paged.
        refreshLayout.setEnableLoadmore(false);

        ListView lv_endpoints = (ListView) findViewById(R.id.lv_endpoints);
        endPointAdapter = new EndPointAdapter(mContext);
        lv_endpoints.setAdapter(endPointAdapter);
        endPointAdapter.setDataList(cableTheftBean.getEndpoints());

        // The first poll runs immediately on the main thread's queue, and the runnable schedules
        // every later one.
        mHandler.post(runnable);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            cableTheftPresenter.getCableTheft();
            // Reposting itself makes the loop run every 3000 ms until onDestroy calls
            // removeCallbacks.
            mHandler.postDelayed(this, 3000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop polling once the screen is gone
        mHandler.removeCallbacks(runnable);
        cableTheftPresenter.detachView();
    }

    @Override
    public void getCableTheftSuccess(List<CableTheftBean> cableTheftBeans) {
        for (CableTheftBean bean : cableTheftBeans) {
            // The match is by addr. The held bean is swapped for the fresh one, so the next poll
            // compares against it. If several entries match, the last one's endpoints stay in the
            // list.
            if (bean.getAddr().equals(cableTheftBean.getAddr())) {
                cableTheftBean = bean;
                endPointAdapter.clear();
                endPointAdapter.setDataList(bean.getEndpoints());
            }
        }
    }
}
