/*
 * Declares reading and setting the switch strategy of one lamp row. Both success callbacks carry
 * no data.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LampsBean;

public interface SwitchStrategyContract {
    interface ReadSwitchStrategyPresenter{
        void  readStrategy(LampsBean.RowsBean rowsBean);
    }

    interface ReadSwitchStrategyView extends StartLoginView {

        void  readStrategySuccess();

    }

    interface SetSwitchStrategyPresenter{
        /**
         * Enable, open and close are passed as plain ints, with no range checked at this level.
         */
        void  setSwitchStrategy(LampsBean.RowsBean rowsBean,int enable ,int open,int close);
    }

    interface SetSwitchStrategyView extends StartLoginView {

        void  setSwitchStrategySuccess();

    }
}
