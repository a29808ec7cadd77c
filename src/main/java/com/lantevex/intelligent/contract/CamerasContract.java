/*
 * Defines the camera list contract: the presenter takes a list of EZDeviceInfo, and the view is
 * told either of success with a list or of failure without detail.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public interface CamerasContract {

    interface CamerasView extends StartLoginView{
        void getCamerasSuccess(List<EZDeviceInfo> list);

        void getCamerasFail();
    }

    interface CamerasPresenter{
        void getCameras(List<EZDeviceInfo> allCameraInfo);
    }
}
