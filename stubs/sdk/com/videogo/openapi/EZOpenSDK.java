/* Stand-in for the EZVIZ open SDK (not served by any registry; the real one talks to the EZ cloud): only the members this app calls, doing the plain work. */
package com.videogo.openapi;

import android.os.Parcel;
import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EZ cloud account behind the access token, as a list of devices kept here: a token it does not
 * hold yet (each run of the cloud stand-in hands out its own) starts the account from the seed
 * stubs/data/ezviz.json. Calls need the token, and rename, delete and flip change the list.
 */
public class EZOpenSDK {
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();
    private static final String SEED = "stubs/data/ezviz.json";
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
        if (!TextUtils.isEmpty(accessToken) && !accessToken.equals(this.accessToken)) load();
        this.accessToken = accessToken;
    }

    /** The account's devices from the seed, one camera channel per number in "cameras". */
    private void load() {
        devices.clear();
        try {
            JSONArray seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getJSONArray("devices");
            for (int i = 0; i < seed.length(); i++) {
                JSONObject o = seed.getJSONObject(i);
                EZDeviceInfo d = new EZDeviceInfo();
                d.setDeviceSerial(o.getString("deviceSerial"));
                d.setDeviceName(o.optString("deviceName"));
                d.setDeviceVersion(o.optString("deviceVersion"));
                JSONArray cameras = o.getJSONArray("cameras");
                for (int j = 0; j < cameras.length(); j++) {
                    EZCameraInfo c = new EZCameraInfo();
                    c.setDeviceSerial(d.getDeviceSerial());
                    c.setCameraNo(cameras.getInt(j));
                    d.getCameraInfoList().add(c);
                }
                devices.add(d);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + SEED + " (run from the repository root)", e);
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
