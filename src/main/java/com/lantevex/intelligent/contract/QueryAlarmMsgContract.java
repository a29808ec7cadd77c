/*
 * Declares an alarm history query for one gateway and source over a date range, with the page
 * passed as a string. The result is returned as an AlarmBean.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.AlarmBean;

public interface QueryAlarmMsgContract {

    interface queryAlarmHistoryPresenter{
        void queryAlarmHistoryById(String gatewayId,String startDate,String endDate,String page,String sourceId);
    }

    interface queryAlarmHistoryView extends StartLoginView {

        void queryAlarmHistorySuccess(AlarmBean msg);

    }
}
