/*
 * Presenter for the device-binding screen: the constructor stores the view, attaches it through
 * BasePresenter and creates an MvpModel, while bindDevice and unBindDevice have empty bodies, so
 * calling either sends nothing and changes nothing.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.DeviceBindDeviceContract;
import com.lantevex.local.model.DeviceBean;

public class DeviceBindPresenterImpl extends BasePresenter implements DeviceBindDeviceContract.DeviceBindPresenter {
    private MvpModel mvpModel;

    private DeviceBindDeviceContract.DeviceBindsView deviceBinds;

    public DeviceBindPresenterImpl(DeviceBindDeviceContract.DeviceBindsView deviceBinds) {
        this.deviceBinds = deviceBinds;
        attachView(deviceBinds);
        this.mvpModel = new MvpModel();
    }

    @Override
    public void bindDevice(DeviceBean deviceBeen) {
    }

    @Override
    public void unBindDevice(DeviceBean deviceBeen) {
    }
}
