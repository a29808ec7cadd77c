/*
 * Writes a plain-text list of devices to deviceInfo.txt, one line per device with its name, type
 * label and address separated by tabs. The file goes in a folder named after the package on
 * external storage when that storage is mounted, and in the app cache directory otherwise. The
 * chosen path is logged, missing parent folders are created and the file is overwritten. IO errors
 * are printed and not passed on.
 */
package com.lantevex.local.utils;

import android.content.Context;
import android.os.Environment;

import com.lantevex.local.model.Device;
import com.lantevex.utils.LantevexLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class FileUtils {


    // 保存设备信息文件
    public static void writeDeviceInfo(Context context,List<Device> deviceList){
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            String fileDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()+ File.separator+File.separator+context.getPackageName();
            file = new File(fileDir ,"deviceInfo.txt");
        }
        else
            file = new File(context.getCacheDir() + File.separator + "deviceInfo.txt");
        LantevexLogger.e("getAbsolutePath: "+file.getAbsolutePath());
        try {
            file.getParentFile().mkdirs(); // the app's folder on external storage may not exist yet
            // FileWriter without an append flag truncates the file, so each call replaces the
            // previous list.
            FileWriter fileWriter = new FileWriter(file);
            try {
            fileWriter.write("");
            fileWriter.flush();
            for (Device device :deviceList){
                // The type label comes from a string resource id, so each device has to report a
                // valid id.
                fileWriter.write("设备名称:"+device.getName()+"\t设备类型:"
                        +context.getString(device.getDevTypeResId())+"\t设备地址:"+device.getId()+"\n");
            }
            } finally {
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
