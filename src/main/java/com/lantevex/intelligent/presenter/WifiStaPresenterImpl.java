/*
 * Requests a page of stations for an access-point IP and passes the reply to the view. getWifiSta
 * posts Skip, Limit from CommonConstants.limit and IP to ap/v1_0/query_sta. onSuccess maps the
 * whole response to a WifiStaBean with Gson and hands it to getDeviceSuccess.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.bean.WifiStaBean;
import com.lantevex.intelligent.contract.WifiApContract;

import org.json.JSONObject;

public class WifiStaPresenterImpl extends BasePresenter implements WifiApContract.WifiStaPresenter {

    private MvpModel mvpModel;
    private WifiApContract.WifiStaView wifiStaView;

    public WifiStaPresenterImpl(WifiApContract.WifiStaView wifiStaView) {
        this.wifiStaView = wifiStaView;
        attachView(wifiStaView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getWifiSta(int skip, String ip) {
        // Nothing is sent while the view is detached.
        if (!isViewAttached()){
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("Skip",skip);
            params.put("Limit",CommonConstants.limit);
            params.put("IP",ip);
            mvpModel.getNetData_V2("ap/v1_0/query_sta",params,this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        // No try surrounds this, so a Gson parse error propagates out of onSuccess instead of
        // showing a toast.
        WifiStaBean wifiStaBean = new Gson().fromJson(response, WifiStaBean.class);
        wifiStaView.getDeviceSuccess(wifiStaBean);
    }
}
