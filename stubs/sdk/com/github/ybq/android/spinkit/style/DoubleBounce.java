/* Stand-in for the Android-SpinKit SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, float s) {
        canvas.drawCircle(0, 0, s / 2, paint);
        canvas.drawCircle(0, 0, s / 4, paint);
    }
}
