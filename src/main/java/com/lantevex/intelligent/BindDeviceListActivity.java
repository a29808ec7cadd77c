/*
 * Lets the user tick devices from a gateway and bind a device through the presenter. The device
 * list comes from the "gateway" extra and is shown by NetGroupMemberAdapter, which holds the
 * selection. Item clicks and the select-all checkbox both change that selection, then refresh the
 * checkbox and the count on the bind button. The bind button is guarded against fast double clicks
 * and passes the DeviceBean from the "device" extra to the bind presenter.
 */
package com.lantevex.intelligent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lantevex.intelligent.adapter.NetGroupMemberAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.bean.RoomBean;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.DeviceBindDeviceContract;
import com.lantevex.intelligent.contract.HomeGatewayContract;
import com.lantevex.intelligent.presenter.DeviceBindPresenterImpl;
import com.lantevex.intelligent.presenter.HomeGetgatewaysPresenterImpl;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.ButtonUtils;
import com.lantevex.utils.view.MyTitleView;

import java.util.List;

public class BindDeviceListActivity extends SzBaseActivity implements View.OnClickListener, HomeGatewayContract.GetGatewaysView, DeviceBindDeviceContract.DeviceBindsView{

    private ListView lv_device;
    private NetGroupMemberAdapter memberAdapter;
    private TextView tv_bind;
    private CheckBox checkbox;
    private SelectGatewayBean selectGatewayBean;
    private RoomBean.RowsBean dataBean;
    private String bindDeviceName;
    private TextView tv_name_value;
    private Gateway gateway;
    private DeviceBean deviceBean;
    private DeviceBindPresenterImpl deviceBindPrensenter;
    private DeviceBean.EndpointsBean endpointsBean;
    HomeGetgatewaysPresenterImpl getgatewaysPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_list);
        getgatewaysPresenter = new HomeGetgatewaysPresenterImpl(this);
        deviceBindPrensenter = new DeviceBindPresenterImpl(this);
        initview();
    }

    private void initview() {
        lv_device = (ListView) findViewById(R.id.lv_device);
        MyTitleView titleView = (MyTitleView) findViewById(R.id.titleView);
        titleView.setTite(R.string.bind_device);
        titleView.setBackListener(this);

        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tv_bind = (TextView) findViewById(R.id.tv_bind);
        // The button starts with a count of 0 because nothing is ticked yet.
        tv_bind.setText(String.format(getString(R.string.str_add_format), 0));
        tv_bind.setOnClickListener(this);
        tv_name_value = (TextView) findViewById(R.id.tv_name_value);
        deviceBean = (DeviceBean) getIntent().getSerializableExtra("device");

        // With a room bean the screen becomes a room editor: the title and delete action change,
        // the room name is shown and gateways are requested with "endpoint" and 100. Otherwise the
        // adapter is built from the gateway extra's devices.
        if (dataBean != null) {
            titleView.setTite(R.string.str_edit_room);
            titleView.setRightTextView(R.string.str_delete);
            titleView.setRightTextViewListener(this);
            bindDeviceName = dataBean.getName();
            getgatewaysPresenter.getGateways("endpoint",100);
        } else {
            selectGatewayBean = (SelectGatewayBean) getIntent().getSerializableExtra("gateway");
            memberAdapter = new NetGroupMemberAdapter(mContext, selectGatewayBean.getDeviceBeans());
            lv_device.setAdapter(memberAdapter);
        }

        // An empty name leaves the field's layout text in place.
        if (!TextUtils.isEmpty(bindDeviceName))
            tv_name_value.setText(bindDeviceName);

        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("StringFormatInvalid")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                memberAdapter.itemClicked(position);
                // Re-read after the adapter records the click, so the checkbox is ticked exactly
                // when every row is selected and the button shows the new count.
                int selectedCount = memberAdapter.getSelectedCount();
                boolean allSelected = memberAdapter.isAllSelected();
                checkbox.setChecked(allSelected);
                tv_bind.setText(String.format(getString(R.string.str_button_binding), selectedCount));
            }
        });

        findViewById(R.id.rl_name_edit).setOnClickListener(this);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is only created in the gateway branch, so without it the checkbox
                // does nothing.
                if (memberAdapter == null)
                    return;

                // Any partial selection counts as not all selected, so 2 of 5 ticked becomes all
                // 5; only a full selection clears everything.
                if (memberAdapter.isAllSelected()) {
                    memberAdapter.selectAll(false);
                    checkbox.setChecked(false);
                } else {
                    memberAdapter.selectAll(true);
                    checkbox.setChecked(true);
                }

                int selectedCount = memberAdapter.getSelectedCount();
                tv_bind.setText(String.format(getString(R.string.str_add_format), selectedCount));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bind:
                // A second tap too soon after the first, keyed on this view's id, is dropped so
                // the bind request isn't sent twice.
                if (ButtonUtils.isFastDoubleClick(mContext, R.id.tv_bind)){
                    return;
                }
                // Passes the DeviceBean read from the "device" extra in initview.
                deviceBindPrensenter.bindDevice(deviceBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void getGatewaysSuccess(List<SelectGatewayBean> listBean) {

    }

    @Override
    public void bindDeviceSuccess() {

    }

    @Override
    public void unBindDeviceSuccess() {

    }
}
