// Stand-in for the Baidu map SDK 2.x: draws the user's position (a dot, and with the compass on,
// a line pointing the way the user faces).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LocationData data;
    private boolean compass;

    public MyLocationOverlay(MapView mapView) {
        paint.setColor(Color.rgb(0x2A, 0x7B, 0xE4));
        paint.setStrokeWidth(3 * mapView.getResources().getDisplayMetrics().density);
    }

    public void enableCompass() {
        compass = true;
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        if (data == null) {
            return;
        }
        Point p = mapView.toPixels(new GeoPoint((int) (data.latitude * 1E6), (int) (data.longitude * 1E6)));
        float r = 3 * paint.getStrokeWidth();
        canvas.drawCircle(p.x, p.y, r, paint);
        if (compass) {
            double a = Math.toRadians(data.direction);
            canvas.drawLine(p.x, p.y, (float) (p.x + 2 * r * Math.sin(a)), (float) (p.y - 2 * r * Math.cos(a)), paint);
        }
    }
}
