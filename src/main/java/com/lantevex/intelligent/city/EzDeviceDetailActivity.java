/*
 * Shows the name and version of one EZOpenSDK device and lets the user rename it, flip its picture
 * or delete it. The device and camera info come from the two "com.videogo.EXTRA_*" parcelable
 * extras that CameraListActivity sends. The text shown comes from the device info, while each SDK
 * call uses the camera info's device serial. Rename and delete first go through a dialog, and flip
 * runs at once. Each action makes its SDK call in an AsyncTask's doInBackground, brackets it with
 * showLoading in onPreExecute and hideLoading in onPostExecute, and reports the outcome with a
 * toast.
 */
package com.lantevex.intelligent.city;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.base.SzBaseActivity;
import com.lantevex.local.view.InputDialog;
import com.lantevex.local.view.TwoButtonDialog;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * @ClassName EzDeviceDetailActivity
 * @Description 视频设备详情信息
 */
public class EzDeviceDetailActivity extends SzBaseActivity {

    private TextView mNameText;
    private TextView mVersionText;

    /**
     * 设备信息
     **/
    private EZCameraInfo mCameraInfo;
    private EZDeviceInfo mDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezdevice_detail_city);
        //获取设备和通道信息
        Intent intent = getIntent();
        // If an extra is missing, its field stays null. mDeviceInfo is then read unguarded just
        // below, and mCameraInfo is read in every SDK call.
        if (intent != null) {
            //当前通道信息
            mCameraInfo = (EZCameraInfo) intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
            //当前设备信息
            mDeviceInfo = (EZDeviceInfo) intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.device_info);
        mNameText = (TextView) findViewById(R.id.name_text);
        mVersionText = (TextView) findViewById(R.id.version_text);

        mNameText.setText(mDeviceInfo.getDeviceName());
        mVersionText.setText(mDeviceInfo.getDeviceVersion());

        findViewById(R.id.edit_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditNameDialog();
            }
        });

        findViewById(R.id.flip_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pictureFlip();
            }
        });

        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDeleteDialog();
            }
        });
    }

    private void showEditNameDialog() {
        InputDialog inputDialog = new InputDialog(mContext);
        inputDialog.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        inputDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = inputDialog.getText();
                // The limit counts bytes in the platform charset, not characters. In UTF-8 a
                // Chinese character takes 3 bytes, so 10 of them (30 bytes) pass and 11 (33 bytes)
                // are refused.
                if (!TextUtils.isEmpty(name) && name.getBytes().length <= 30) {
                    inputDialog.dismiss();
                    setDeviceName(name);
                } else {
                    Toast.makeText(EzDeviceDetailActivity.this, R.string.name_length_invalid, Toast.LENGTH_SHORT).show();
                    // On invalid input the dialog stays open so the user can correct the name.
                    return;
                }
            }
        });
        inputDialog.show();
    }

    private void showConfirmDeleteDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(mContext);
        dialog.setTitle(R.string.notice);
        // The confirm_deletion string is formatted with the device name as its argument.
        dialog.setContent(String.format(getResources().getString(R.string.confirm_deletion), mDeviceInfo.getDeviceName()));
        dialog.setCancleListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the loading indicator from deleteDevice is not
                // shown behind it.
                dialog.dismiss();
                deleteDevice();
            }
        });
        dialog.show();
    }

    private void setDeviceName(final String name) {
        new AsyncTask<Void, Void, Boolean>() {

            // This holds the SDK exception. onPostExecute decides only from the returned Boolean.
            Exception exception = null;

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A null result, which means an exception, and false are both reported as failure.
                if (result != null && result) {
                    Toast.makeText(EzDeviceDetailActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();
                    // On success only the shown name is updated, without reloading the device
                    // info.
                    mNameText.setText(name);
                } else {
                    Toast.makeText(EzDeviceDetailActivity.this, R.string.failed_to_modify, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    return EZOpenSDK.getInstance().setDeviceName(mCameraInfo.getDeviceSerial(), name);
                } catch (BaseException e) {
                    e.printStackTrace();
                    exception = e;
                }
                // Returning null here is what onPostExecute reads as a failed rename.
                return null;
            }
        }.execute();
    }

    private void deleteDevice() {
        new AsyncTask<Void, Void, Boolean>() {

            Exception exception = null;

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result != null && result) {
                    Toast.makeText(EzDeviceDetailActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();
                    try {
                        // The pause runs on the UI thread, giving the toast 500 ms before the
                        // screen closes.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    // On failure the screen stays open, so the user can try again.
                    Toast.makeText(EzDeviceDetailActivity.this, R.string.failed_to_delete, Toast.LENGTH_SHORT).show();
                }
                hideLoading();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    return EZOpenSDK.getInstance().deleteDevice(mCameraInfo.getDeviceSerial());
                } catch (BaseException e) {
                    e.printStackTrace();
                    exception = e;
                }

                return null;
            }
        }.execute();
    }

    private void pictureFlip() {
        // The task returns the Exception itself: null means success, and any other value means the
        // flip failed.
        new AsyncTask<Void, Void, Exception>() {

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onPostExecute(Exception result) {
                hideLoading();
                // A failure is printed to the log and a toast tells the user.
                if (result == null) {
                    Toast.makeText(EzDeviceDetailActivity.this, R.string.set_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EzDeviceDetailActivity.this, R.string.failed_to_modify, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected Exception doInBackground(Void... voids) {
                try {
                    // Sends the flip display command for this device serial and this channel's
                    // camera number.
                    EZOpenSDK.getInstance().controlVideoFlip(mCameraInfo.getDeviceSerial(), mCameraInfo
                            .getCameraNo(), EZConstants.EZPTZDisplayCommand.EZPTZDisplayCommandFlip);
                    return null;
                } catch (BaseException e) {
                    e.printStackTrace();
                    return e;
                }
            }
        }.execute();
    }
}
