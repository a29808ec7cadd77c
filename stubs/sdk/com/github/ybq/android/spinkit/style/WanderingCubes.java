/* Stand-in for the Android-SpinKit SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class WanderingCubes extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, float s) {
        canvas.drawRect(-s / 2, -s / 2, -s / 6, -s / 6, paint);
        canvas.drawRect(s / 6, s / 6, s / 2, s / 2, paint);
    }
}
