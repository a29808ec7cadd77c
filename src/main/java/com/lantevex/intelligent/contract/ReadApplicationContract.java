/*
 * Declares a paged read of application data for one device EUI, returning an AppEuiBean to the
 * view.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.AppEuiBean;

public interface ReadApplicationContract {

    interface ReadApplicationPresenter{
        void  readApplication(int page,int size,String deviceEUI);
    }

    interface ReadApplicationView extends StartLoginView {

        void  readApplicationSuccess(AppEuiBean data);

    }
}
