/*
 * Sends one operation for an access controller, given by IP and MAC, and reports whether the
 * server accepted it. operateSuccess posts IP, OperationType and Mac to ap/v1_0/ac_operate, and
 * the reply comes back to onSuccess. The view's operateSuccess is called only when result is 0.
 * Any other result, a missing key or unparseable text shows the same failed-to-send toast.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.contract.WifiApContract;

import org.json.JSONObject;

public class WifiAcOperatePresenterImpl extends BasePresenter implements WifiApContract.WifiAcOperatePresenter {

    private MvpModel mvpModel;
    private WifiApContract.WifiAcOperateView wifiAcOperateView;

    public WifiAcOperatePresenterImpl(WifiApContract.WifiAcOperateView wifiAcOperateView) {
        this.wifiAcOperateView = wifiAcOperateView;
        attachView(wifiAcOperateView);
        mvpModel = new MvpModel();
    }

    @Override
    public void operateSuccess(String ip, int operationType, String mac) {
        // Nothing is sent while the view is detached. A failure while building the JSON shows the
        // failed-to-send toast instead of sending.
        if (!isViewAttached()){
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("IP",ip);
            params.put("OperationType",operationType);
            params.put("Mac",mac);
            mvpModel.getNetData_V2("ap/v1_0/ac_operate",params,this);
        } catch (Exception e) {
            wifiAcOperateView.showToast(R.string.failed_to_send);
        }
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Checking has first turns a reply without result into the failure toast rather than
            // an exception.
            if (jsonObject.has("result") && jsonObject.getInt("result") == 0){
                wifiAcOperateView.operateSuccess();
            }else {
                wifiAcOperateView.showToast(R.string.failed_to_send);
            }

        } catch (Exception e) {
            wifiAcOperateView.showToast(R.string.failed_to_send);
        }
    }
}
