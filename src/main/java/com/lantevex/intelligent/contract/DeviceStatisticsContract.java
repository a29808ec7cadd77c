/*
 * Declares two statistics requests. One sends a JSON array of gateways and gets a JSON array back,
 * and the other takes no input and returns a LampStatisticsRateBean.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LampStatisticsRateBean;

import org.json.JSONArray;

public interface DeviceStatisticsContract {
    interface GetDeviceStatisticsPresenter {
        //设备信息统计
        void getDeviceStatistics(JSONArray gatewayArr);
    }

    interface GetDeviceStatisticsView extends StartLoginView {
        //设备信息统计成功
        void getDeviceStatisticsSuccess(JSONArray data);

    }

    interface DeviceStatisticsRatePrensenter {
        void getDeviceStatisticsRate();
    }

    interface DeviceStatisticsRateView extends StartLoginView {
        void getDeviceStatisticsRateSuccess(LampStatisticsRateBean bean);
    }
}
