/*
 * Reads connection state and local addresses, and builds Wi-Fi configurations for joining a
 * network. getNetwork asks ConnectivityManager for the active network and isWifiConnected compares
 * its type. getWIFISSID and getLocalIP read WifiManager's current connection, while
 * getLocalIPAddress scans every network interface instead. The lookups return -1, 0, false or an
 * empty string when a service or result is missing, and configWifiInfo builds a new configuration
 * only when no saved one has the same quoted SSID.
 */
package com.lantevex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * 网络状态。是否为 Wi-Fi 看 ConnectivityManager 当前活动网络的类型。
 */
public class NetworkManager {

    /** configWifiInfo 的加密类型 */
    private static final int TYPE_NO_PASSWORD = 1;
    private static final int TYPE_WPA = 2;
    private static final int TYPE_WEP = 3;

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiManager getWifiManager(Context context) {
        // Taking WifiManager from the application context avoids tying it to an Activity, which
        // can leak that Activity on older Android versions.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 当前连接的网络类型 ConnectivityManager.TYPE_*,无连接时为 -1。
     */
    public static int getNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is still connecting counts as no connection and gives -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isWifiConnected(Context context) {
        return getNetwork(context) == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前 Wi-Fi 的名称(不带引号),未知时为空串。
     */
    public static String getWIFISSID(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // Android reports "<unknown ssid>" when the name cannot be read, for example without
        // location permission, so it is treated as no name.
        if ("<unknown ssid>".equals(ssid)) {
            return "";
        }
        // The length check matters because a lone quote both starts and ends with a quote, and
        // substring(1, 0) would throw. A normal case: "\"Home\"" becomes "Home".
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Wi-Fi 的 IPv4 地址(WifiInfo 的整数形式),未知时为 0。
     */
    public static int getLocalIP(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? 0 : info.getIpAddress();
    }

    /**
     * 本机第一个非回环 IPv4 地址的文本,没有时为空串。
     */
    public static String getLocalIPAddress() {
        try {
            // getNetworkInterfaces returns null when no interface exists, which makes
            // Collections.list throw the NullPointerException caught below.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first match in enumeration order wins, and IPv6 addresses are skipped
                    // even when they are the only ones present.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LantevexLogger.e(LantevexLogger.TAG, "getLocalIPAddress: " + e.getMessage());
        }
        return "";
    }

    /**
     * 连接 ssid 用的配置:已保存过的直接返回(带 networkId),否则新建一个(networkId 为 -1,调用方再 addNetwork)。
     *
     * @param type 1 无密码, 2 WPA/WPA2-PSK, 3 WEP
     */
    public static WifiConfiguration configWifiInfo(Context context, String ssid, String pwd, int type) {
        // WifiConfiguration keeps SSIDs in double quotes, so the saved-network comparison and the
        // new configuration both use the quoted form.
        String quotedSsid = "\"" + ssid + "\"";
        WifiManager wifiManager = getWifiManager(context);
        List<WifiConfiguration> configured = null;
        try {
            // Without the needed permission this call can throw SecurityException. The search is
            // then skipped and a new configuration is built.
            configured = wifiManager == null ? null : wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            LantevexLogger.e(LantevexLogger.TAG, "configWifiInfo: " + e.getMessage());
        }
        if (configured != null) {
            for (WifiConfiguration existing : configured) {
                // Matching is by SSID only, so a saved network is returned with its stored
                // credentials, and pwd and type are ignored.
                if (quotedSsid.equals(existing.SSID)) {
                    return existing;
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quotedSsid;
        config.networkId = -1;
        if (type == TYPE_WPA) {
            // A quoted preSharedKey marks an ASCII passphrase; unquoted text would be read as a
            // hex key.
            config.preSharedKey = "\"" + pwd + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else if (type == TYPE_WEP) {
            // The key goes in slot 0 and is sent with index 0. Quoting marks it as an ASCII WEP
            // key.
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            // Any type other than 2 or 3, including 1 and unknown values, gives an open network.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }
}
