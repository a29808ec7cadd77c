/*
 * Lists EZOpenSDK video devices and opens either live view or the detail screen for one of them.
 * getDeviceList starts a new thread that asks the SDK for the first page of up to 500 devices and
 * hands them to the presenter's getCameras. getCamerasSuccess then fills the adapter and ends the
 * refresh. An SDK exception is sent to getCamerasFail on the UI thread. The automatic refresh at
 * start, pull-to-refresh, and a RESULT_OK return from the live view all run this same fetch.
 */
package com.lantevex.intelligent.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.adapter.CameraAdapter;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.intelligent.contract.CamerasContract;
import com.lantevex.intelligent.presenter.CamerasPresenterImpl;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class CameraListActivity extends SzBaseActivity implements CamerasContract.CamerasView {
    private CamerasPresenterImpl camerasPresenter;

    private ListView lv_camera;
    private CameraAdapter cameraAdapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camerasPresenter != null) {
            camerasPresenter.detachView();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_list_city);
        camerasPresenter = new CamerasPresenterImpl(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_video_control);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        lv_camera = (ListView) findViewById(R.id.lv_camera);
        cameraAdapter = new CameraAdapter(mContext);
        lv_camera.setAdapter(cameraAdapter);
        cameraAdapter.setSubItemClickListerner(new CameraAdapter.SubItemClickListener() {
            @Override
            public void onSubItemClick(View view, EZDeviceInfo deviceInfo) {
                Intent intent = new Intent(CameraListActivity.this, EzDeviceDetailActivity.class);
                // Only the device's first camera is passed, so a device whose camera list is empty
                // throws at get(0).
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", deviceInfo.getCameraInfoList().get(0));
                intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDeviceList();
            }
        });
        refreshLayout.setEnableLoadmore(false);
        // Called after the listener is set, so the first load goes through getDeviceList like a
        // manual pull.
        refreshLayout.autoRefresh();

        lv_camera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's item, which is the EZDeviceInfo passed
                // in via setDataList.
                EZDeviceInfo deviceInfo = (EZDeviceInfo) lv_camera.getItemAtPosition(position);
                EZCameraInfo cameraInfo = deviceInfo.getCameraInfoList().get(0);
                Intent intent = new Intent(CameraListActivity.this, EZRealPlayActivity.class);
                intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
                intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
                // REQUEST_CODE lets onActivityResult recognise the return from live view.
                startActivityForResult(intent, REQUEST_CODE);//观看视频
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is reloaded only when live view returns RESULT_OK; any other result leaves it
        // as it is.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getDeviceList();
        }
    }

    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 101;

    private void getDeviceList() {
        // Each call starts its own thread, so quick repeated refreshes can run several fetches at
        // once.
        new Thread(runnable).start();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                List<EZDeviceInfo> list = EZOpenSDK.getInstance().getDeviceList(0, 500);
                // getCameras is called from the worker thread, not the UI thread.
                camerasPresenter.getCameras(list);
            } catch (BaseException e) {
                e.printStackTrace();
                // getCamerasFail shows a toast and finishes the activity, so it is moved onto the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCamerasFail();
                    }
                });
            }
        }
    };

    @Override
    public void getCamerasSuccess(List<EZDeviceInfo> deviceInfos) {
        refreshLayout.finishRefresh();
        cameraAdapter.clear();
        cameraAdapter.setDataList(deviceInfos);
    }

    @Override
    public void getCamerasFail() {
        showToast(R.string.str_no_videos);
        // A failed fetch closes the screen instead of showing an empty list.
        finish();
    }
}
