// Stand-in for the Baidu map SDK 2.x: centre and zoom level of a MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

    private final MapView mapView;
    private GeoPoint center = new GeoPoint(0, 0);
    private float zoom = MIN_ZOOM;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.refresh();
    }

    /** Moves at once: there is no map to animate. */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public float setZoom(float level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        mapView.refresh();
        return zoom;
    }

    GeoPoint getCenter() {
        return center;
    }

    float getZoom() {
        return zoom;
    }
}
