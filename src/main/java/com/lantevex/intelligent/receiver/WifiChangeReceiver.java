/*
 * Listens for Wi-Fi broadcasts. On a network state change it logs whether the network is
 * connected, then, unless SmartConfigActivity reports configuration in progress, posts
 * SEND_REMOTEMESSAGE_FAILED to ConnService through Messenger. On a Wi-Fi radio on/off change it
 * only logs the new state.
 */
package com.lantevex.intelligent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.lantevex.local.SmartConfigActivity;
import com.lantevex.local.connection.ConnService;
import com.lantevex.local.connection.Messenger;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.LantevexLogger;

public class WifiChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiStateChangeReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these two actions are handled; any other action falls through with no effect.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Without the NetworkInfo extra the logging is skipped, but the check below still
            // runs.
            if (null != parcelableExtra) {
                // 获取联网状态的NetworkInfo对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // Only CONNECTED counts as connected; CONNECTING, DISCONNECTED and other states
                // take the failure branch.
                boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                // 显示连接结果
                LantevexLogger.e(TAG, "isConnected-----》" + isConnected);
                if (isConnected) {
                    LantevexLogger.d(TAG, "连接成功");
                    if(AppManager.getInstance().getTaskTop() instanceof SmartConfigActivity){

                    }
                } else {
                    LantevexLogger.d(TAG, "连接失败");
                }
            }
            // This sits outside both the null check and the connected branch, so the failure
            // notice goes to ConnService on every network state change, connects included,
            // whenever no configuration is in progress.
            if(!SmartConfigActivity.isConfig()) {
                LantevexLogger.d(this.getClass().getName() + "------》 发送了断开连接的信息");
                Messenger.sendEmptyMessage(ConnService.class.getName(), ConnService.SEND_REMOTEMESSAGE_FAILED);
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            //这个监听wifi的打开与关闭，与wifi的连接无关
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            // A state outside these five constants matches no case and nothing is logged.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    LantevexLogger.d(TAG, "WIFI_STATE_DISABLED");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    LantevexLogger.d(TAG, "WIFI_STATE_DISABLING");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    LantevexLogger.d(TAG, "WIFI_STATE_ENABLED");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    LantevexLogger.d(TAG, "WIFI_STATE_ENABLING");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    LantevexLogger.d(TAG, "WIFI_STATE_UNKNOWN");
                    break;
            }
        }
    }
}
