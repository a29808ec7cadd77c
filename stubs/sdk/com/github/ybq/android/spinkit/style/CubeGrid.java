/* Stand-in for the Android-SpinKit SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class CubeGrid extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, float s) {
        for (int i = 0; i < 9; i++) {
            float x = -s / 2 + (i % 3) * s / 3, y = -s / 2 + (i / 3) * s / 3;
            canvas.drawRect(x, y, x + s / 3 - 1, y + s / 3 - 1, paint);
        }
    }
}
