/*
 * Collects settings shared across the app: the preferences file name and its keys, the database
 * and table names, a request code and message codes. It also holds two enumerations, one for the
 * code library region and one for the interface language, each with a default. The fields
 * group_library, language and b_require_reload are static and mutable, so any class can read or
 * change them. A few helpers show modal dialogs, build the current date or time as text, and log
 * byte buffers in hex. Language.get branches on the LANGUAGE values declared here.
 */
package com.ds.remote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Calendar;

public class Public {
    public static final String PREFS_NAME = "HbgRemote.Prefs";                // 配置文件名称
    /**
     * These strings are the keys written to the preferences file, so changing any value makes
     * settings saved earlier unreachable under the new key.
     */
    public static final String SETTING_GROUP_LIBRARY = "SETTING_GROUP_LIBRARY"; // 码组库
    public static final String SETTING_LANGUAGE = "SETTING_LANGUAGE";           // 语言
    public static final String SETTING_LAST_GROUP = "SETTING_LAST_DEIVCE";      // 上次保存的码组ID;
    public static final String SETTING_LAST_DEVICE = "SETTING_DEVICE";          // 上次保存的设备ID
    public static final String SETTING_IS_FIRST = "SETTING_IS_FIRST";           // 首次运行
    public static final String SETTING_FAVORITE_ID = "SETTING_FAVORITE_ID";     // 收藏夹id

    // 码组库
    public enum GROUP_LIBRARY {
        /**
         * Declaration order fixes the ordinals noted beside each constant; reordering the
         * constants would change them.
         */
        asia,           // = 0
        america         // = 1
    }
    public static final GROUP_LIBRARY DEFAULT_GROUP_LIBRARY = Public.GROUP_LIBRARY.asia;
    /**
     * Starts as null, as does language below; the DEFAULT_ constants are separate and are not
     * copied into these fields here.
     */
    public static GROUP_LIBRARY group_library;

    // 语言
    public enum LANGUAGE {
        /**
         * Language.get has a branch for each of these two values only, so adding a third would
         * make every lookup return "" in that language.
         */
        simple_chinese,         // 中文
        english                 // 英文
    }
    public static final LANGUAGE DEFAULT_LANGUAGE = Public.LANGUAGE.simple_chinese;
    public static LANGUAGE language;

    // 默认码组选择的默认设备类型
    public static final Device.DEVICE_TYPE DEFAULT_DEVICE_TYPE_ASIA = Device.DEVICE_TYPE.C_ATV_DEVICE;
    public static final Device.DEVICE_TYPE DEFAULT_DEVICE_TYPE_AMERICA = Device.DEVICE_TYPE.C_CTV_DEVICE;
    /**
     * Static flag that any class can set or clear; it starts false.
     */
    public static boolean b_require_reload = false;     // 在状态变化时要重新载入

    public static final String db_name = "remote.sqlite";
    public static final String table_name_favorite = "favorite";
    public static final String table_name_learn_code = "learn_code";

    public static final int REQUEST_LEARN = 1;      // 学习码请求编号

    /**
     * Modal alert with a warning icon: setCancelable(false) stops the back key from closing it, so
     * only the button does. The button caption is always the fixed "OK", not a string from
     * Language, and ctx must be able to host a window, as an Activity can.
     */
    public static void ShowAlert(String title, String message, Context ctx) {
        new AlertDialog.Builder(ctx)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        })
                .show();
    }

    /**
     * Same as ShowAlert except for the info icon.
     */
    public static void ShowInfo(String title, String message, Context ctx) {
        new AlertDialog.Builder(ctx)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        })
                .show();
    }

    public static String get_date() {
        Calendar c = Calendar.getInstance();
        int y  = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added; March comes back as 2 and is printed as
        // "03".
        int mm = c.get(Calendar.MONTH) + 1;
        int d  = c.get(Calendar.DATE);

        // Zero-padded year-month-day, e.g. day 9 of month 3 gives "-03-09" after the four-digit
        // year.
        return String.format("%04d-%02d-%02d", y, mm, d);
    }

    public static String get_date_time() {
        Calendar c = Calendar.getInstance();
        int y  = c.get(Calendar.YEAR);
        int mm = c.get(Calendar.MONTH) + 1;
        int d  = c.get(Calendar.DATE);
        // HOUR_OF_DAY runs 0 to 23, so 3 PM reads 15 rather than 3.
        int h  = c.get(Calendar.HOUR_OF_DAY);
        int m  = c.get(Calendar.MINUTE);
        int s  = c.get(Calendar.SECOND);

        return String.format("%04d-%02d-%02d %02d:%02d:%02d", y, mm, d, h, m, s);
    }

    public static int get_current_hour() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int get_current_minute() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }

    // 调试
    public static void debug(byte[] buf, int len) {
        // Prints the first len bytes; len larger than buf.length throws
        // ArrayIndexOutOfBoundsException. Each byte becomes two uppercase hex digits and a space,
        // and a negative byte such as -1 prints as "FF". The result is logged at error level under
        // the tag "----".
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < len; i++) {
            s.append(String.format("%02X ", buf[i]));
        }
        Log.e("----", "DEBUG_BUF: " + s.toString());
    }

    // 消息编号
    public static final int MESSAGE_LEARN_BUTTON        = 1;        // 学习按键
    /**
     * Each code has a distinct value; 8 is not assigned.
     */
    public static final int MESSAGE_UPDATE_ARC_DISPLAY  = 2;        // 更新弧形显示
    public static final int MESSAGE_START_LEARN         = 3;        // 启动学习
    public static final int MESSAGE_LEARN_TIMEOUT       = 4;        // 学习超时
    public static final int MESSAGE_CHANGE_GROUP        = 5;        // 码组切换
    public static final int MESSAGE_LEARN_SUCCEEDED     = 6;        // 学习成功
    public static final int MESSAGE_LEARN_FAILED        = 7;        // 学习失败
    public static final int MESSAGE_SHOW_SIGNAL_FALG    = 9;        // 显示收到信号提示
    public static final int MESSAGE_HIDE_SIGNAL_FALG    = 10;        // 隐藏收到信号提示
}
