/*
 * Declares reading a lamp row's strategy and setting an hour and minute value on it. Each has its
 * own success callback with no data.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LampsBean;

public interface V3LatOffContract {

    interface ReadStrategyPresenter{
        void  readStrategy(LampsBean.RowsBean rowsBean);
    }

    interface ReadStrategyView extends StartLoginView {

        void  readStrategySuccess();

    }

    interface LatOffSetPresenter{
        void  setLatOff(LampsBean.RowsBean rowsBean,int hour,int min);
    }

    interface LatOffSetView extends StartLoginView {

        void  setLatOffSuccess();

    }
}
