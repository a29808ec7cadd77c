/*
 * Shows the account's devices in a pull-to-refresh list, narrowed to an allowed set of device type
 * codes, and hands the tapped device back to the activity that started this one. onCreate builds
 * the presenter and calls initView, whose autoRefresh starts the first fetch through the refresh
 * listener and getDeviceByType. The presenter answers through getDevicesSuccess or noDevice, and
 * both stop the refresh animation. Tapping a row returns the device and finishes. A separate delay
 * picker stores its chosen seconds in delay and writes them onto the title's right-hand text.
 */
package com.lantevex.intelligent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.InfraredNameCodeBean;
import com.lantevex.intelligent.contract.DeviceOperationContract;
import com.lantevex.intelligent.presenter.GetDeviceByTypePresenterImpl;
import com.lantevex.local.DelayActivity;
import com.lantevex.local.adapter.SelectDeviceAdapter;
import com.lantevex.local.model.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudDeviceListActivity extends SzBaseActivity implements View.OnClickListener, DeviceOperationContract.GetDeviceByTypeView {
    private ListView lv_devices;
    private SelectDeviceAdapter selectDeviceAdapter;
    private final int REQUESTCODE_FOR_DELAY = 0;
    /**
     * Written only by onActivityResult and passed to DelayActivity as its starting value.
     */
    private int delay = 0; //单位s
    private GetDeviceByTypePresenterImpl deviceByTypePresenter;
    /**
     * Passed as the second argument of getDevicesByType on every request.
     */
    private String type = "action";
    public static final String ABB = "abb";
    //可选择的设备类型
    private int[] limitDeviceList = {105, 102, 136, 137, 153, 154, 155, 156, 157, 158, 159, 163, 164, 165, 194,
            116, 209, 210, 211, 174, 175, 176, 177, 257, 258, 259, 261, 262, 267, 293, 294, 295, 297, 298, 303};
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays 0 here, so each request asks for the first page of CommonConstants.limit devices;
     * load-more is disabled in initView to match.
     */
    private int skip = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        // Bound to this view here and detached in onDestroy.
        deviceByTypePresenter = new GetDeviceByTypePresenterImpl(this);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_select_device);
        findViewById(R.id.fl_right).setVisibility(View.GONE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_devices = findViewById(R.id.lv_devices);
        //设置适配器
        selectDeviceAdapter = new SelectDeviceAdapter(mContext);
        lv_devices.setAdapter(selectDeviceAdapter);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceBean selectDevice = (DeviceBean) lv_devices.getItemAtPosition(position);
                if (selectDevice != null) {
                    showBottomDialog(selectDevice);
                }
            }
        });
        //刷新
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Empties the adapter before each new request is sent.
                selectDeviceAdapter.clear();
                getDeviceByType();
            }
        });
        // Fires the refresh listener set just above, so it must come after setOnRefreshListener or
        // the first fetch would not run.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
    }

    //获取设备列表
    private void getDeviceByType() {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("platform", CommonConstants.platform);
        // The request uses type -1, and narrowing to limitDeviceList happens on the client in
        // getDevicesSuccess.
        bodyMap.put("type", -1);
        bodyMap.put("skip", skip);
        bodyMap.put("limit", CommonConstants.limit);
        bodyMap.put("name", "");
        deviceByTypePresenter.getDevicesByType(bodyMap, type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deviceByTypePresenter.detachView();
    }

    /**
     * Shows no dialog: puts the device's port id under "ep" and the device under "data", sets
     * RESULT_OK and closes.
     */
    private void showBottomDialog(DeviceBean device) {
        List<DeviceBean> newList = new ArrayList<>();
        Intent intent = new Intent();
        //返回选中的设备
        intent.putExtra("ep", device.getPort_id());
        // The cast needs DeviceBean to be Serializable, or a ClassCastException is thrown.
        intent.putExtra("data", (Serializable) device);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                //延迟
                Intent intent = new Intent(mContext, DelayActivity.class);
                intent.putExtra("delay", delay);
                startActivityForResult(intent, REQUESTCODE_FOR_DELAY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves delay and the label unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUESTCODE_FOR_DELAY) {
            //延迟时间
            delay = data.getIntExtra("data", 0);
            String delayStr = getResources().getString(R.string.str_delayed) + "(" + String.format(getResources().
                    getString(R.string.srt_format_delay_min_and_sec), delay / 60, delay % 60) + ")";
            TextView tv_right = findViewById(R.id.tv_right);
            tv_right.setText(delayStr);
        }
    }

    @Override
    public void getDevicesSuccess(Object data) {
        // Stops the refresh spinner before the result is filtered.
        refreshLayout.finishRefresh();
        //筛选出某种类型定义的
        List<DeviceBean> list = (List<DeviceBean>) data;
        List<DeviceBean> showList = new ArrayList<>();
        // Keeps server order and adds each device once per matching code; a device of type 102 is
        // kept and one of type 103 is dropped.
        for (int i = 0; i < list.size(); i++) {
            DeviceBean deviceBean = list.get(i);
            for (int type : limitDeviceList) {
                if (type == list.get(i).getType()) {
                    showList.add(list.get(i));
                }
            }
        }
        // Set even when nothing matched, so an empty list shows no toast; only noDevice shows one.
        selectDeviceAdapter.setDataList(showList);
    }

    @Override
    public void noDevice() {
        refreshLayout.finishRefresh();
        showToast(R.string.str_not_found_device);
    }

    /**
     * Left empty; the contract requires it but this screen does not use infrared data.
     */
    @Override
    public void getInfrareSuccess(List<InfraredNameCodeBean> data) {

    }
}
