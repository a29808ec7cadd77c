/*
 * Declares loop control for one gateway section or for lists of gateways and sections, plus a
 * broadcast command with a type and a value. All three report through the same loopControlSuccess,
 * which carries no data.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.GatewayBean;

import java.util.List;

public interface LoopControlContract {

    interface LoopControlPresenter{
        void loopControl(GatewayBean.RowsBean gatewayBean, GatewayBean.RowsBean.SectionsBean sectionsBean, int on);

        void broadcastControl(GatewayBean.RowsBean gatewayBean, String broType, int value);

        void loopControl(List<GatewayBean.RowsBean> gatewayBeans, List<GatewayBean.RowsBean.SectionsBean> sections, int on);
    }

    interface LoopControlView extends StartLoginView {
        void loopControlSuccess();
    }
}
