/* Stand-in for the Android-SpinKit SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, float s) {
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(i * s / 3, 0, s / 8, paint);
        }
    }
}
