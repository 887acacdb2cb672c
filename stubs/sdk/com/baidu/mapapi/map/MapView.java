// Stand-in for the Baidu map SDK's MapView (the SDK can't be had here): a plain view that draws
// the map's lines, markers and "my location" on a blank ground (there are no map tiles), reports
// the map loaded once it has been laid out, pans on drag and passes taps to the BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    boolean loaded;
    /**
     * The flag is only stored here and no zoom buttons are drawn, unlike the SDK, which shows or
     * hides them.
     */
    private boolean zoomControlsShown = true;
    private boolean paused;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    /**
     * Here pausing only stops touch handling and drawing goes on, unlike the SDK, which pauses map
     * rendering.
     */
    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && right > left && bottom > top) {
            loaded = true;
            map.notifyLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        Projection projection = map.getProjection();
        for (Overlay overlay : map.getOverlays()) {
            overlay.draw(canvas, projection, this);
        }
        MyLocationData location = map.getShownLocation();
        if (location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
            float density = getResources().getDisplayMetrics().density;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 9 * density, paint);
            paint.setColor(Color.rgb(0x2A, 0x7B, 0xF6));
            canvas.drawCircle(p.x, p.y, 7 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paused) {
            return false;
        }
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Only one-finger drag and tap are handled here, unlike the SDK, which also zooms on pinch
        // and double tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop)) {
                    dragging = true;
                    map.panStarted();
                }
                if (dragging) {
                    map.pan(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panFinished();
                } else {
                    map.onTap(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.panFinished();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
