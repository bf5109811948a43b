// Stand-in for the Baidu map SDK 2.x: the map view. It draws no map (a plain background), only its
// overlays and popups, placed by a Web-Mercator projection of the controller's centre and zoom.
// It pans on drag, offers zoom buttons, and passes taps to the overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final GestureDetector gestures;
    private ZoomControls zoomControls;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                controller.setCenter(fromPixels(getWidth() / 2f + dx, getHeight() / 2f + dy));
                return true;
            }
        });
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setBuiltInZoomControls(boolean on) {
        if (on && zoomControls == null) {
            zoomControls = new ZoomControls(getContext());
            zoomControls.setOnZoomInClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.setZoom(controller.getZoom() + 1);
                }
            });
            zoomControls.setOnZoomOutClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.setZoom(controller.getZoom() - 1);
                }
            });
            addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.RIGHT));
        } else if (!on && zoomControls != null) {
            removeView(zoomControls);
            zoomControls = null;
        }
    }

    /** Redraws the overlays and moves the popups after a change of data, centre or zoom. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void onPause() {
        // nothing is rendered or fetched in the background
    }

    public void onResume() {
    }

    public void destroy() {
        overlays.clear();
        removeAllViews();
        zoomControls = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** A tap on an item goes to its overlay's onTap(index); a tap elsewhere to onTap(point, view). */
    private void tap(float x, float y) {
        List<Overlay> layers = new ArrayList<Overlay>(overlays);
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i) instanceof ItemizedOverlay) {
                ItemizedOverlay<?> layer = (ItemizedOverlay<?>) layers.get(i);
                int index = layer.hitTest(this, x, y);
                if (index >= 0 && layer.onTap(index)) {
                    return;
                }
            }
        }
        GeoPoint point = fromPixels(x, y);
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i) instanceof ItemizedOverlay && ((ItemizedOverlay<?>) layers.get(i)).onTap(point, this)) {
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE6));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof PointParams) {
                PointParams params = (PointParams) child.getLayoutParams();
                Point p = toPixels(params.point);
                int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
                child.layout(p.x - w / 2, p.y - params.yOffset - h, p.x - w / 2 + w, p.y - params.yOffset);
            }
        }
    }

    /** Width of the whole world in pixels at the current zoom (256 dp tiles). */
    private double worldSize() {
        return 256 * getResources().getDisplayMetrics().density * Math.pow(2, controller.getZoom());
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    Point toPixels(GeoPoint point) {
        GeoPoint center = controller.getCenter();
        double world = worldSize();
        double x = getWidth() / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 / 360 * world;
        double y = getHeight() / 2.0 + (mercator(center.getLatitudeE6() / 1E6) - mercator(point.getLatitudeE6() / 1E6))
                / (2 * Math.PI) * world;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    GeoPoint fromPixels(float x, float y) {
        GeoPoint center = controller.getCenter();
        double world = worldSize();
        double longitude = center.getLongitudeE6() / 1E6 + (x - getWidth() / 2.0) / world * 360;
        double m = mercator(center.getLatitudeE6() / 1E6) - (y - getHeight() / 2.0) / world * 2 * Math.PI;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(m)) - Math.PI / 2);
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    /** Layout params of a child pinned to a map point (a popup): bottom centre at the point, raised by yOffset. */
    static class PointParams extends LayoutParams {
        GeoPoint point;
        int yOffset;

        PointParams() {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }
}
