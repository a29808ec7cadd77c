/* Stand-in for the Android-SpinKit SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, float s) {
        for (int i = 0; i < 12; i++) {
            canvas.drawCircle(0, -s * 0.4f, s / 20 + i * s / 240, paint);
            canvas.rotate(30);
        }
    }
}
