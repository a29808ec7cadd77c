/* Stand-in for the HbgRemote infrared engine (its real core is closed native code: libHbgRemoteComm, libArc_Ide, libArc_proc): only the members this app calls, doing the plain work. */
package com.ds.remote;

/**
 * The engine's state and its one entry point, HBioctl. Plain Java instead of the native engine:
 * HB_IOCTL_RX_PRO takes a received frame (kept for get_RemoteRxData; in learn mode it counts as a
 * learned key), HB_IOCTL_TIMER100 reports a learned key once (LEN_OK), and HB_IOCTL_TIMER500
 * reports LENTIMEOUT once learn mode has lasted LEARN_TIMEOUT_MS without a key. Other calls
 * return LEN_NONE (nothing to report) or LEN_ERROR (unknown operation).
 */
public class Device {
    public static final int LEN_NONE = 0;
    public static final int LEN_OK = 1;
    public static final int LEN_ERROR = 2;
    public static final int LENTIMEOUT = 3;
    /** Number of air-conditioner code groups (0..C_ARC_GROUP_MAX-1) the group numbers refer to. */
    public static final int C_ARC_GROUP_MAX = 1000;
    public static final long LEARN_TIMEOUT_MS = 30_000;

    public enum DEVICE_TYPE {
        C_ATV_DEVICE, C_CTV_DEVICE
    }

    public enum OPERATION {
        HB_IOCTL_TIMER100, HB_IOCTL_TIMER500, HB_IOCTL_RX_PRO
    }

    public static int m_device;
    public static int m_group;
    public static int m_keyval;
    public static int m_arc_group;
    public static DEVICE_TYPE m_device_type = DEVICE_TYPE.C_ATV_DEVICE;
    public static volatile boolean b_learn_mode;
    public static String tmp_group_list;
    public static String tmp_brand;

    private static tagSerialPortRx lastRx = new tagSerialPortRx();
    private static boolean learned;
    private static long learnSince;

    private Device() {}

    public static synchronized int HBioctl(int op, Object arg) {
        if (op == OPERATION.HB_IOCTL_RX_PRO.ordinal()) {
            if (!(arg instanceof tagSerialPortRx)) return LEN_ERROR;
            tagSerialPortRx in = (tagSerialPortRx) arg;
            tagSerialPortRx copy = new tagSerialPortRx();
            copy.wRxLen = copy.wRxPos = Math.min(in.wRxLen, copy.RxBuf.length);
            System.arraycopy(in.RxBuf, 0, copy.RxBuf, 0, copy.wRxLen);
            copy.RxDone = 1;
            lastRx = copy;
            if (b_learn_mode) learned = true;
            return LEN_OK;
        }
        if (op == OPERATION.HB_IOCTL_TIMER100.ordinal()) {
            if (!learned) return LEN_NONE;
            learned = false;
            learnSince = 0;
            return LEN_OK;
        }
        if (op == OPERATION.HB_IOCTL_TIMER500.ordinal()) {
            if (!b_learn_mode) {
                learnSince = 0;
                return LEN_NONE;
            }
            long now = System.currentTimeMillis();
            if (learnSince == 0) learnSince = now;
            if (now - learnSince < LEARN_TIMEOUT_MS) return LEN_NONE;
            learnSince = now;
            return LENTIMEOUT;
        }
        return LEN_ERROR;
    }

    /** The frame last received (empty when nothing has been). */
    public static synchronized tagSerialPortRx get_RemoteRxData() {
        return lastRx;
    }
}
