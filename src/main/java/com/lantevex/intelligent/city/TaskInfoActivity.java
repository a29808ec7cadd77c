/*
 * Lists the tasks of the broadcast device passed in as "device", with pull-to-refresh and paged
 * load-more, both through TaskInfoPresenterImpl.getDeviceInfo(skip, ""). skip, pageNumber and
 * totalNumber hold the paging state between calls, and getDeviceInfoSuccess fills the adapter from
 * the results. Row buttons from TaskInfoAdapter either send a task control command or open a
 * volume input dialog. autoRefresh at the end of initView starts the first load.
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
import com.lantevex.intelligent.adapter.TaskInfoAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.BroadcastDeviceBean;
import com.lantevex.intelligent.bean.TaskInfoBean;
import com.lantevex.intelligent.contract.BroadcastContract;
import com.lantevex.intelligent.presenter.TaskInfoPresenterImpl;
import com.lantevex.local.view.InputDialog;
import com.lantevex.utils.AppUtils;
import com.lantevex.utils.ToastUtil;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

public class TaskInfoActivity extends SzBaseActivity implements BroadcastContract.TaskInfoView {

    private TaskInfoPresenterImpl taskInfoPresenter;
    private BroadcastDeviceBean.RowsBean selectDevice;
    private MyTitleView titleView;
    private TaskInfoAdapter taskInfoAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Row offset sent with each request: 0 for the first page, then CommonConstants.limit times
     * (pageNumber - 1).
     */
    private int skip;
    private int pageNumber = 1;
    /**
     * The total from the last response, which load-more compares with pageNumber.
     */
    private int totalNumber;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        taskInfoPresenter.detachView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_info);
        taskInfoPresenter = new TaskInfoPresenterImpl(this);
        initView();
    }

    private void initView() {
        selectDevice = (BroadcastDeviceBean.RowsBean) getIntent().getSerializableExtra("device");
        // Without a device the screen closes before any views or listeners are set up.
        if (selectDevice == null) {
            finish();
            return;
        }
        titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTitleValue("任务信息");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightTextView(R.string.str_more_dev_volumecon);

        taskInfoAdapter = new TaskInfoAdapter(mContext);
        titleView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyActivity(BroadcastDeviceListActivity.class);
            }
        });
        refreshLayout = findViewById(R.id.refreshLayout);
        ListView lv_task = findViewById(R.id.lv_task);
        lv_task.setAdapter(taskInfoAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                taskInfoPresenter.getDeviceInfo(skip, "");
            }
        });
        // A refresh always restarts from the first page, with skip 0 and pageNumber 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                skip = 0;
                pageNumber = 1;
                taskInfoPresenter.getDeviceInfo(skip, "");

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: with totalNumber 3, the next two load-mores request pages 2 and 3 with
                // skip limit and 2*limit; the one after that makes pageNumber 4 > 3, so it shows
                // "no more" and stops the loading spinner without a request.
                pageNumber++;
                if (pageNumber > totalNumber) {
                    ToastUtil.showShortMessage(mContext, R.string.str_no_more);
                    TaskInfoActivity.this.refreshLayout.finishLoadmore();
                } else {
                    skip = CommonConstants.limit * (pageNumber - 1);
                    taskInfoPresenter.getDeviceInfo(skip, "");
                }
            }
        });
        taskInfoAdapter.setSubItemOnClick(new TaskInfoAdapter.SubItemOnClick() {
            @Override
            public void controlTask(String taskId, TaskInfoBean.RowsBean data, int position) {
                // Passes the adapter's task id along with the row's own task id and state to the
                // presenter.
                taskInfoPresenter.controlTask(taskId, data.getTaskId(),data.getState());
            }

            @Override
            public void volumeControl(TaskInfoBean.RowsBean data, int position) {
                showMyDialog(data.getId());
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    public void startLogin() {
        startLoginActivity();
    }

    @Override
    public void showToast(int id) {
        ToastUtil.showShortMessage(mContext, id);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortMessage(mContext, msg);
    }

    @Override
    public void getDeviceInfoSuccess(List<TaskInfoBean.RowsBean> rows, int total) {
        // Stored first, so the next load-more compares against the latest total.
        totalNumber = total;
        refreshLayout.finishRefresh();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
            taskInfoAdapter.clear();
            taskInfoAdapter.setDataList(rows);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            taskInfoAdapter.setDataList(rows);
        }
    }

    /**
     * 音量控制
     */
    public void showMyDialog(String deviceId) {
        final InputDialog inputDialog = new InputDialog(mContext);
        inputDialog.setHintText("请输入音量值，取值范围为 0-15 ");
        inputDialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check; if volumeformat rejects it, the dialog
                // stays open.
                String value = inputDialog.getText().trim();
                if (!AppUtils.volumeformat(mContext, value)) {
                    return;
                }
                // The command is sent for the device this screen was opened with.
                taskInfoPresenter.volumeControl(value, "", selectDevice.getId());
                inputDialog.dismiss();
            }
        });
        inputDialog.show();
    }
}
