/*
 * Declares binding and unbinding of a DeviceBean through a presenter, with one success callback
 * per operation on a view that also inherits StartLoginView.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.local.model.DeviceBean;

public interface DeviceBindDeviceContract {
    interface DeviceBindsView extends StartLoginView {
        //绑定设备
        void bindDeviceSuccess();

        //解绑设备
        void unBindDeviceSuccess();

    }

    interface DeviceBindPresenter {
        //绑定设备
        void bindDevice(DeviceBean deviceBean);

        //解绑设备
        void unBindDevice(DeviceBean deviceBean);

    }
}
