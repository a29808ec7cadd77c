/*
 * Keeps app settings as key/value pairs in one private SharedPreferences file. saveData picks the
 * typed put method from the runtime class of the value, and getData picks the matching getter from
 * the class of the default. A value must therefore be read back with a default of the same type it
 * was saved with, or SharedPreferences throws ClassCastException.
 */
package com.lantevex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置,保存在一个 SharedPreferences 文件中,按值的类型存取。
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "lantevex_config";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按 value 的类型(String、Integer、Boolean、Float、Long)保存,其它类型存为 toString()。
     */
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null value removes the key, so a later getData returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Strings and every other type land here. For example, a Double 1.5 is stored as the
            // String "1.5" and has to be read with a String default.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getData right after sees the new value.
        editor.apply();
    }

    /**
     * 按 defaultValue 的类型读取,没有保存过时返回 defaultValue。
     */
    public static Object getData(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default still reads as a String and gives null when the key is absent.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
