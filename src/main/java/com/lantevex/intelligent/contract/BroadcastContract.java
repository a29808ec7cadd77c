/*
 * Pairs presenter and view interfaces for broadcast devices and for their tasks. Each presenter
 * fetches a page by skip offset and gateway IP, and each view receives that page's rows with the
 * total count for paging.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.BroadcastDeviceBean;
import com.lantevex.intelligent.bean.TaskInfoBean;

import java.util.List;

public interface BroadcastContract {
    interface BroadcastPresenter {
        void getDeviceInfo(int skip, String ip);

        /**
         * The id, parameter and volume are all passed as strings.
         */
        void volumeControl(String id, String param, String volume);
    }

    interface BroadcastView extends StartLoginView {
        void getDeviceInfoSuccess(List<BroadcastDeviceBean.RowsBean> list, int total);
    }

    interface TaskInfoPresenter {
        void getDeviceInfo(int skip, String ip);

        /**
         * Acts on a task identified by its id and gateway id, with the action given in param.
         */
        void controlTask(String id, String gwId, String param);
    }

    interface TaskInfoView extends StartLoginView {
        void getDeviceInfoSuccess(List<TaskInfoBean.RowsBean> list, int total);
    }
}
