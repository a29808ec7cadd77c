/*
 * Shows a paged, pull-to-refresh list of broadcast devices and sends one volume value to every row
 * the user has marked as selected. initview builds the presenter, which fetches each page through
 * getDeviceInfo(skip, ""). Its callback getDeviceInfoSuccess asks the refresh layout which gesture
 * is running: on a refresh it replaces the adapter's rows, and on a load-more it passes the new
 * rows to setDataList without clearing. skip, pageNumber and totalNumber are shared by the two
 * listeners and the callback. The confirm button opens an input dialog. Its value must pass
 * AppUtils.volumeformat before the presenter's volumeControl is called and the screen closes.
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.BroadcastDeviceVolumeAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.BroadcastDeviceBean;
import com.lantevex.intelligent.contract.BroadcastContract;
import com.lantevex.intelligent.presenter.BroadcastPresenterImpl;
import com.lantevex.local.view.InputDialog;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频设备音量控制
 */
public class BroadcastDeviceListActivity extends SzBaseActivity implements BroadcastContract.BroadcastView {


    private ListView lv_main_right;

    private BroadcastDeviceVolumeAdapter broadcastDeviceAdapter;
    private BroadcastPresenterImpl broadcastPresenter;

    private MyTitleView titleView;
    /**
     * 服务器跳过的条数
     */
    int skip = 0;
    /**
     * 总页数
     */
    private int totalNumber;
    /**
     * 当前页数
     */
    private int pageNumber = 1;


    private SmartRefreshLayout refreshLayout;
    /**
     * Rebuilt from scratch on each confirm with the divisionId of every selected row.
     */
    private List<String> selectIdList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_device_list);

        initview();
    }

    private void initview() {
        broadcastPresenter = new BroadcastPresenterImpl(this);
        broadcastDeviceAdapter = new BroadcastDeviceVolumeAdapter(mContext);


        titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTitleValue("调节音量");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        titleView.setRightTextView(R.string.str_sure);
        titleView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputDialog inputDialog = new InputDialog(mContext);
                inputDialog.setHintText("请输入音量值，取值范围为 0-15 ");
                inputDialog.setCancleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputDialog.dismiss();
                    }
                });
                inputDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String value = inputDialog.getText().trim();
                        // When volumeformat rejects the value, the dialog stays open and nothing
                        // is sent.
                        if (!AppUtils.volumeformat(mContext, value)) {
                            return;
                        }
                        // Only rows flagged as selected are sent, from every page the list
                        // shows.
                        selectIdList = new ArrayList<>();

                        // Builds a comma-separated list of the selected rows' getId values. For
                        // example, selected rows with ids 3 and 7 give "3,7,", and the trailing
                        // comma is then cut to give "3,7".
                        String ids = new String();

                        for (int i = 0; i < broadcastDeviceAdapter.getCount(); i++) {
                            BroadcastDeviceBean.RowsBean rowsBean = (BroadcastDeviceBean.RowsBean) broadcastDeviceAdapter.getItem(i);
                            boolean select = rowsBean.isSelect();
                            if (select) {
                                String divisionId = rowsBean.getDivisionId();
                                selectIdList.add(divisionId);
                                ids = ids + rowsBean.getId() + ",";
                            }
                        }

                        // With nothing selected, ids stays empty, endsWith is false, and
                        // volumeControl is still called with an empty id string.
                        if (ids.endsWith(",")) {
                            ids = ids.substring(0, ids.length() - 1);
                        }

                        // The second argument is always an empty string. The activity finishes
                        // straight after the request, without waiting for any result.
                        broadcastPresenter.volumeControl(value, "", ids);
                        inputDialog.dismiss();
                        finish();
                    }
                });
                inputDialog.show();

            }
        });
        lv_main_right = (ListView) findViewById(R.id.lv_broadcast_list);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.autoRefresh();
        lv_main_right.setAdapter(broadcastDeviceAdapter);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // A refresh resets both counters, so the next load-more asks for page 2 again.
                skip = 0;
                pageNumber = 1;
                broadcastPresenter.getDeviceInfo(skip, "");

            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // The page is advanced before the check. With totalNumber 3 and pageNumber 3, it
                // becomes 4, which is greater than 3, so a toast is shown and the load ends
                // without a request.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    showToast(R.string.str_no_more);
                    // Qualified with the activity because the listener's parameter of the same
                    // name hides the field.
                    BroadcastDeviceListActivity.this.refreshLayout.finishLoadmore();
                    return;
                }
                // Skips all rows of the earlier pages. With a limit of 10, page 3 gives skip = 10
                // * 2 = 20.
                skip = CommonConstants.limit * (pageNumber - 1);
                broadcastPresenter.getDeviceInfo(skip, "");
            }
        });


    }


    @Override
    public void getDeviceInfoSuccess(List<BroadcastDeviceBean.RowsBean> rows, int count) {
        totalNumber = count;
        // A response that arrives while neither refreshing nor loading only updates totalNumber,
        // and its rows are dropped.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            // Clearing first makes a refresh replace every page loaded so far, instead of adding
            // to them.
            broadcastDeviceAdapter.clear();
            broadcastDeviceAdapter.setDataList(rows);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            broadcastDeviceAdapter.setDataList(rows);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastPresenter.detachView();


    }
}
