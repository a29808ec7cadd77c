/* Stand-in for the EZVIZ open SDK (not served by any registry; the real one talks to the EZ cloud): only the members this app calls, doing the plain work. */
package com.videogo.openapi;

import android.os.Parcel;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The EZ cloud account as a list of devices kept here. Whoever stands in for the cloud fills it
 * with setDevices; calls need an access token, and rename, delete and flip change the list.
 */
public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static volatile boolean p2pEnabled = true;
    private static volatile boolean sdkLog;

    private final List<EZDeviceInfo> devices = new ArrayList<>();
    private String accessToken;

    private EZOpenSDK() {}

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    public static void showSDKLog(boolean show) {
        sdkLog = show;
    }

    public synchronized void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Stand-in only: the devices of the account (copied in). */
    public synchronized void setDevices(List<EZDeviceInfo> list) {
        devices.clear();
        if (list != null) {
            for (EZDeviceInfo d : list) devices.add(copy(d));
        }
    }

    public synchronized List<EZDeviceInfo> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        checkToken();
        if (pageIndex < 0 || pageSize <= 0) throw new BaseException("invalid page " + pageIndex + "/" + pageSize);
        int from = (int) Math.min((long) pageIndex * pageSize, devices.size());
        int to = Math.min(from + pageSize, devices.size());
        List<EZDeviceInfo> page = new ArrayList<>();
        for (EZDeviceInfo d : devices.subList(from, to)) page.add(copy(d));
        return page;
    }

    public synchronized boolean setDeviceName(String deviceSerial, String deviceName) throws BaseException {
        find(deviceSerial).setDeviceName(deviceName);
        return true;
    }

    public synchronized boolean deleteDevice(String deviceSerial) throws BaseException {
        devices.remove(find(deviceSerial));
        return true;
    }

    /** Turns the camera's picture upside down, or back. */
    public synchronized boolean controlVideoFlip(String deviceSerial, int cameraNo, EZConstants.EZPTZDisplayCommand command) throws BaseException {
        for (EZCameraInfo c : find(deviceSerial).getCameraInfoList()) {
            if (c.getCameraNo() == cameraNo) {
                c.setFlipped(!c.isFlipped());
                return true;
            }
        }
        throw new BaseException("no camera " + cameraNo + " on device " + deviceSerial);
    }

    private void checkToken() throws BaseException {
        if (TextUtils.isEmpty(accessToken)) throw new BaseException("no access token");
    }

    private EZDeviceInfo find(String deviceSerial) throws BaseException {
        checkToken();
        for (EZDeviceInfo d : devices) {
            if (d.getDeviceSerial() != null && d.getDeviceSerial().equals(deviceSerial)) return d;
        }
        throw new BaseException("no device " + deviceSerial);
    }

    private static EZDeviceInfo copy(EZDeviceInfo d) {
        Parcel p = Parcel.obtain();
        try {
            d.writeToParcel(p, 0);
            p.setDataPosition(0);
            return EZDeviceInfo.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }
}
