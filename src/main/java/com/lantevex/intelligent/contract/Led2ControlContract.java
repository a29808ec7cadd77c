/*
 * Declares presenter and view pairs for LED devices: a paged query per gateway, device actions, a
 * program list lookup and a program resource lookup. Each view extends StartLoginView.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LedProgramBean;
import com.lantevex.intelligent.bean.LedXxBean;

import java.util.List;

public interface Led2ControlContract {

    interface LedQuerypPresenter{
        void queryLed(int page,int pageSize,String gatewayId);
    }

    interface LedQueryDeviceView extends StartLoginView {

        void queryLedSuccess(LedXxBean data,int page);

    }


    interface Led2ControlPresenter{


        /**
         * Open takes a uid and the gateway id; delete and close take a LED id and the gateway id.
         */
        void openLed(String uid,String gatewayId);

        void queryNetType(String ledId);

        void delectLed(String ledId,String gatewayId);

        void closeLed(String ledId,String gatewayId);

        void captureLed(String ledId);
    }

    interface Led2ControlView extends StartLoginView{
        void openLedSuccess();
        void closeLedSuccess();
        void delectLedSuccess();
        /**
         * The capture and network-type callbacks return a message string, while open, close and
         * delete report success with no data.
         */
        void captureLedSuccess(String msg);
        void queryNetTypeSuccess(String msg);
    }


    interface Led2QueryProgramPresenter{
        void queryProgramList(String ledId, int n);
    }

    interface Led2ProgramView extends StartLoginView {

        void queryProgramListSuccess(List<LedProgramBean.LedProgramData> row);

    }

    interface Led2QueryProgramResPresenter{
        void queryProgramRes(String url);
    }
    interface Led2ProgramResView extends StartLoginView {

        /**
         * The resource callback returns the URL together with an int n; the list query also takes
         * an n beside the LED id.
         */
        void queryProgramResSuccess(String url,int n);

    }
}
