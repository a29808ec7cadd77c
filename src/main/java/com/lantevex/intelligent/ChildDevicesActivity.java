/*
 * Shows the devices of a gateway received through the intent in a grid and opens the control
 * screen for whichever device is tapped. The gateway's name becomes the title, and its device list
 * feeds the grid adapter.
 */
package com.lantevex.intelligent;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.adapter.HomeDeviceAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.utils.view.MyTitleView;

public class ChildDevicesActivity extends SzBaseActivity implements View.OnClickListener {

    private GridView gv_devices;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_device);

        initView();
    }

    private void initView() {
        // The gateway must arrive as a Serializable extra under "gateway". Without it the screen
        // closes at once, before any view is looked up.
        SelectGatewayBean gatewayBean = (SelectGatewayBean) getIntent().getSerializableExtra("gateway");
        if(gatewayBean == null) {
            finish();
            return;
        }
        MyTitleView titleView = findViewById(R.id.titleView);
        gv_devices = findViewById(R.id.gv_devices);
        HomeDeviceAdapter adapter = new HomeDeviceAdapter(mContext);
        gv_devices.setAdapter(adapter);

        titleView.setTitleValue(gatewayBean.getName());
        adapter.setDataList(gatewayBean.getDeviceBeans());
        // The title view's back control is routed to this activity's onClick. That method closes
        // the screen for the iv_back id.
        titleView.setBackListener(this);
        gv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from HomeDeviceAdapter, filled from the gateway's device list. It
                // is passed on as the "device" extra.
                DeviceBean deviceBean = (DeviceBean) gv_devices.getItemAtPosition(position);
                if(deviceBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", deviceBean);
                    startMyActivity(DevicesControlActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here. Clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
