/*
 * Shows a card with a device's name and online status, plus a settings icon that opens
 * DeviceInfoActivity. The state comes from one of three constructors: a local Device with its
 * Gateway, the same with a device id, or a cloud DeviceBean with an online flag. onCreateView
 * chooses the shown name and sets the status text to online if any of these sources reports it.
 * That status text is then forwarded to the info screen.
 */
package com.lantevex.local.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.R;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.base.BaseFragment;

@SuppressLint("ValidFragment")
public class pickvoiceuserFragment extends BaseFragment {
    CardView cardView;
    TextView pickupName;
    TextView pickisOnline;
    Context mContext;
    /**
     * Status text forwarded as an extra. It starts as the offline string and is overwritten only
     * when a source reports online.
     */
    String isOnline = "设备离线";
    String strPickupName;
    /**
     * The empty default lets the equals check run without a null guard; any non-empty id marks the
     * device online.
     */
    private String deviceid = "";
    private boolean CloudIsOnline = false;

    private Gateway gateway;
    private Device device;

    private DeviceBean devicesBean;

    /**
     * Public no-argument constructor lets the framework recreate the fragment. With it, every
     * field keeps its default value.
     */
    public pickvoiceuserFragment() {
    }

    @SuppressLint("ValidFragment")
    public pickvoiceuserFragment(String name, Device device, Gateway zigbee) {
        this.strPickupName = name;
        this.gateway = zigbee;
        this.device = device;
        mContext = getActivity();
    }

    public pickvoiceuserFragment(String name, String deviceid, Device device, Gateway zigbee) {
        this.strPickupName = name;
        this.deviceid = deviceid;
        this.gateway = zigbee;
        this.device = device;
        mContext = getActivity();
    }

    public pickvoiceuserFragment(String name, DeviceBean devicesBean, boolean isOnline) {
        this.strPickupName = name;
        this.devicesBean = devicesBean;
        this.CloudIsOnline = isOnline;
        mContext = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pickvoiceuser, container, false);
        cardView = view.findViewById(R.id.cv_topview);
        cardView.getBackground().setAlpha(76);
        pickupName = view.findViewById(R.id.pickup_name);
        // The else belongs to the inner if, so the name is set only when the view exists.
        if (pickupName != null)
            if (strPickupName != null && strPickupName.equals("LantevexDevice")) {
                pickupName.setText("你的小良");
            } else {
                pickupName.setText(strPickupName);
            }
        pickisOnline = view.findViewById(R.id.tv_pickup_isonline);
        // Checks run in order: device id, then the local device's flag, then the cloud flag only
        // when no online local device is set. Any hit sets online, and nothing resets it to
        // offline.
        if (!deviceid.equals("")) {
            pickisOnline.setText("设备在线");
            isOnline = "设备在线";
        }
        if (device != null && device.isOnline()) {
            pickisOnline.setText("设备在线");
            isOnline = "设备在线";

        } else {
            if (devicesBean != null) {
                if (CloudIsOnline) {
                    pickisOnline.setText("设备在线");
                    isOnline = "设备在线";
                }
            }
        }
        // Sends the gateway, the device and the status text. With the DeviceBean constructor,
        // gateway and device are both null.
        view.findViewById(R.id.iv_pickup_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("gateway", gateway);
                bundle1.putSerializable("device", device);
                bundle1.putSerializable("isOnline", isOnline);
                startMyActivity(DeviceInfoActivity.class, bundle1);
            }
        });
        return view;
    }
}
