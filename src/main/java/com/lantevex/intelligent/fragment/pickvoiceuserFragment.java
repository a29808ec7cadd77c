/*
 * Shows a card with a device's display name and a status text, and opens a device screen from its
 * settings icon. The data comes through the constructors, not through arguments: either a local
 * device with its gateway, optionally with a device id, or a cloud DeviceBean with a cloud online
 * flag. onCreateView works out the status from whichever of these was given. The click handler
 * uses the same cloud flag to choose which screen to open.
 */
package com.lantevex.intelligent.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lantevex.http.base.BaseFragment;
import com.lantevex.intelligent.DeviceDetailActivity;
import com.lantevex.intelligent.R;
import com.lantevex.local.DeviceInfoActivity;
import com.lantevex.local.model.Device;
import com.lantevex.local.model.DeviceBean;
import com.lantevex.local.model.Gateway;

@SuppressLint("ValidFragment")
public class pickvoiceuserFragment extends BaseFragment {

    CardView cardView;
    String strPickupName;
    TextView pickupName;
    private String deviceid = "";
    /**
     * Decides both whether devicesBean counts as online and which screen the settings icon opens.
     */
    private boolean CloudIsOnline = false;

    TextView pickisOnline;
    /**
     * Starts as the default status text and is changed to the online text in onCreateView; the
     * non-cloud branch of the click handler passes it on under isOnline.
     */
    String isOnline = "设备离线";

    private Gateway gateway;
    private Device device;
    private DeviceBean devicesBean;
    Context mContext = getActivity();

    /**
     * Leaves the name, device, gateway and bean null and deviceid empty, so the card shows no name
     * and the status text keeps what the layout set.
     */
    public pickvoiceuserFragment() {
    }

    @SuppressLint("ValidFragment")
    public pickvoiceuserFragment(String strPickupName, Device device, Gateway gateway) {
        this.strPickupName = strPickupName;
        this.gateway = gateway;
        this.device = device;
    }

    public pickvoiceuserFragment(String strPickupName, DeviceBean devices, boolean CloudIsOnline) {
        this.strPickupName = strPickupName;
        this.devicesBean = devices;
        this.CloudIsOnline = CloudIsOnline;
    }

    public pickvoiceuserFragment(String strPickupName, String deviceid, Device device, Gateway gateway) {
        this.strPickupName = strPickupName;
        this.deviceid = deviceid;
        this.gateway = gateway;
        this.device = device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mPickVoiceUserView = inflater.inflate(R.layout.fragment_pickvoiceuser, container, false);

        cardView = mPickVoiceUserView.findViewById(R.id.cv_topview);
        // Background alpha runs from 0 to 255, so 76 draws the background at about 30 percent
        // opacity (76 / 255 ≈ 0.30).
        cardView.getBackground().setAlpha(76);


        pickupName = mPickVoiceUserView.findViewById(R.id.pickup_name);
        if (pickupName != null) {
            // The name "LantevexDevice" is replaced by a fixed display name. Any other name, even
            // null, is shown as it is.
            if (strPickupName!=null&&strPickupName.equals("LantevexDevice")) {
                pickupName.setText("你的小良");
            }else {
                pickupName.setText(strPickupName);
            }
        }

        pickisOnline = mPickVoiceUserView.findViewById(R.id.tv_pickup_isonline);

        // A device id that is not empty, as given by the four-argument constructor, marks the
        // device online. The checks below can only set the online text, never set it back.
        if (!deviceid.equals("")) {
            pickisOnline.setText("设备在线");
            isOnline = "设备在线";
        }

        // An online local device, or a cloud bean with the flag set, gives the online text. The
        // bean is checked only when there is no online local device.
        if (device != null && device.isOnline()) {
            pickisOnline.setText("设备在线");
            isOnline = "设备在线";
        } else if (devicesBean != null && CloudIsOnline) {
            pickisOnline.setText("设备在线");
            isOnline = "设备在线";
        }

        mPickVoiceUserView.findViewById(R.id.iv_pickup_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Only the cloud flag decides. True sends the cloud bean to DeviceDetailActivity;
                // false sends the gateway, the device and the status text to DeviceInfoActivity,
                // whether or not they are null.
                if (CloudIsOnline) {
                    bundle.putSerializable("device", devicesBean);
                    startMyActivity(DeviceDetailActivity.class, bundle);
                } else {
                    bundle.putSerializable("gateway", gateway);
                    bundle.putSerializable("device", device);
                    bundle.putSerializable("isOnline", isOnline);
                    startMyActivity(DeviceInfoActivity.class, bundle);
                }
            }
        });
        return mPickVoiceUserView;
    }


}
