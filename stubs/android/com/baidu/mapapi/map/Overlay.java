// Stand-in for the Baidu map SDK 2.x: a layer that the MapView draws over its (empty) map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
    /** Called by MapView.onDraw, layers in list order. */
    void draw(Canvas canvas, MapView mapView) {
    }
}
