/*
 * Requests the paged broadcast device list and sends volume changes to the server through
 * MvpModel, with this presenter as the callback for both. Each request stores its endpoint in url
 * before sending. onSuccess then reads url to decide whether the reply is a device page or a
 * volume result, so a reply is handled by whichever request set url last.
 */
package com.lantevex.intelligent.presenter;

import com.google.gson.Gson;
import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.BroadcastDeviceBean;
import com.lantevex.intelligent.contract.BroadcastContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:广播
 */

public class BroadcastPresenterImpl extends BasePresenter implements BroadcastContract.BroadcastPresenter {
    private BroadcastContract.BroadcastView broadcastView;
    private MvpModel mvpModel;
    /**
     * Endpoint of the latest request; onSuccess branches on it, so it has to be set before
     * getNetData_V2 is called.
     */
    private String url;

    public BroadcastPresenterImpl(BroadcastContract.BroadcastView broadcastView) {
        this.broadcastView = broadcastView;
        attachView(broadcastView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getDeviceInfo(int skip, String search) {
        try {
            url = "audio/v1_0/device_info";
            JSONObject jsonObject = new JSONObject();
            // skip and search are sent as given; the page size is CommonConstants.limit, the same
            // divisor onSuccess uses to count pages.
            jsonObject.put("skip", skip);
            jsonObject.put("limit", CommonConstants.limit);
            jsonObject.put("search", search);
            mvpModel.getNetData_V2("audio/v1_0/device_info", jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void volumeControl(String bcoutv, String bcinv, String tid) {
        // No request is sent once the view has detached, so no toast can follow from it.
        if (!isViewAttached()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bcoutv", bcoutv);
            jsonObject.put("bcinv", "9");
            jsonObject.put("tid", tid);
            url = "audio/v1_0/volume_edite";
            mvpModel.getNetData_V2(url, jsonObject, BroadcastPresenterImpl.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        if (url.equals("audio/v1_0/device_info")) {
            BroadcastDeviceBean deviceBean = new Gson().fromJson(result, BroadcastDeviceBean.class);
            int all = 0;
            // Rounds the total up to whole pages: with a limit of 10, a total of 25 gives 25 / 10
            // + 1 = 3 pages, a total of 20 gives exactly 2, and 0 gives 0.
            if (deviceBean.getTotal() % CommonConstants.limit == 0) {
                all = deviceBean.getTotal() / CommonConstants.limit;
            } else {
                all = (deviceBean.getTotal() / CommonConstants.limit) + 1;
            }
            broadcastView.getDeviceInfoSuccess(deviceBean.getRows(), all);
        } else  {
            try {
                JSONObject resObj = new JSONObject(result);
                // Any other response code shows no toast; a missing response key or a non-JSON
                // reply only prints the stack trace.
                if (resObj.getInt("response") == 1) {
                    broadcastView.showToast(R.string.modify_success);
                } else if (resObj.getInt("response") == 0) {
                    broadcastView.showToast(R.string.failed_to_modify);
                } else if (resObj.getInt("response")==-1){
                    broadcastView.showToast(R.string.str_tid_wrongful);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
