// Stand-in for the Baidu map SDK 2.x: a popup view pinned above a map point. The view is shown as
// a child of the MapView; a click on it that its own views don't take goes to the listener.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class PopupOverlay {
    private final MapView mapView;
    private final FrameLayout frame;
    private final MapView.PointParams params = new MapView.PointParams();

    public PopupOverlay(MapView mapView, final PopupClickListener listener) {
        this.mapView = mapView;
        frame = new FrameLayout(mapView.getContext());
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickedPopup(0);
                }
            }
        });
    }

    public void showPopup(View view, GeoPoint point, int yOffset) {
        if (view.getParent() != frame) {
            frame.removeAllViews();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
        view.setVisibility(View.VISIBLE);
        params.point = point;
        params.yOffset = yOffset;
        if (frame.getParent() == null) {
            mapView.addView(frame, params);
        }
        mapView.refresh();
    }

    public void hidePop() {
        if (frame.getParent() != null) {
            mapView.removeView(frame);
        }
    }
}
