/*
 * Declares a paged alarm query by skip offset, page size and start and end date strings, returning
 * an AlarmBean to the view.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.AlarmBean;

public interface QueryAlarmContract {

    interface QueryAlarmPresenter{
        void queryAlarm(int skip,int pageSize,String startDate,String endDate);
    }

    interface QueryAlarmView extends StartLoginView {

        void queryAlarmSuccess(AlarmBean msg);

    }
}
