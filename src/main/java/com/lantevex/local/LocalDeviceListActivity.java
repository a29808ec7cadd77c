/*
 * Shows the device units of one gateway in a checkable list and returns the chosen devices to the
 * caller. The caller must pass a Gateway under the "gateway" extra. Its ZigBee MAC is used to
 * fetch the device list from the GatewayListModel singleton, which is filtered into
 * myAdapterDeviceList and bound to a LocalDeviceAdapter. Item taps change isCheck flags on the
 * shared device objects and refresh the list. The confirm text button sends the adapter's
 * getselectDevice result back under "data" with RESULT_OK.
 */
package com.lantevex.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevex.local.adapter.LocalDeviceAdapter;
import com.lantevex.local.model.AbsDevice;
import com.lantevex.local.model.Gateway;
import com.lantevex.local.model.GatewayListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalDeviceListActivity extends LocalBaseActivity implements View.OnClickListener {

    /**
     * Holds the same AbsDevice objects as the model's list, not copies, so setCheck calls here
     * also change the devices the model holds.
     */
    List<AbsDevice> myAdapterDeviceList = new ArrayList<>();
    List<AbsDevice> absDeviceList;
    private TextView tv_title, tv_right;
    private ImageView iv_back, iv_right;
    private ListView lv_usuallydevice;
    private LocalDeviceAdapter adapter;
    private FrameLayout fl_right;
    private Gateway gateway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        initview();
    }

    private void initview() {

        // The caller must put a Serializable Gateway here; only its ZigBee MAC is used, to look
        // the gateway up again below.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        fl_right = (FrameLayout) findViewById(R.id.fl_right);
        fl_right.setVisibility(View.VISIBLE);

        iv_back.setOnClickListener(this);
        fl_right.setOnClickListener(this);
        tv_title.setText("不可操作设备");
        tv_title.getPaint().setFakeBoldText(true);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);
        lv_usuallydevice = (ListView) findViewById(R.id.lv_usuallydevice);

        // The device list comes from the gateway entry held by the GatewayListModel singleton,
        // looked up by MAC, rather than from the Gateway object passed in the intent.
        absDeviceList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList();

        // Skip devices whose id starts with "06" and those without a location description
        if (absDeviceList != null) {
            for (int i = 0; i < absDeviceList.size(); i++) {
                if (!absDeviceList.get(i).getId().startsWith("06") && absDeviceList.get(i).getLocationDescription() != null) {
                    myAdapterDeviceList.add(absDeviceList.get(i));
                }
            }
        }


        adapter = new LocalDeviceAdapter(LocalDeviceListActivity.this, myAdapterDeviceList, R.layout.item_usuallydevice) {

            @Override
            protected void convertView(View item, AbsDevice device) {
                CheckBox cb_local_select;
                ImageView iv_device;
                TextView tv_name;

                cb_local_select = (CheckBox) item.findViewById(R.id.cb_usuallydevice);
                iv_device = (ImageView) item.findViewById(R.id.iv_usuallydevice);
                iv_device.setImageResource(device.getDrawableResId());
                tv_name = (TextView) item.findViewById(R.id.tv_usuallydevice);
                cb_local_select.setChecked(device.isCheck());
                // Label example: name "Lamp" on endpoint 3 gives "Lamp(端口:3)". A null or empty
                // name falls back to the gateway id with the same endpoint suffix.
                if (device.getName() != null && !device.getName().equals("")) {

                    tv_name.setText(device.getName() + "(端口:" + device.getEndpointId() + ")");
                } else {
                    tv_name.setText(device.getGatewayId() + "(端口:" + device.getEndpointId() + ")");
                }
            }
        };
        lv_usuallydevice.setAdapter(adapter);


        // Single selection: tapping a checked item unchecks it, otherwise it becomes the only checked one
        lv_usuallydevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (myAdapterDeviceList != null) {
                    // Position i indexes myAdapterDeviceList directly because the adapter was
                    // built on that list.
                    AbsDevice d = myAdapterDeviceList.get(i);
                    if (d.isCheck()) {
                        d.setCheck(false);
                    } else {
                        // Trace: with A checked, tapping B clears every flag and then checks B.
                        // Tapping B again only unchecks B, leaving nothing selected.
                        for (int j = 0; j < myAdapterDeviceList.size(); j++) {
                            myAdapterDeviceList.get(j).setCheck(false);
                        }
                        d.setCheck(true);
                    }
                    // This writes back the same object. The list is then refreshed through the
                    // adapter's notifyDataSetChanged overload that takes the list.
                    myAdapterDeviceList.set(i, d);
                    adapter.notifyDataSetChanged(myAdapterDeviceList);
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes without calling setResult, so the caller receives Android's default
        // RESULT_CANCELED.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            // The result is sent only when the adapter reports a non-empty selection. Otherwise a
            // toast is shown and the activity stays open.
            if (adapter.getselectDevice() != null && adapter.getselectDevice().size() > 0) {
                List<AbsDevice> absDeviceList = adapter.getselectDevice();
                Intent t = new Intent();
                // The cast requires the adapter's list to be Serializable at runtime. The caller
                // reads the devices from the "data" extra.
                t.putExtra("data", (Serializable) absDeviceList);
                LocalDeviceListActivity.this.setResult(RESULT_OK, t);
                finish();
            } else {
                Toast.makeText(mContext, "您还没有选择设备", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
