/*
 * Base activity that hides the title bar, registers itself with AppManager on create and asks it
 * to finish itself on destroy, starts other activities only after checking the intent resolves,
 * and runs a runtime-permission flow. The flow is split across two calls: requestRunTimePermission
 * stores the listener and asks the system for the missing permissions under request code 1, then
 * onRequestPermissionsResult reads the outcome and reports back through that same stored listener.
 * Only one listener is held, so a second request replaces the first one's callback.
 */
package com.lantevex.utils.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lantevex.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Callback for the most recent permission request; read again when the system result arrives.
     */
    private PermissionListener permissionListener;

    protected Context mContext;

    /**
     * 请求动态权限
     *
     * @param permissions        所需权限字符数组
     * @param permissionListener 权限回调监听器
     */
    protected void requestRunTimePermission(String[] permissions, PermissionListener permissionListener) {
        //申请的权限回调对象
        this.permissionListener = permissionListener;
        //待申请的权限集合
        List<String> permissionList = new ArrayList<>();
        //遍历，将未授权的权限加入集合
        for (String permission : permissions) {
            // Only ungranted permissions are requested, e.g. asking for camera and microphone with
            // camera already granted sends just the microphone permission to the system.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        // When nothing is missing, onGranted fires immediately and synchronously, with no system
        // dialog.
        if (!permissionList.isEmpty()) {//存在尚未授权的权限
            //申请权限
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 1);
        } else {
            permissionListener.onGranted();
        }
    }

    /**
     * 权限检查结果回调方法
     *
     * @param requestCode  请求码
     * @param permissions  待检查权限数组
     * @param grantResults 对应（上一个参数）权限的授予结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the code passed in requestRunTimePermission; results for any other code
        // are left to the superclass only.
        if (requestCode == 1) {
            // Empty result arrays produce no callback at all, so the listener hears neither
            // granted nor denied.
            if (grantResults.length > 0) {
                //被拒绝授予的权限集合
                List<String> deniedList = new ArrayList<>();

                // permissions and grantResults are parallel arrays, so index i pairs each
                // permission with its outcome.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        deniedList.add(permissions[i]);
                    }else {
                        String grandPermission = permissions[i];
                    }
                }

                //回调
                if (deniedList.isEmpty()) {
                    // onGranted is called only if every returned permission was granted; otherwise
                    // onDenied receives just the refused ones.
                    permissionListener.onGranted();
                } else {
                    permissionListener.onDenied(deniedList);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before setContentView, because the window feature
        // has to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // Paired with the finishActivity call in onDestroy, so AppManager tracks this activity for
        // its whole lifetime.
        AppManager.getInstance().addActivity(this);
    }


    /**
     * 启动另一个activity,并传bundle参数
     *
     * @param clazz  另一个activity
     * @param extras bundle参数
     */
    public void startMyActivity(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(mContext, clazz);
        intent.putExtras(extras);
        // A null resolution means no registered activity matches the intent; the method throws
        // instead of calling startActivity.
        if (getPackageManager().resolveActivity(intent, 0x10000) == null) {
            throw new UnsupportedOperationException("activity not register ");
        } else startActivity(intent);
    }

    /**
     * 启动另一个activity
     *
     * @param clazz 另一个activity
     */
    public void startMyActivity(Class<?> clazz) {
        Intent intent = new Intent(mContext, clazz);
        if (getPackageManager().resolveActivity(intent, 0x10000) == null) {
            throw new UnsupportedOperationException("activity not register ");
        } else startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Returns this activity once onCreate has run, and null before that.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 权限申请监听器接口
     */
    public interface PermissionListener {
        /**
         * 当授予权限
         */
        void onGranted();

        /**
         * 当拒绝权限
         *
         * @param permissions 被拒绝的权限
         */
        void onDenied(List<String> permissions);
    }
}
