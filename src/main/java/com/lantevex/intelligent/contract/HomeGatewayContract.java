/*
 * Declares a paged gateway query that takes a type string and a page, returning a
 * SelectGatewayBean list to the view. The four constants are implicitly public static final.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;
import com.lantevex.intelligent.bean.SelectGatewayBean;

import java.util.List;

public interface HomeGatewayContract {

    interface GetGatewaysPresenter{

        String GATEWAY="gateway";
        String DEVICE="device";
        String ENDPOINT="endpoint";
        String ENDPOINT_FOR_GROUP="endpoint_group";
        void getGateways(String type,int page);
    }

    interface GetGatewaysView extends StartLoginView {

        void getGatewaysSuccess(List<SelectGatewayBean> data);

    }
}
