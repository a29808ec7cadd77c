/*
 * Presenter that posts a JSONArray to the device statistics path, passing itself as the callback,
 * then parses the reply as a JSONArray and hands it to its view.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.DeviceStatisticsContract;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDeviceStatisticsPresenterImpl extends BasePresenter
        implements DeviceStatisticsContract.GetDeviceStatisticsPresenter {
    private DeviceStatisticsContract.GetDeviceStatisticsView getDeviceStatisticsView;
    private MvpModel mvpModel;

    public GetDeviceStatisticsPresenterImpl(DeviceStatisticsContract.GetDeviceStatisticsView iView) {
        getDeviceStatisticsView = iView;
        attachView(iView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getDeviceStatistics(JSONArray array) {
        if (!isViewAttached())
            return;
        // Both branches send the same request, so a null or empty array is posted unchanged.
        if (array==null||array.length()==0){
            mvpModel.getNetData_V2("commons/v1_0/device_statistics", array,this);
        }else {

            mvpModel.getNetData_V2("commons/v1_0/device_statistics", array,this);
        }
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        try {

            // The reply must be a JSON array; on a parse error the trace is only printed and the
            // view gets no callback.
            JSONArray jsonArray=new JSONArray(json);
            getDeviceStatisticsView.getDeviceStatisticsSuccess(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
