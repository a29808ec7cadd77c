/*
 * Declares a device query chosen by an int type, whose view receives the result as an untyped
 * Object.
 */
package com.lantevex.intelligent.contract;

import com.lantevex.http.view.StartLoginView;

public interface QueryDeviceContract {

    interface QueryDeviceViewPresenster{
        void queryDevice(int type);
    }

    interface QueryDeviceView extends StartLoginView {

        void queryDeviceSuccess(Object msg);

    }
}
