/* Stand-in for the Android-SpinKit SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FoldingCube extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, float s) {
        canvas.rotate(45);
        float c = s / 3;
        canvas.drawRect(-c, -c, -1, -1, paint);
        canvas.drawRect(1, -c, c, -1, paint);
        canvas.drawRect(-c, 1, -1, c, paint);
        canvas.drawRect(1, 1, c, c, paint);
    }
}
