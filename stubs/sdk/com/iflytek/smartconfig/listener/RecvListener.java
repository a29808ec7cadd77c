/* Stand-in for the iFlytek smartconfig SDK (a vendor jar, not served by any registry): only the members this app calls, doing the plain work. */
package com.iflytek.smartconfig.listener;

import com.iflytek.smartconfig.message.NotifyMessage;

public interface RecvListener {
    void onReceived(NotifyMessage msg);

    void onReceiveTimeOut();

    void onError(int errorCode);
}
