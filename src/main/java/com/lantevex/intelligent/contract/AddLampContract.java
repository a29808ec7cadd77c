/*
 * Declares the presenter operations for adding a lamp or a lamp controller and the view callbacks
 * for each result, including a callback for a lamp post number that already exists.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.AddLampControlBean;
import com.lantevex.intelligent.bean.AddLampControlResultBean;

public interface AddLampContract {

    interface AddLampPresenter {
        //添加
        void addLamp(AddLampControlBean lampBean);

        void addLampControl(AddLampControlBean bean);
    }

    interface AddLampView extends StartLoginView {
        //添加成功
        void addLampSuccess();

        /**
         * Unlike addLampSuccess, this receives a result bean from the controller add.
         */
        void addLampControlSuccess(AddLampControlResultBean addLampControlResultBean);

        void lampPostNumberHasExist();
    }
}
