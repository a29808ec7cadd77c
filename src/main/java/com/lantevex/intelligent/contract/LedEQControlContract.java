/*
 * Declares a paged LED EQ query per gateway, returning LedEQBean.EqData with the page number, plus
 * open, close and delete actions. Each action has a success callback with no data and takes only a
 * device id.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LedEQBean;

public interface LedEQControlContract {

    interface LedEQQuerypPresenter{
        void queryLedEQ(int page,int pageSize,String gatewayId);
    }

    interface LedEQQueryDeviceView extends StartLoginView {

        void queryLedEQSuccess(LedEQBean.EqData data,int page);

    }


    interface LedEQControlPresenter{


        void openLed(String uid);

        void delectLed(String ledId);

        void closeLed(String ledId);
    }

    interface LedEQControlView extends StartLoginView{
        void openLedSuccess();
        void closeLedSuccess();
        void delectLedSuccess();
    }
}
