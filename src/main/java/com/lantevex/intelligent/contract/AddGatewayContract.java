/*
 * Binds a gateway to the account by posting its address and name to the "commons/v1_1/create"
 * endpoint and reports the outcome to the view. addGateway builds the request and passes this
 * presenter to MvpModel as the callback. onSuccess then checks the result code in the reply.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.CommonConstants;
import com.lantevex.http.util.MvpModel;
import com.lantevex.http.view.StartLoginView;

import org.json.JSONException;
import org.json.JSONObject;

public interface AddGatewayContract {

    interface AddGatewayView extends StartLoginView {

        void addSuccess();
    }

    class AddGatewayPresenter extends BasePresenter {

        AddGatewayView addGatewayView;

        public AddGatewayPresenter(AddGatewayView addGatewayView) {
            this.addGatewayView = addGatewayView;
            attachView(addGatewayView);
            this.mvpModel = new MvpModel();
        }

        private MvpModel mvpModel;

        public void addGateway(String address, String name) {
            // With no attached view there is nothing to show progress on, so no request is sent.
            if (!isViewAttached()) {
                return;
            }
            getView().showLoading();
            try {
                JSONObject param = new JSONObject();
                param.put("platform", CommonConstants.platform);
                param.put("country", CommonConstants.language);
                param.put("addr", address);
                // Sent as a fixed value with every gateway add.
                param.put("type", 100);
                JSONObject property = new JSONObject();
                property.put("name", name);
                param.put("property", property);
                mvpModel.getNetData_V2("commons/v1_1/create", param, this);
            } catch (Exception e) {
                // Any exception while building or sending the request is shown as a toast with its
                // message.
                addGatewayView.showToast(e.getMessage());
            }
        }

        @Override
        public void onSuccess(String bean) {
            super.onSuccess(bean);
            try {
                JSONObject object = new JSONObject(bean);
                // Result code 635 is reported as the gateway being bound to another account. Any
                // other code counts as success, including a missing result field, for which optInt
                // gives 0.
                if (object.optInt("result") == 635) {
                    addGatewayView.showToast("该网关已被其它账号绑定");
                } else {
                    addGatewayView.addSuccess();
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only logged; the view gets neither a toast nor
                // a success callback.
                e.printStackTrace();
            }
        }
    }
}
