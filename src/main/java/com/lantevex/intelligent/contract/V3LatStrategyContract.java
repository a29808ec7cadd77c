/*
 * Declares fetching a page of a device's latitude strategy, and setting latitude, longitude,
 * sunrise and sunset offset flags and an offset on a lamp row.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.LampsBean;

public interface V3LatStrategyContract {

    interface V3LatSetPresenter {
        void getLatStrategy(int page,String devId);
        void setLat(LampsBean.RowsBean lampsBean,String lat, String lng, boolean sunRiseOffset, boolean sunDownOffset, int offest);

    }

    interface V3LatSetView extends StartLoginView {

        /**
         * The fetched values mix doubles and strings for the coordinates and come with an int n.
         */
        void getLatStrategySuccess(int n,double srlatitude,String dwLatitude,double lslatitude,String dwLongitude);
        void setLatSuccess();

    }
}
