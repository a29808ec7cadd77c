/*
 * Lists a device's alarm history in pages, with pull-to-refresh to reload and load-more to fetch
 * the next page. Both gestures set the skip offset and call queryAlarm, which asks the presenter
 * for limit rows starting at skip for the device's uid. The reply comes back to
 * queryAlarmHistorySuccess, which uses the refresh layout's state to decide whether to replace the
 * list or hand the adapter the new rows. autoRefresh at the end of init starts the first load.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.adapter.AlarmAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.AlarmBean;
import com.lantevex.intelligent.contract.QueryAlarmContract;
import com.lantevex.intelligent.contract.QueryAlarmMsgContract;
import com.lantevex.intelligent.presenter.AlarmHistoryPresenterImpl;
import com.lantevex.intelligent.presenter.QueryAlarmPresenterImpl;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

/**
 * 功能：告警历史
 */
public class AlarmHistoryActivity extends SzBaseActivity implements QueryAlarmMsgContract.queryAlarmHistoryView,
         QueryAlarmContract.QueryAlarmView, OnRefreshListener, OnLoadmoreListener, View.OnClickListener {

    private MyTitleView myTitleView;
    private ListView myListview;
    private SmartRefreshLayout refreshLayout;
    private AlarmHistoryPresenterImpl alarmHistoryPresenter;
    private DeviceBean deviceBean;
    private int skip = 0;
    private String startTime = "2019-11-14 00:00:00";
    private String endTime = "2019-11-14 23:59:59";
    private QueryAlarmPresenterImpl queryAlarmPresenter;
    private int totleNumber;
    private AlarmAdapter alarmAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_senso_alarm_history);
        init();
    }

    private void init() {
        deviceBean = (DeviceBean)this.getIntent().getSerializableExtra("device");
        // Every query needs the device's uid, so without the extra the screen closes before the
        // presenters and views are set up.
        if (deviceBean == null) {
            finish();
            return;
        }
        alarmHistoryPresenter = new AlarmHistoryPresenterImpl(this);
        queryAlarmPresenter = new QueryAlarmPresenterImpl(this);
        myListview = (ListView) findViewById(R.id.lv_alarm_history);
        myTitleView = (MyTitleView) findViewById(R.id.titleView);
        myTitleView.setTite(R.string.str_push_history);
        myTitleView.setBackListener(this);

        alarmAdapter = new AlarmAdapter(mContext);
        myListview.setAdapter(alarmAdapter);

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        refreshLayout.autoRefresh();
    }

    private void queryAlarm() {
        alarmHistoryPresenter.queryAlarmHistoryById(skip + "", CommonConstants.limit + "", "", "", deviceBean.getUid());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts from offset 0, and its reply clears the adapter before filling it.
        skip = 0;
        queryAlarm();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Advances by one page, so with a limit of 10 the offsets go 0, 10, 20.
        skip = CommonConstants.limit + skip;
        queryAlarm();
    }

    @Override
    public void queryAlarmHistorySuccess(AlarmBean listBean) {
        // A null result ends the refresh and load-more animations.
        if (listBean == null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }

        // Compares against the total from the previous reply. With 25 records and a limit of 10,
        // the load at skip 30 gets a "no more" toast and its rows are ignored. A first refresh
        // passes, since skip and the stored total are both 0.
        if (skip > totleNumber){
            showToast(R.string.str_no_more);
            refreshLayout.finishLoadmore();
            return;
        }

        totleNumber = listBean.getTotal();

        if (totleNumber == 0){
            showToast("暂无告警记录");
        }

        // Refresh replaces the list; load-more passes the rows to the adapter without clearing it
        // first.
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
            alarmAdapter.clear();
            alarmAdapter.setDataList(listBean.getRows());
        }else if (refreshLayout.isLoading()){
            refreshLayout.finishLoadmore();
            alarmAdapter.setDataList(listBean.getRows());
        }

    }

    @Override
    public void queryAlarmSuccess(AlarmBean listBean) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: // 返回
                finish();
                break;
            default:
                break;
        }
    }
}
