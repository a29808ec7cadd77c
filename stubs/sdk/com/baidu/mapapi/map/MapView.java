/* Stand-in for the Baidu map SDK (not served by any registry; the real one draws with native code): only the members this app calls, doing the plain work. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Draws its map plainly: a blank ground, the markers by z-index, the location layer, and the info
 * window as a child view. A tap on a marker's icon goes to the marker listener, any other tap to
 * the map listener; a drag pans.
 */
public final class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFF2EFE9);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Lifecycle calls: the stand-in holds no render thread, so only destroy has work. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void showInfoView(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow w = map.infoWindow;
        if (w != null && w.view.getParent() == this) {
            Point p = map.getProjection().toScreenLocation(w.position);
            int cw = w.view.getMeasuredWidth();
            int ch = w.view.getMeasuredHeight();
            // Kept inside the map, as a real map pans to show the whole window.
            int l = Math.max(0, Math.min(p.x - cw / 2, getWidth() - cw));
            int t = Math.max(0, p.y + w.yOffset - ch);
            w.view.layout(l, t, l + cw, t + ch);
        }
    }

    private List<Marker> markersByZ() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) markers.add((Marker) o);
        }
        markers.sort(Comparator.comparingInt(m -> m.zIndex));
        return markers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        Projection pr = map.getProjection();
        paint.setStyle(Paint.Style.FILL);
        for (Marker m : markersByZ()) {
            Point p = pr.toScreenLocation(m.position);
            Bitmap b = m.icon != null ? m.icon.bitmap(getContext()) : null;
            if (b != null) {
                canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(p.x, p.y - 8 * dp, 8 * dp, paint);
            }
        }
        MyLocationData d = map.locationData;
        // The configuration's locationMode is never read here, so FOLLOWING and COMPASS neither
        // recentre nor rotate the map as they do in the Baidu SDK.
        if (map.myLocationEnabled && d != null) {
            Point p = pr.toScreenLocation(new com.baidu.mapapi.model.LatLng(d.latitude, d.longitude));
            float r = (float) (d.accuracy / 111320.0 * Projection.pixelsPerDegree(map.zoom));
            MyLocationConfiguration c = map.locationConfiguration;
            if (c != null) {
                paint.setColor(c.accuracyCircleFillColor);
                canvas.drawCircle(p.x, p.y, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(c.accuracyCircleStrokeColor);
                canvas.drawCircle(p.x, p.y, r, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            Bitmap b = c != null && c.customMarker != null ? c.customMarker.bitmap(getContext()) : null;
            if (b != null) {
                canvas.save();
                if (c.enableDirection) canvas.rotate(d.direction, p.x, p.y);
                canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight() / 2f, null);
                canvas.restore();
            } else {
                paint.setColor(0xFF3385FF);
                canvas.drawCircle(p.x, p.y, 6 * dp, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only a one-finger drag and a tap are handled here, so pinch zoom, which the Baidu map
        // supports, does nothing on this view.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(e.getX() - downX, e.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved) map.moveBy(e.getX() - lastX, e.getY() - lastY);
                lastX = e.getX();
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) tap(e.getX(), e.getY());
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        Projection pr = map.getProjection();
        List<Marker> markers = markersByZ();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            Point p = pr.toScreenLocation(m.position);
            Bitmap b = m.icon != null ? m.icon.bitmap(getContext()) : null;
            float w = b != null ? b.getWidth() : 16 * dp;
            float h = b != null ? b.getHeight() : 16 * dp;
            if (x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y - h && y <= p.y) {
                map.performMarkerClick(m);
                return;
            }
        }
        map.performMapClick(pr.fromScreenLocation(new Point((int) x, (int) y)));
    }
}
