/*
 * Static helpers for checking names, passwords, phone numbers and volume, plus type checks, number
 * formatting and the version name. nameIsValid and volumeformat show a toast when they fail.
 * pwdIsValied and isPhone return only the boolean.
 */
package com.lantevex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;


import java.text.DecimalFormat;

public class AppUtils {

    /** 名称最多的字符数 */
    private static final int NAME_MAX_LENGTH = 20;

    /**
     * 名称不能为空、不超过 20 个字符、不含引号和反斜杠(名称会放进网关的 JSON 与规则表达式)。
     * 不合法时弹出提示并返回 false。
     */
    public static boolean nameIsValid(Context context, String name) {
        // A whitespace-only name is rejected. The checks below use the untrimmed name, so "  ab"
        // counts as 4 characters.
        if (name == null || TextUtils.isEmpty(name.trim())) {
            ToastUtil.showShortMessage(context, R.string.str_name_null_hint);
            return false;
        }
        // length() counts UTF-16 units, so a character outside the BMP, such as an emoji, counts
        // as 2.
        if (name.length() > NAME_MAX_LENGTH) {
            ToastUtil.showShortMessage(context, R.string.name_length_invalid);
            return false;
        }
        if (name.contains("\"") || name.contains("'") || name.contains("\\")) {
            ToastUtil.showShortMessage(context, R.string.str_name_illegal_char);
            return false;
        }
        return true;
    }

    /**
     * 密码为 6 到 20 位,不含空白字符。
     */
    public static boolean pwdIsValied(String pwd) {
        // matches tests the whole string. "abc 123" fails because of the space, and "abcdef"
        // passes.
        return pwd != null && pwd.matches("\\S{6,20}");
    }

    /**
     * 11 位手机号码,以 1 开头。
     */
    public static boolean isPhone(Context context, String phone) {
        // "13800000000" passes. "+8613800000000" and any 12-digit number fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 音量为 0 到 15 的整数,否则弹出提示并返回 false。
     */
    public static boolean volumeformat(Context context, String value) {
        // Allowing at most two digits means parseInt cannot overflow. "07" gives 7 and passes,
        // "16" fails, and "-1" fails the pattern.
        if (value != null && value.matches("\\d{1,2}") && Integer.parseInt(value) <= 15) {
            return true;
        }
        ToastUtil.showShortMessage(context, R.string.str_volume_invalid);
        return false;
    }

    // V3 = single-lamp controller types: every known controller type except the loop controllers 1 (K60), 2 (M26), 12 (A8) and the 3-phase meter 227; 0 = type unknown.
    public static boolean isV3Type(int type) {
        // For example, type 3 is true, while 227, 0 and any negative type are false.
        return type > 0 && type != 1 && type != 2 && type != 12 && type != 227;
    }

    public static String formatNumber(double value) {
        // Keeps at most two decimals and drops trailing zeros: 2.0 becomes "2". DecimalFormat
        // rounds HALF_EVEN by default, so 0.125 becomes "0.12". The decimal separator follows the
        // default locale.
        return new DecimalFormat("0.##").format(value);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields "" instead of an exception.
            return "";
        }
    }
}
