/*
 * Turns Base64 image text, with or without a data-URL header, into a Bitmap, returning null when
 * it cannot.
 */
package com.lantevex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageUtil {

    /**
     * Base64 图片(可带 "data:image/...;base64," 前缀)-> Bitmap,无法解码时为 null。
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        // Everything up to and including the first "base64," marker is dropped, so only the
        // payload after the comma is decoded.
        int comma = base64.indexOf("base64,");
        if (comma >= 0) {
            base64 = base64.substring(comma + "base64,".length());
        }
        try {
            // Bad Base64 throws IllegalArgumentException, caught below, and bytes that are not an
            // image make decodeByteArray return null, so both failures give null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
