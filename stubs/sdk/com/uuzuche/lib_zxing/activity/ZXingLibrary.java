/* Stand-in for the lib_zxing SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    /** Screen size and density the scanner lays its frame out with; kept by initDisplayOpinion. */
    static int screenWidthPx;
    static int screenHeightPx;
    static float density;

    private ZXingLibrary() {}

    public static void initDisplayOpinion(Context context) {
        if (context == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
        screenHeightPx = dm.heightPixels;
        density = dm.density;
    }
}
