/*
 * Fetches the lamp statistics rate from the server without a request body. The reply is parsed
 * with Gson into a LampStatisticsRateBean and passed to the view.
 */
package com.lantevex.intelligent.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.LampStatisticsRateBean;
import com.lantevex.intelligent.contract.DeviceStatisticsContract;

public class DeviceStatisticsRatePresenterImpl extends BasePresenter implements DeviceStatisticsContract.DeviceStatisticsRatePrensenter {
    private DeviceStatisticsContract.DeviceStatisticsRateView deviceStatisticsRateView;
    private MvpModel mvpModel;

    public DeviceStatisticsRatePresenterImpl(DeviceStatisticsContract.DeviceStatisticsRateView deviceStatisticsRateView) {
        this.deviceStatisticsRateView = deviceStatisticsRateView;
        // Must happen before getDeviceStatisticsRate, which sends nothing while no view is
        // attached.
        attachView(deviceStatisticsRateView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getDeviceStatisticsRate() {
        if (!isViewAttached())
            return;
        // A null body is passed because this endpoint takes no parameters; this presenter receives
        // the reply.
        mvpModel.getNetData_V2("lamp/v1_0/lamp_statistics_rate", null, this);

    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        // A null or empty reply produces no view callback. Gson's JsonSyntaxException is not
        // caught here, so a malformed reply propagates out of onSuccess.
        if (!TextUtils.isEmpty(data)){
            LampStatisticsRateBean bean = new Gson().fromJson(data,LampStatisticsRateBean.class);
            deviceStatisticsRateView.getDeviceStatisticsRateSuccess(bean);

        }
    }
}
