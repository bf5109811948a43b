/*
 * A panel whose ListView, from layout_popup_top_view, is filled by a PopupTopViewAdapter over the
 * given list of maps. A tap on an item passes its position to the PopupTopViewInterface, if one is
 * set. The data arrives only through the three-argument constructor and is not replaced later.
 */
package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calnedor.mc_golf.R;

import java.util.List;
import java.util.Map;

public class PopupTopView extends LinearLayout{



	private PopupTopViewAdapter adapter ;
	private ListView mListView;
	private List<Map<String, Object>> mSourceList;
	
	private PopupTopViewInterface popupTopInterface;
	
	public void setPopupTopViewInterface(PopupTopViewInterface popupTopInterface) {
		this.popupTopInterface = popupTopInterface;
	}
	
	public static interface PopupTopViewInterface {
		public abstract void handleItemClick(int position);
	}

	public PopupTopView(Context context) {
		super(context);
	}
	
	/**
	 * This constructor has an extra list parameter, so the view is built in code rather than
	 * inflated from XML.
	 */
	public PopupTopView(Context context, AttributeSet attrs,
			List<Map<String, Object>> sourceList) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_popup_top_view, this, true);
		
		mListView = (ListView) findViewById(R.id.askTitleViewLV);
		mListView.setOnItemClickListener(new ItemClickListener());
		
		this.mSourceList = sourceList;
		adapter = new PopupTopViewAdapter(mSourceList, context);
		mListView.setAdapter(adapter);
		
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With no interface set, taps are ignored.
			if (popupTopInterface!=null) {
				popupTopInterface.handleItemClick(position);
			}
		}
		
	}



}
