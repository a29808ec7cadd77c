/*
 * Matches the camera devices supplied by the caller against the server's list of registered videos
 * and shows only the devices found on both sides. getCameras stores the caller's list in devices
 * before the request. onSuccess filters that stored list and renames each match with the server's
 * VideoName; when nothing matches, the view gets a toast and a failure callback instead.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.CamerasContract;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CamerasPresenterImpl extends BasePresenter implements CamerasContract.CamerasPresenter {
    private CamerasContract.CamerasView camerasView;
    private MvpModel mvpModel;
    /**
     * Caller's device list, kept from getCameras until the reply arrives; its entries are renamed
     * in place.
     */
    private List<EZDeviceInfo> devices;

    public CamerasPresenterImpl(CamerasContract.CamerasView camerasView) {
        this.camerasView = camerasView;
        attachView(camerasView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getCameras(List<EZDeviceInfo> devices) {
        if (!isViewAttached()) {
            return;
        }
        this.devices = devices;
        mvpModel.getNetData_V2("camera/v1_0/get_ysy_devices", null, CamerasPresenterImpl.this);
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONArray jsonArray = new JSONArray(result);
            List<EZDeviceInfo> devices = new ArrayList<>();
            // A device is added once per server entry carrying its serial, so duplicate serials in
            // the reply add it repeatedly, each time renamed from that entry.
            for (EZDeviceInfo info : this.devices) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject info2 = jsonArray.getJSONObject(i);
                    if (info.getDeviceSerial().equals(info2.getString("deviceSerial"))) {
                        info.setDeviceName(info2.getString("VideoName"));
                        devices.add(info);
                    }
                }
            }
            if (devices.size() > 0) {
                camerasView.getCamerasSuccess(devices);
            } else {
                camerasView.showToast(R.string.str_no_videos);
                camerasView.getCamerasFail();
            }
        } catch (Exception e) {
            // Parse errors end up here, and then neither the success nor the failure callback
            // reaches the view.
            e.printStackTrace();
        }
    }

}
