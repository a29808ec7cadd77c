/*
 * Declares a paged talkback device query per gateway. The view receives one page of rows together
 * with the total count.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.TalkBackBean;

import java.util.List;

public interface TalkbackContract {

    interface TalkBackViewPresenter{
        void getTalkBackDevice(int page,String gatewayId);
    }

    interface TalkbackView extends StartLoginView {

        void getTalkBackSuccess(List<TalkBackBean.RowsBean> data,int totalCount);

    }
}
