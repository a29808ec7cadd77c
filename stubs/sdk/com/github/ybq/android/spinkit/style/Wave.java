/* Stand-in for the Android-SpinKit SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, float s) {
        for (int i = 0; i < 5; i++) {
            float x = -s / 2 + i * s / 5;
            canvas.drawRect(x + s / 40, -s / 4, x + s / 5 - s / 40, s / 4, paint);
        }
    }
}
