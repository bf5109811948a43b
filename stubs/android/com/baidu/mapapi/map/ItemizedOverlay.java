// Stand-in for the Baidu map SDK 2.x: a layer of markers. Each item is drawn with the default
// marker, its bottom centre on the item's point; MapView hands taps on a marker to onTap(index).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable marker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        marker = defaultMarker;
        int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** A marker was tapped. */
    protected boolean onTap(int index) {
        return false;
    }

    /** The map was tapped off the markers. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    /** Index of the topmost item whose marker covers (x, y), or -1. */
    int hitTest(MapView mapView, float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Point p = mapView.toPixels(items.get(i).getPoint());
            if (marker.getBounds().contains((int) x - p.x, (int) y - p.y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        for (Item item : items) {
            Point p = mapView.toPixels(item.getPoint());
            canvas.save();
            canvas.translate(p.x, p.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
