/*
 * Declares a paged sensor query for one gateway, returning a SensorBean to the view.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.SensorBean;

public interface SensorContract {

    interface QuereySensorPresenter{
        void querySensor(int page,String gatewayId);

    }

    interface QuereySensorView extends StartLoginView {
         void querySensorSuccess(SensorBean data);
    }
}
