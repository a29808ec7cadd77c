/*
 * Covers gateway unbinding and firmware update checks. The unbind presenter takes a
 * SelectGatewayBean, and the update check sends a gateway address with its current firmware and
 * gets a FirwareUpdateBean back.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.FirwareUpdateBean;
import com.lantevex.intelligent.bean.SelectGatewayBean;

public interface GatewayContract {
    interface UnBindGatewayView extends StartLoginView {
        //解绑成功
        void unbindGatewaySuccess();

    }

    interface UnbindGatewayPresenter {
        //解绑网关
        void unbindGateway(SelectGatewayBean gatewayBean);
    }

    interface GatewayCheckUpdateView extends StartLoginView {

        void gatewayCheckUpdateSuccess(FirwareUpdateBean firwareUpdateBean);
    }

    interface GatewayCheckUpdatePresenter {
        //检查固件版本
        void gatewayCheckUpdate(String gatewayAddr, String currentFirware);

    }

    interface UpdateFirwareView extends StartLoginView {

        /**
         * Signals only completion, with no result data.
         */
        void updateFirwareSuccess();
    }
}
