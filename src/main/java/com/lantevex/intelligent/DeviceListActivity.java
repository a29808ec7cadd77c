/*
 * Shows a grid of the devices of one type, chosen by the "rowsBean" extra, and opens
 * DevicesControlActivity when a device is tapped. Each onResume resets skip to 0 and calls
 * getDeviceByDeviceType, which builds the query map and hands it to the presenter, and
 * pull-to-refresh sends the same request. The presenter answers with getDevicesSuccess, which
 * replaces the grid contents, or with noDevice, which shows a toast and closes the screen. The
 * "coulddevicelist" extra is passed on unchanged to the control screen. Load-more is disabled, so
 * skip is only ever 0.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.adapter.DeviceAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.DeviceTypeBean;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.GetDeviceByTypePresenterImpl;
import com.lantevex.local.model.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备列表
 */
public class DeviceListActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.GetDeviceByTypeView {
    private SmartRefreshLayout refreshLayout;
    private GetDeviceByTypePresenterImpl deviceByTypePresenter;
    private GridView gv_device;
    private DeviceAdapter deviceAdapter;
    private DeviceTypeBean.RowsBean rowsBean;
    /**
     * Sent as "skip" with every request; it is only ever set to 0, so each request asks for the
     * first page.
     */
    private int skip = 0;//请求数据偏移量
    /**
     * Replaced in initView by the "coulddevicelist" extra, so it is null when that extra is
     * missing.
     */
    private List<DeviceBean> deviceBeanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        deviceByTypePresenter = new GetDeviceByTypePresenterImpl(this);
        initView();
    }


    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        gv_device = (GridView) findViewById(R.id.gv_device);
        deviceAdapter = new DeviceAdapter(mContext);
        gv_device.setAdapter(deviceAdapter);
        gv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceBean device = (DeviceBean) gv_device.getItemAtPosition(position);
                if (device != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", device);
                    // Passes on the same list this screen received, cast so that Bundle accepts
                    // it.
                    bundle.putSerializable("coulddevicelist", (Serializable) deviceBeanList);
                    startMyActivity(DevicesControlActivity.class, bundle);
                }
            }
        });

        // Without a device type there is nothing to query, so the screen closes before the
        // listeners are set.
        rowsBean = (DeviceTypeBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        deviceBeanList = (List<DeviceBean>) getIntent().getSerializableExtra("coulddevicelist");
        if (rowsBean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(rowsBean.getTypeDspZhCn());
        findViewById(R.id.iv_back).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull re-runs the same first-page query with the current skip.
                getDeviceByDeviceType();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }
        });
        // Load-more is off, so the empty load-more listener is never needed.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so returning from the control screen reloads the list from the
        // start.
        skip = 0;
        getDeviceByDeviceType();
    }

    /**
     * 根据设备类型，获取设备列表
     */
    private void getDeviceByDeviceType() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", CommonConstants.platform);
        // Filters by the row's sub-type id, while the title above shows its Chinese type
        // description.
        map.put("type", rowsBean.getSubTypeId());
        map.put("skip", skip);
        map.put("limit", CommonConstants.limit);
        map.put("name", "");
        map.put("country", CommonConstants.language);
        // The "GETDEVICESBYTYPE" string is passed to the presenter together with the query.
        deviceByTypePresenter.getDevicesByType(map, "GETDEVICESBYTYPE");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deviceByTypePresenter.detachView();
    }

    @Override
    public void getDevicesSuccess(Object data) {
        // Stops the pull-to-refresh spinner, whether the load came from a pull or from onResume.
        refreshLayout.finishRefresh();
        List<DeviceBean> beans = (List<DeviceBean>) data;
        // Clearing first means each result replaces the grid rather than adding to it.
        deviceAdapter.clear();
        deviceAdapter.setDataList(beans);
    }

    @Override
    public void noDevice() {
        hideLoading();
        showToast(R.string.str_not_found_device);
        // Waiting 800 ms lets the "not found" toast appear before the screen closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 800);
    }

    @Override
    public void getInfrareSuccess(List<InfraredNameCodeBean> infraredNameCodeBeanList) {

    }
}
