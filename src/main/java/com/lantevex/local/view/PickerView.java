/*
 * Keeps three pieces of state: a private copy of the strings, the selected index, and a pixel
 * offset within one row. onTouchEvent moves offset and selected. onDraw draws the rows around
 * selected, shifted by offset, with each row a fifth of the view's height. setData resets the
 * selection to 0, and setSelected ignores indexes outside the list.
 */
package com.lantevex.local.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings. The selected one is drawn large in the middle, its neighbours
 * smaller and faded; dragging up or down moves the selection (the list wraps around), and on
 * release the listener gets the selected string.
 */
public class PickerView extends View {

    /** Rows visible at once. */
    private static final int VISIBLE_ROWS = 5;

    /**
     * A private copy of the list, so later changes to the caller's list have no effect until
     * setData is called again.
     */
    private final List<String> data = new ArrayList<>();
    private int selected;
    /** Current drag distance within one row, in pixels. */
    private float offset;
    /**
     * The y of the previous event, so each MOVE adds only the change since the last one.
     */
    private float lastY;
    private onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list leaves the wheel empty. An empty wheel draws nothing and declines
     * touches.
     */
    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    /**
     * For example, a 250 px tall view gives 50 px rows. The height is 0 before layout, which is
     * why onDraw and onTouchEvent bail out when the row height is not positive.
     */
    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        float row = rowHeight();
        if (n == 0 || row <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // With 5 / 2 = 2, half is 3, so seven rows (k = -3..3) are drawn: one more on each side
        // than the visible five, so rows sliding in during a drag already appear.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int k = -half; k <= half; k++) {
            float y = centerY + k * row + offset;
            // 0 in the middle, 1 one row away
            float distance = Math.min(Math.abs(y - centerY) / row, VISIBLE_ROWS / 2f);
            // The distance is clamped to at most 2.5. A distance of 0 gives scale 1, 1 gives 0.76,
            // and 2.5 gives 0.4. With 50 px rows, the middle text is 30 px.
            float scale = 1f - distance / VISIBLE_ROWS * 1.2f;
            paint.setTextSize(row * 0.6f * scale);
            // The divisor is 3. A distance of 0 gives alpha 255, 1 gives 170, and 2.5 gives about
            // 42.
            paint.setAlpha((int) (255 * Math.max(0.15f, 1f - distance / (VISIBLE_ROWS / 2f + 0.5f))));
            // The double modulo keeps a negative index in range. For example, with n = 4, selected
            // = 0 and k = -3: -3 % 4 = -3, then (-3 + 4) % 4 = 1.
            String text = data.get(((selected + k) % n + n) % n);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = data.size();
        float row = rowHeight();
        if (n == 0 || row <= 0) {
            // Returning false leaves the gesture for the parent to handle.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings the previous entry to the middle.
                while (offset > row / 2) {
                    selected = (selected - 1 + n) % n;
                    offset -= row;
                }
                while (offset < -row / 2) {
                    selected = (selected + 1) % n;
                    offset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The wheel snaps back without animation. The listener gets the selected string on
                // CANCEL as well as on UP.
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
                return true;
            default:
                return true;
        }
    }
}
