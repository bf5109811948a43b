/*
 * Map overlay of golf course markers for AskFriendMapActivity that shows a popup with a course's
 * name, address and phone when a marker is tapped. It reaches into the activity's pop and popView
 * fields. A tap on a marker fills popView and shows it through pop, and a tap elsewhere on the map
 * hides it. setFocus opens the same popup from code for a given index.
 */
package com.calnedor.mc_golf.activities.ask;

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

public class BallParkOverlayItems extends ItemizedOverlay<OverlayItem> {
	private int focusIndex = -1;
	private List<BallParkOverlayItem> mOverlays = new ArrayList<BallParkOverlayItem>();
	private AskFriendMapActivity mContext;

    public BallParkOverlayItems(Drawable defaultMarker, Activity context,MapView mapView) {
        super(defaultMarker,mapView);
        // Because of this cast, the overlay only works inside AskFriendMapActivity.
        mContext = (AskFriendMapActivity)context;
    }

    @Override
    public int size() {
        return mOverlays.size();
    }
    
    @Override
    public boolean onTap(final GeoPoint pt, MapView mMapView) {
    	// A tap on empty map hides the popup and returns false so the map keeps handling the tap.
    	super.onTap(pt, mMapView);
    	mContext.pop.hidePop();
    	
		return false;
    }

	@Override
	protected boolean onTap(int index) {
		focusIndex = index;
		Log.e("onTap", "focusIndex="+focusIndex);
		BallParkOverlayItem item = (BallParkOverlayItem) getItem(focusIndex);
	
		GeoPoint point = item.getPoint();
		
		// The listener is set again on each tap, and tapping the popup hides popView.
		LinearLayout pop=(LinearLayout)mContext.popView.findViewById(R.id.pop);
		pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mContext.popView.setVisibility(View.GONE);
			}
		});
		
		TextView info=(TextView)mContext.popView.findViewById(R.id.info);
		TextView info2=(TextView)mContext.popView.findViewById(R.id.info2);
		TextView info3=(TextView)mContext.popView.findViewById(R.id.info3);
		
		info.setText(item.getFullname());
		info2.setText("地址："+item.getAddress());
		info3.setText("电话："+item.getTel());

		// Shows the popup anchored at the marker's point with offset 80. Returning true marks the
		// tap as handled.
		mContext.pop.showPopup(mContext.popView, point, 80);
    	
		return true;
	}

	
    /**
     * Each item goes both to mOverlays, which size() counts, and to the overlay through addItem,
     * so the two stay the same length.
     */
    public void addList(List<BallParkOverlayItem> items){
    	int len = items.size();
    	for (int i=0;i<len;i++){
    		mOverlays.add(items.get(i));
    		this.addItem(items.get(i));
    	}
    }
    
	/**
	 * Follows the same path as a user tap, so position must be a valid index.
	 */
	public void setFocus(int position) {
		focusIndex = position;
		onTap(focusIndex);
	}
	public int getLastFocusedIndex() {
		return focusIndex;
	}



}
