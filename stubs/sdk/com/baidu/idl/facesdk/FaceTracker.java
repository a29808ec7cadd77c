/* Stand-in for the Baidu face SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.baidu.idl.facesdk;

import android.content.Context;

/** Keeps the detection settings it is given. */
public class FaceTracker {
    private float blurThr;
    private float illumThr;
    private float notFaceThr;
    private float occluThr;
    private int cropFaceSize;
    private int minFaceSize;
    private int yaw;
    private int pitch;
    private int roll;
    private boolean checkQuality;
    private boolean verifyLive;

    public FaceTracker(Context context) {
    }

    public void set_blur_thr(float thr) {
        blurThr = thr;
    }

    public void set_illum_thr(float thr) {
        illumThr = thr;
    }

    public void set_notFace_thr(float thr) {
        notFaceThr = thr;
    }

    public void set_occlu_thr(float thr) {
        occluThr = thr;
    }

    public void set_cropFaceSize(int size) {
        cropFaceSize = size;
    }

    public void set_min_face_size(int size) {
        minFaceSize = size;
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public void set_isCheckQuality(boolean check) {
        checkQuality = check;
    }

    public void set_isVerifyLive(boolean verify) {
        verifyLive = verify;
    }
}
