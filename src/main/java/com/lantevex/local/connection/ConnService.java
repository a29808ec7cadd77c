/*
 * Keeps a shared list of live gateway socket connections and drives it from event messages
 * addressed to this service's class name. A CREATE_CONN event starts a SocketHelper, whose success
 * callback posts CREATE_CONN_SUCCESS back here, and only then is the helper added to the list;
 * disconnect callbacks remove it again. Commands from SEND_COMMAND_TO_GW go to every helper whose
 * ZigBee MAC matches. A lost connection shows a blocking dialog that tears the app down and
 * restarts MainActivity, unless configuration is running or MainActivity is already on top.
 */
package com.lantevex.local.connection;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.lantevex.local.MainActivity;
import com.lantevex.local.SmartConfigActivity;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.AppManager;
import com.lantevex.utils.LantevexLogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 连接服务
 * 主要功能：维持连接
 */

public class ConnService extends Service {

    /**
     * Message type codes compared in the onEvent switch; each must stay distinct, since the switch
     * picks a case by value alone.
     */
    public static final int CREATE_CONN = 11;
    public static final int REMOVE_CONN = 15;
    public static final int REMOVE_ALL_CONN = 170;
    public static final int CREATE_CONN_SUCCESS = 12;
    public static final int SEND_COMMAND_TO_GW = 13;//发送命令给网关
    public static final int SEND_COMMAND_TO_WEB = 14;//发送命令给web
    public static final int SEND_REMOTEMESSAGE_FAILED = 2748;
    public static final int STOP_SELF = 10;

    private AlertDialog alertDialog;

    /**
     * Static so isGatewayConnected can be called without a service instance; it stays null until
     * onCreate runs.
     */
    public static List<SocketHelper> socketHelpers;

    /**
     * A gateway counts as connected when any listed helper has the same ZigBee MAC. Any exception
     * during the scan, such as a list that is still null, is printed and gives false.
     */
    public static boolean isGatewayConnected(Gateway gateway) {
        try {
            for (SocketHelper socketHelper : socketHelpers) {
                if (socketHelper.getZigbeeMac().equals(gateway.getZigbeeMac())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        // Every subscriber sees every event, so messages whose event type is not this class name
        // are dropped here.
        if (!eventMessage.getEventType().equals(ConnService.class.getName())) {
            return;
        }
        Bundle bundle = eventMessage.getBundle();
        switch (eventMessage.getMessageType()) {
            case STOP_SELF:
                stopSelf();
                break;
            case CREATE_CONN:
                Gateway gateway = (Gateway) eventMessage.getEventData();
                createConnection(gateway);
                break;
            case REMOVE_CONN:
                Gateway mgateway = (Gateway) eventMessage.getEventData();
                removeConnection(mgateway);
                break;
            case REMOVE_ALL_CONN:
                clearConnections();
                break;
            case CREATE_CONN_SUCCESS:
                SocketHelper socketHelper = (SocketHelper) eventMessage.getEventData();
                // The only place helpers join the list, so a helper counts as connected only after
                // its success callback has fired.
                socketHelpers.add(socketHelper);
                break;
            case SEND_COMMAND_TO_GW:
                if (bundle != null) {
                    String zigbeeMac = bundle.getString("gateway_id");
                    String command = bundle.getString("command");
                    if (zigbeeMac != null && command != null) {
                        sendMessageToGateway(command, zigbeeMac);
                    }
                }
                break;
            case SEND_REMOTEMESSAGE_FAILED:
                // No disconnect dialog while configuration is running or when MainActivity is
                // already the top activity.
                if(SmartConfigActivity.isConfig()){
                  return;
                }
                final Activity taskTop = AppManager.getInstance().getTaskTop();
                if (taskTop instanceof MainActivity) {
                    return;
                }
                // Android dialogs must be built and shown on the main thread, and this handler may
                // run on another thread.
                Handler handler = new Handler(Looper.getMainLooper());//这里获取主线程的Looper
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearConnections();
                        AlertDialog.Builder buider = new AlertDialog.Builder(taskTop);
                        alertDialog = buider.create();
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        alertDialog.setTitle("连接已断开");
                        alertDialog.setMessage("点击确定重新建立连接");
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming drops every connection, finishes all activities and
                                // starts a fresh MainActivity.
                                alertDialog.dismiss();
                                clearConnections();
                                AppManager.getInstance().finishAllActivity();
                                Intent intent = new Intent(ConnService.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // started from the service, not an activity
                                startActivity(intent);
                            }
                        });
                        alertDialog.show();
                    }
                });

                break;
            default:
                break;
        }
    }

    private void stop() {
        LantevexLogger.i(LantevexLogger.TAG, "stop service");
        stopSelf();
    }

    @Override
    public void onCreate() {
        socketHelpers = new LinkedList<>();
        Messenger.register(this);
        LantevexLogger.i(LantevexLogger.TAG, " ConnService: onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LantevexLogger.i(LantevexLogger.TAG, "onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LantevexLogger.i(LantevexLogger.TAG, "onUnbind");
        // Closes each helper before emptying the list, so no socket is left open once the list no
        // longer refers to it.
        for (SocketHelper socketHelper : socketHelpers) {
            socketHelper.close();
        }
        socketHelpers.clear();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LantevexLogger.i(LantevexLogger.TAG, "ConnService.onDestroy-----------》发送了断开连接的信息");
        // Broadcasts the disconnect event before the connections are closed and this service
        // unregisters.
        Messenger.sendEmptyMessage(ConnService.class.getName(), SEND_REMOTEMESSAGE_FAILED);
        clearConnections();
        Messenger.unregister(this);
        super.onDestroy();
    }

    /**
     * Closes and removes every helper whose MAC matches the gateway. The try sits inside the loop,
     * so a failure on one entry does not stop the scan of the rest.
     */
    public void removeConnection(Gateway gateway) {
        // remove through the iterator so the list can be modified while iterating
        Iterator<SocketHelper> iterator = socketHelpers.iterator();
        while (iterator.hasNext()) {
            SocketHelper socketHelper = iterator.next();
            try {
                if (socketHelper.getZigbeeMac().equals(gateway.getZigbeeMac())) {
                    socketHelper.close();
                    iterator.remove();
                    LantevexLogger.e(LantevexLogger.TAG, " ConnService : connection removed, Gateway ZigBee MAC = " + socketHelper.getZigbeeMac());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each close has its own try, so one failing helper cannot leave later ones open. The list is
     * emptied even if some closes threw.
     */
    public void clearConnections() {
        for (SocketHelper socketHelper : socketHelpers) {
            try {
                socketHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        socketHelpers.clear();
    }

    public void createConnection(final Gateway gateway) {

        LantevexLogger.i(LantevexLogger.TAG, "createConnection");
        // The scan does not break early; one matching MAC anywhere in the list is enough to skip
        // creating a new helper.
        boolean canConnect = true;
        for (SocketHelper socketHelper : socketHelpers) {
            if (socketHelper.getZigbeeMac().equals(gateway.getZigbeeMac())) {
                canConnect = false;
            }
        }
        if (canConnect) {
            // The new helper is not stored here; it enters the list later, through the
            // CREATE_CONN_SUCCESS event.
            SocketHelper socketHelper = new SocketHelper(gateway,
                    new SocketHelper.ConnectStateListener() {
                        @Override
                        public void onConnectState(boolean isSuccessful, Gateway connectedGateway, String message, SocketHelper socketHelper) {
                            if (isSuccessful && socketHelper != null) {
                                // The success result goes to this service, which records the
                                // helper, and to whichever screen needs it: SmartConfigActivity
                                // when it is on top, otherwise MainActivity.
                                Messenger.sendMessage(ConnService.class.getName(), ConnService.CREATE_CONN_SUCCESS, socketHelper);
                                if (AppManager.getInstance().getTaskTop() instanceof SmartConfigActivity) {
                                    Messenger.sendMessage(SmartConfigActivity.class.getName(), SmartConfigActivity.CREATE_CONN_SUCCESS, connectedGateway);
                                } else {
                                    Messenger.sendMessage(MainActivity.class.getName(), MainActivity.CREATE_CONN_SUCCESS, connectedGateway);
                                }
                            } else {
                                LantevexLogger.i(LantevexLogger.TAG, "ConnService" + isSuccessful + " 连接失败");
                                // Failures are always reported to MainActivity, under the
                                // CREATE_CONN type, together with the callback's message text.
                                Messenger.sendErrorMessage(MainActivity.class.getName(), ConnService.CREATE_CONN, connectedGateway, message);
                            }
                        }
                    },
                    new SocketHelper.SendStateListener() {
                        @Override
                        public void onSendState(boolean isSuccessful) {
                        }
                    },
                    new SocketHelper.DisconnectListener() {
                        @Override
                        public void onDisconnected(Gateway connectedGateway) {
                            // Drops the dead helper and then raises the same event that may show
                            // the reconnect dialog.
                            removeConnection(connectedGateway);
                            Messenger.sendEmptyMessage(ConnService.class.getName(), SEND_REMOTEMESSAGE_FAILED);
                            LantevexLogger.i(LantevexLogger.TAG, "ConnService :DisconnectListener:" + connectedGateway.getHostIp() + " 失去连接");

                        }
                    },
                    new SocketHelper.ReceiveStateListener() {
                        @Override
                        public void onReceived(String hexReceiveData, Gateway connectedGateway) {
                            // Passes incoming hex data on together with the MAC of the gateway it
                            // came from, so receivers can tell gateways apart.
                            Messenger.dispatchRemoteMessage(hexReceiveData, connectedGateway.getZigbeeMac());
                        }
                    }
            );
            LantevexLogger.i(LantevexLogger.TAG, "ConnService :connection created, Gateway ZigBee MAC = " + socketHelper.getZigbeeMac());
        }
    }

    public void sendMessageToGateway(String hexMessage, String zigbeeMac) {
        try {
             // With no connections there is nothing to send.
             if (socketHelpers.size() == 0)
                return;
            for (SocketHelper socketHelper : socketHelpers) {
                // Written with the argument first; a null zigbeeMac throws, and the outer catch
                // prints it. Every helper with a matching MAC receives the command.
                if (zigbeeMac.equals(socketHelper.getZigbeeMac())) {
                    socketHelper.sendMessageToGateway(hexMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
