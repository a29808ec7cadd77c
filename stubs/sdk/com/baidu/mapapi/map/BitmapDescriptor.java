/* Stand-in for the Baidu map SDK (not served by any registry; the real one draws with native code): only the members this app calls, doing the plain work. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An icon made from a drawable resource, drawn into a bitmap the first time the map needs it. */
public class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The icon as a bitmap, or null when the resource cannot be drawn. */
    synchronized Bitmap bitmap(Context context) {
        if (bitmap == null) {
            try {
                Drawable d = context.getDrawable(resourceId);
                int size = (int) (24 * context.getResources().getDisplayMetrics().density);
                int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
                int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, w, h);
                d.draw(new Canvas(bitmap));
            } catch (RuntimeException e) {
                return null;
            }
        }
        return bitmap;
    }
}
