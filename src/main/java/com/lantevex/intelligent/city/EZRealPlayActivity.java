/*
 * Shows one camera's identity on a preview screen. onCreate reads the camera and device
 * parcelables from the intent and closes the screen at once if either is missing. Otherwise it
 * puts the device name in the title bar, shows the camera's serial and number in two text views,
 * and registers itself for back clicks, which onClick turns into finish().
 */
package com.lantevex.intelligent.city;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.utils.view.MyTitleView;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * 萤石摄像头实时预览. The camera and device come in the extras "com.videogo.EXTRA_CAMERA_INFO" and
 * "com.videogo.EXTRA_DEVICE_INFO". No video decoder is available, so the screen shows the
 * camera's name, serial and channel over a black video area.
 */
public class EZRealPlayActivity extends SzBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_real_play);
        EZCameraInfo cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        EZDeviceInfo deviceInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        // Both extras are required, and finish() alone does not end onCreate, so the return keeps
        // the lookups below from using a null camera or device.
        if (cameraInfo == null || deviceInfo == null) {
            finish();
            return;
        }
        MyTitleView titleView = findViewById(R.id.titleView);
        titleView.setTitleValue(deviceInfo.getDeviceName());
        titleView.setBackListener(this);
        SurfaceView surfaceView = findViewById(R.id.sv_real_play);
        // 0xff000000 is ARGB with full alpha, so the video area is opaque black.
        surfaceView.setBackgroundColor(0xff000000);
        ((TextView) findViewById(R.id.tv_device_serial)).setText(cameraInfo.getDeviceSerial());
        ((TextView) findViewById(R.id.tv_camera_no)).setText(String.valueOf(cameraInfo.getCameraNo()));
    }

    @Override
    public void onClick(View v) {
        // Only a view with id iv_back closes the screen; clicks from any other id are ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
