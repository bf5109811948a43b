/*
 * Map overlay of ball park markers for AskParkMapActivity, controlling that activity's public pop
 * and popView fields. addList records each item in a local list, which backs size(), and also
 * registers it with the base overlay. A marker tap writes the park's name, address and phone into
 * the shared popup and shows it at the marker. A tap on empty map hides the popup. setFocus calls
 * the same tap handler so code can open a marker's popup.
 */
package com.calnedor.mc_golf.ask;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calnedor.mc_golf.R;

import java.util.ArrayList;
import java.util.List;

public class BallParkOverlayItems2 extends ItemizedOverlay<OverlayItem> {

	private AskParkMapActivity mContext;
	private List<BallParkOverlayItem> mOverlays=new ArrayList<BallParkOverlayItem>();
	private int focusIndex=-1;
	
	public BallParkOverlayItems2(Drawable defaultMarker,Activity preContext, MapView mapView) {
		super(defaultMarker,mapView);
		// The cast requires an AskParkMapActivity; any other activity fails with
		// ClassCastException.
		this.mContext=(AskParkMapActivity)preContext;
	}
	
	@Override
	public int size() {
		return mOverlays.size();
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mMapView) {
		// The result is false, so the tap passes on to other overlays and the map.
		super.onTap(pt,mMapView);
		
		mContext.pop.hidePop();

		return false;
	}
	
	@Override
	protected boolean onTap(int index) {
		focusIndex=index;
		Log.e("onTap","focusIndex="+focusIndex);
		// The cast is sound because addList is the only place items are added, and it accepts only
		// BallParkOverlayItem.
		BallParkOverlayItem item=(BallParkOverlayItem)getItem(index);
		GeoPoint pt=item.getPoint();
		
		LinearLayout line=(LinearLayout)mContext.popView.findViewById(R.id.pop);
        // A tap on the popup body sets popView GONE directly; this listener is reassigned each
        // time a marker is tapped.
        line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mContext.popView.setVisibility(View.GONE);
			}
		});
        
        TextView infoView=(TextView)mContext.popView.findViewById(R.id.info);
        TextView infoView2=(TextView)mContext.popView.findViewById(R.id.info2);
        TextView infoView3=(TextView)mContext.popView.findViewById(R.id.info3);
        
        infoView.setText(item.getFullname());
        infoView2.setText("地址："+item.getAddress());
        infoView3.setText("电话："+item.getTel());
		
        mContext.pop.showPopup(mContext.popView, pt, 80);

		return true; // 拦截点击事件向下传递
	}
	/**
	 * Items must come in through here, since size() counts mOverlays and not the base overlay's
	 * own list.
	 */
	public void addList(List<BallParkOverlayItem> overlayItems) {
        int len=overlayItems.size();
        for(int i=0;i<len;i++) {
        	BallParkOverlayItem obj=overlayItems.get(i);
            mOverlays.add(obj);
            this.addItem(obj);
        }
    }
	
	public void setFocus(int index) {
		focusIndex=index;
		this.onTap(index);
    } 
	
	/**
	 * Returns -1 before any marker has been tapped or focused.
	 */
	public int getLastFocusedIndex() {
        return focusIndex;
    }
}
