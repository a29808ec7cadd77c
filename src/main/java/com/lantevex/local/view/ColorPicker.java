/*
 * Keeps one piece of state, hue, which onTouchEvent sets. Both onDraw and the listener callbacks
 * read it through currentColor. onSizeChanged builds the ring's sweep shader for the current size.
 * onDraw then paints the ring, a centre disc in the picked colour, and a white marker circle on
 * the ring at the hue angle.
 */
package com.lantevex.local.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * A hue ring: the angle of a touch around the centre picks the hue (full saturation and value).
 * The picked colour fills the centre. While dragging the listener gets onColorSelected, on release
 * afterColorSelected.
 */
public class ColorPicker extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Degrees in [0, 360), measured clockwise on screen from 3 o'clock. It starts at 0, HSV's red.
     */
    private float hue;
    private ColorListener colorListener;

    public interface ColorListener {
        void onColorSelected(@ColorInt int color);

        void afterColorSelected(@ColorInt int color);
    }

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(Color.WHITE);
        // Gives the centre disc the hue-0 colour before any touch.
        centerPaint.setColor(currentColor());
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    private int currentColor() {
        return Color.HSVToColor(new float[]{hue, 1f, 1f});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sweep starts at 3 o'clock and runs clockwise on screen, as the touch angle does.
        int[] colors = new int[13];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
        }
        ringPaint.setShader(new SweepGradient(w / 2f, h / 2f, colors, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For example, a 200×200 view gives outer 100, stroke 25 and ring radius 87.5. The centre
        // disc then has radius 62.5, and the marker has radius 12.5 with a 3.125 stroke.
        float outer = Math.min(cx, cy);
        float stroke = outer / 4f;
        float ringRadius = outer - stroke / 2f;
        ringPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, ringRadius, ringPaint);
        canvas.drawCircle(cx, cy, ringRadius - stroke, centerPaint);
        double angle = Math.toRadians(hue);
        markerPaint.setStrokeWidth(stroke / 8f);
        // Places the marker on the ring's centre line. Screen y grows downward, so a positive sine
        // moves it down, matching the angle onTouchEvent derives from the touch.
        canvas.drawCircle(cx + (float) (ringRadius * Math.cos(angle)), cy + (float) (ringRadius * Math.sin(angle)),
                stroke / 2f, markerPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int action = event.getActionMasked();
        // Stops a scrolling parent from taking over the drag once it has started on this view.
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Only the angle matters, so touches inside the disc or outside the ring also change the
        // hue. A touch exactly at the centre has no angle and leaves the hue unchanged.
        if (dx != 0 || dy != 0) {
            // atan2 returns -180..180. For example, a touch straight above the centre (dx = 0, dy
            // = -50) gives -90, which is stored as 270.
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            hue = angle < 0 ? angle + 360 : angle;
            centerPaint.setColor(currentColor());
            invalidate();
        }
        if (colorListener != null) {
            // UP reports the final colour. CANCEL still moves the hue above but triggers no
            // callback.
            if (action == MotionEvent.ACTION_UP) {
                colorListener.afterColorSelected(currentColor());
            } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                colorListener.onColorSelected(currentColor());
            }
        }
        // Consuming every event, DOWN included, is what keeps the MOVE and UP events of the
        // gesture coming to this view.
        return true;
    }
}
