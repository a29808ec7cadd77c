/*
 * Declares deleting a temporary lock password, given the device, one of its endpoints and the
 * password, with a success callback that carries no data.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.local.model.DeviceBean;

public interface LockControlContract {

    interface LockDeleteTemPresenter{
        void deleteTemPwd(DeviceBean deviceBean, DeviceBean.EndpointsBean endpointsBean, String pwd);
    }

    interface LockDeleteTemPwdView extends StartLoginView {
        void deleteTemPwdSuccess();
    }
}
