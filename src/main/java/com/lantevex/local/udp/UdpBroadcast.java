/*
 * Runs UDP gateway discovery and smart-config confirmation over static sockets.
 * sendDiscoveryBroadcast sends a JSON probe to port 8888 about once a second and reports progress.
 * receiveDiscoveryBroadcast listens on port 9999, turns replies into Gateway objects and passes
 * each new one to its publisher. Both methods block their caller. When sending ends, its finally
 * block closes the shared discovery socket, so a blocked receive throws and its loop ends. Both
 * paths post FIND_GATEWAY_DONE to MainActivity. receiveSmartLinkBroadcast also binds port 9999 and
 * loops until release closes its socket.
 */
package com.lantevex.local.udp;

import com.lantevex.local.MainActivity;
import com.lantevex.local.MyApplication;
import com.lantevex.local.SmartConfigActivity_V2;
import com.lantevex.local.connection.Messenger;
import com.lantevex.local.model.Gateway;
import com.lantevex.utils.LantevexLogger;
import com.lantevex.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * udp 广播
 */

public class UdpBroadcast {
    private static final String TAG = LantevexLogger.TAG;
    private static final int MAX_SEND_COUNT = 10;
    private static final int SEND_TIME_INTERVAL = 200;
    /**
     * The port the discovery probe is sent to.
     */
    private static final int SMART_LINK_RECEIVE_PORT = 8888;
    /**
     * The local port that both the discovery receiver and the smart-link receiver bind.
     */
    private static final int DISCOVERY_GATEWAY_PORT = 9999;

    /**
     * Read before each send in the discovery loop. sendDiscoveryBroadcast sets it back to true at
     * the start, so an earlier stop does not block a new run.
     */
    private static boolean keepSendingDiscovery = true;
    private static DatagramSocket mSmartLinkSocket = null;
    private static DatagramSocket mDiscoverySocket = null;

    public static void stopSendDiscoveryBroadcast() {
        keepSendingDiscovery = false;
    }

    private static void stopReceiveSmartLinkBroadcast() {
        if (mSmartLinkSocket != null) {
            mSmartLinkSocket.disconnect();
            mSmartLinkSocket.close();
            mSmartLinkSocket = null;
        }
    }

    /**
     * Posts FIND_GATEWAY_DONE on every call, even when the socket is already null. Closing the
     * socket makes a receive blocked on another thread throw, which ends that thread's loop.
     */
    private static void stopReceiveDiscoveryBroadcast() {
        Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.FIND_GATEWAY_DONE);
        try {
            if (mDiscoverySocket != null) {
                mDiscoverySocket.close();
                mDiscoverySocket = null;
                LantevexLogger.e(TAG, "receive  discover broadcast socket closed ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收微信配网广播，监听端口9999
     * 收到包含指定内容的广播时通知配网页面
     * @param wifiMac 未使用
     * @param wechat 广播内容中需包含的字符串
     */
    public static void receiveSmartLinkBroadcast(String wifiMac, String wechat) {
        // The loop has no exit of its own. It ends only when receive throws, for example after
        // release closes the socket, and the finally block then clears the socket.
        try {
            if (mSmartLinkSocket == null)
                mSmartLinkSocket = new DatagramSocket(DISCOVERY_GATEWAY_PORT);
            byte[] receiveData = new byte[1024];
            DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
            while (true) {
                LantevexLogger.d(TAG, "receiving broadcast");
                mSmartLinkSocket.receive(receivePacket);
                String msg = new String(receivePacket.getData(), receivePacket.getOffset(), receivePacket.getLength());
                // Matches on substring containment, and the Gateway it reports is built from the
                // wechat string, not from the packet.
                if (msg.contains(wechat))
                    Messenger.sendMessage(SmartConfigActivity_V2.class.getName(), SmartConfigActivity_V2.SMART_CONFIG_SUCCESS, new Gateway(wechat));
            }
        } catch (IOException e) {
            LantevexLogger.d(TAG, "receiveSmartLinkBroadcast,exception = " + e.toString());
            e.printStackTrace();
        } finally {
            stopReceiveSmartLinkBroadcast();
        }
    }

    /**
     * 发送udp广播帧发现网关，发送到端口8888，每秒发送一次
     * @param sendMaxTime 最大发送次数
     * @param publisher 向客户端反馈进度与接口
     */
    public static void sendDiscoveryBroadcast(int sendMaxTime, Publisher publisher) {
        DatagramSocket socket = null;
        try {
            // Reset here so that a stop request from an earlier run does not end this run before
            // its first send.
            keepSendingDiscovery = true;
            socket = new DatagramSocket();
            JSONObject msg = new JSONObject();
            msg.put("code", 1);
            msg.put("key", "lantevex_device");

            //向限制的广播地址发送消息,不能转发到别的局域网
            //例如：服务器ip为192.168.154.245，那么最后这个需要填写255.255.255.255
            //若最后填写为192.168.154.255，将只能找出在192.168.154段内的网关
            byte[] sendData = msg.toString().getBytes();
            // The discovery address is a setting ("discovery_address"); runs on one machine set it to 127.0.0.1.
            InetAddress address = InetAddress.getByName((String) SharedPreferencesUtil.getData(
                    MyApplication.getContext(), "discovery_address", "255.255.255.255"));
            DatagramPacket packet = new DatagramPacket(sendData, sendData.length, address, SMART_LINK_RECEIVE_PORT);
            socket.setBroadcast(true);
            packet.setLength(sendData.length);

            int count = 0;
            // With sendMaxTime 5 this sends up to five packets about one second apart and reports
            // progress 1 through 5, each after the sleep. A stop request is seen only before the
            // next send, so it can take up to a second to act.
            while (count < sendMaxTime && keepSendingDiscovery) {
                count++;
                socket.send(packet);
                Thread.sleep(1000);
                publisher.sendProgress(count);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LantevexLogger.e(TAG, "sending discovery broadcast : " + e.getMessage());
        } finally {
            if (null != socket) {
                socket.disconnect();
                socket.close();
                LantevexLogger.d(TAG, "sending discovery broadcast socket closed");
            }
            // Ending the send also ends the receiver, so discovery lasts about as long as the
            // sending loop.
            stopReceiveDiscoveryBroadcast();
        }
    }

    /**
     * 接收发现网关的回复广播，监听端口9999
     * @param wifiIpString 本机wifi ip，来自该地址的广播会被忽略
     * @param publisher 客户端接口
     */
    public static void receiveDiscoveryBroadcast(String wifiIpString, GatewayPublisher publisher) {
        List<Gateway> gateways = new ArrayList<>();
        try {
            LantevexLogger.d(TAG, "receiving discovery broadcast");

            if (mDiscoverySocket == null)
                mDiscoverySocket = new DatagramSocket(DISCOVERY_GATEWAY_PORT);

            byte[] receiveData = new byte[1024];
            DatagramPacket packet = new DatagramPacket(receiveData, receiveData.length);

            // The field is set to null by stopReceiveDiscoveryBroadcast. A receive that is already
            // blocked ends by throwing when the socket is closed, not through this check.
            while (mDiscoverySocket != null) {
                LantevexLogger.d(TAG, "keep receiving discovery broadcast");
                mDiscoverySocket.receive(packet);
                final String receiveIp = packet.getAddress().getHostAddress();
                final int receivePort = packet.getPort();
                final String receiveData1 = new String(packet.getData(), packet.getOffset(), packet.getLength());
                LantevexLogger.d(TAG, "receiveBroadcast,ip=" + receiveIp);
                LantevexLogger.d(TAG, "receiveBroadcast,port=" + receivePort);
                LantevexLogger.d(TAG, "receiveBroadcast,data=" + receiveData1);
                // Skips the device's own probe, which comes back when it is broadcast on the local
                // network.
                if (!wifiIpString.equals(receiveIp)) {
                    JSONObject msg = new JSONObject(receiveData1);
                    // Only replies with code 0 and a "zigieee" field count as gateways. Other
                    // valid JSON is ignored.
                    if (msg.has("code") && msg.getInt("code") == 0 && msg.has("zigieee")) {
                        final String zigbeeMac = msg.getString("zigieee");
                        //发现重复的网关
                        boolean existed = false;
                        // Duplicates are judged by zigbee MAC and only within this call. A second
                        // reply from the same gateway is dropped, so the publisher sees each
                        // gateway once.
                        for (int i = 0; i < gateways.size(); i++) {
                            if (zigbeeMac.equals(gateways.get(i).getZigbeeMac())) {
                                existed = true;
                            }
                        }
                        if (!existed) {
                            Gateway gateway = new Gateway(zigbeeMac);
                            if (msg.has("ethmac"))
                                gateway.setEthernetMac(msg.getString("ethmac"));
                            if (msg.has("wlanmac"))
                                gateway.setWifiMac(msg.getString("wlanmac"));
                            // The gateway's address and port come from the UDP packet's sender,
                            // not from the JSON body.
                            gateway.setWifiIp(receiveIp);
                            gateway.setPort(receivePort);
                            if (msg.has("prevgwip"))
                                gateway.setPrevgwip(msg.getString("prevgwip"));
                            gateways.add(gateway);
                            publisher.sendGateway(gateway);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopReceiveDiscoveryBroadcast();
            LantevexLogger.d(TAG, "receiving discovery broadcast,exception = " + e.toString());
        } finally {
            LantevexLogger.d(TAG, "finally receiving discovery broadcast socket closed");
            // On the exception path FIND_GATEWAY_DONE is posted three times, and on the normal
            // exit it is posted twice, so whatever handles it is reached more than once.
            stopReceiveDiscoveryBroadcast();
            Messenger.sendEmptyMessage(MainActivity.class.getName(), MainActivity.FIND_GATEWAY_DONE);
        }
    }

    /**
     * Closes only the smart-link socket. It does not touch the discovery socket.
     */
    public static void release() {
        if (mSmartLinkSocket != null) {
            mSmartLinkSocket.disconnect();
            mSmartLinkSocket.close();
            mSmartLinkSocket = null;
            LantevexLogger.d(TAG, "Receiving Socket closed");
        }
    }

    public interface GatewayPublisher{
        void sendGateway(Gateway gateway);
    }

    public interface Publisher{
        void sendProgress(int progress);
    }
}
