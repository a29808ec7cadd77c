/*
 * Unbinds a gateway by posting its type and uid, with the platform, to the common delete endpoint,
 * then reports completion to the view. onSuccess treats any reply that reaches it as success
 * without reading the body, so the view gets no result code. No request is sent while the view is
 * detached.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.SelectGatewayBean;
import com.lantevex.intelligent.contract.GatewayContract;

import org.json.JSONObject;

public class UnbindGatewayPresenterImpl extends BasePresenter implements GatewayContract.UnbindGatewayPresenter {
    private GatewayContract.UnBindGatewayView unBindGatewayView;

    private MvpModel mvpModel;

    public UnbindGatewayPresenterImpl(GatewayContract.UnBindGatewayView unBindGatewayView) {
        this.unBindGatewayView = unBindGatewayView;
        attachView(unBindGatewayView);
        mvpModel = new MvpModel();
    }

    @Override
    public void unbindGateway(SelectGatewayBean bean) {
        if (!isViewAttached()) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform",CommonConstants.platform);
            jsonObject.put("type", bean.getType());
            jsonObject.put("uid",bean.getUid());
            mvpModel.getNetData_V2("commons/v1_0/delete", jsonObject, this);
        } catch (Exception e) {
            unBindGatewayView.showToast(R.string.str_server_busy);
        }
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        unBindGatewayView.unbindGatewaySuccess();
    }
}
