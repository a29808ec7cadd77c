/*
 * Declares presenter and view pairs for Wi-Fi access points, stations and AC entries. These cover
 * an AP query by distance, interface name, mode and gateway, a paged station query per gateway, an
 * operate command and an AC list.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.WifiAcBean;
import com.lantevex.intelligent.bean.WifiApBean;
import com.lantevex.intelligent.bean.WifiStaBean;

import java.util.List;

public interface WifiApContract {

    interface WifiApPresenster{
        void getWifiAp(int distance,String ifname,String mode ,String gatewayId);
        /**
         * The AC list is requested through this presenter, but its result type matches
         * WifiAcView.getWifiAcSuccess rather than WifiApView.
         */
        void getWifiAc();
    }

    interface WifiApView extends StartLoginView {

        void getWifiApSuccess(WifiApBean data);

    }


    interface WifiStaPresenter{
        void getWifiSta(int page,String gatewayId);

    }

    interface WifiStaView extends StartLoginView {
        void getDeviceSuccess(WifiStaBean data);
    }

    interface WifiAcOperatePresenter{
        /**
         * The presenter method takes a command, a delete id and a number; the view's
         * operateSuccess of the same name takes no arguments.
         */
        void operateSuccess(String cmd,int deleteId,String number);
    }

    interface WifiAcOperateView extends StartLoginView {
        void operateSuccess();
    }

    interface WifiAcView extends StartLoginView {

        void getWifiAcSuccess(List<WifiAcBean> data);

    }
}
