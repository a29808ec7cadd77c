/*
 * Image view that shows press feedback by resetting its own alpha on each drawable-state change:
 * 0.6 while pressed, 1.0 otherwise.
 */
package com.lantevex.intelligent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that dims while pressed, as click feedback.
 */
public class ClickImageView extends ImageView {

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This overwrites any alpha set elsewhere on every state change.
        setAlpha(isPressed() ? 0.6f : 1.0f);
    }
}
