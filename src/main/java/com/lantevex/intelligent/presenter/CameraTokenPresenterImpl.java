/*
 * Requests a camera access token with no request body and passes the raw reply string to the view
 * unparsed, so any decoding is left to the view.
 */
package com.lantevex.intelligent.presenter;

import com.lantevex.http.base.BasePresenter;
import com.lantevex.http.util.MvpModel;
import com.lantevex.intelligent.contract.DeviceOperationContract;

public class CameraTokenPresenterImpl extends BasePresenter implements DeviceOperationContract.CameraTokenPresenter {

    private DeviceOperationContract.CameraTokenView cameraTokenView;
    private MvpModel mvpModel;
    public CameraTokenPresenterImpl(DeviceOperationContract.CameraTokenView cameraTokenView) {
        this.cameraTokenView = cameraTokenView;
        attachView(cameraTokenView);
        mvpModel = new MvpModel();
    }

    @Override
    public void getCameraToken() {
        mvpModel.getNetData_V2("camera/v1_0/get_ysy_token",null,this);
    }

    @Override
    public void onSuccess(  String result) {
        super.onSuccess(result);
        cameraTokenView.getCameraTokenSuccess(result);
    }
}
