/*
 * Same as PopupTopView, but it inflates layout_popup_top_view3. A PopupTopViewAdapter over the
 * given list of maps fills the ListView, and a tap on an item reports its position through this
 * class's own interface. The list is supplied once, in the three-argument constructor.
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

public class PopupTopView3 extends LinearLayout {



	private PopupTopViewAdapter adapter ;
	private ListView mListView;
	private List<Map<String, Object>> mSourceList;
	
	private PopupTopViewInterface popupTopInterface;
	
	public void setPopupTopViewInterface(PopupTopViewInterface popupTopInterface) {
		this.popupTopInterface = popupTopInterface;
	}
	
	/**
	 * This is distinct from the PopupTopView and PopupTopView2 interfaces, so callers must
	 * implement PopupTopView3.PopupTopViewInterface.
	 */
	public static interface PopupTopViewInterface {
		public abstract void handleItemClick(int position);
	}

	public PopupTopView3(Context context) {
		super(context);
	}
	
	public PopupTopView3(Context context, AttributeSet attrs,
			List<Map<String, Object>> sourceList) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_popup_top_view3, this, true);
		
		mListView = (ListView) findViewById(R.id.askTitleViewLV);
		mListView.setOnItemClickListener(new ItemClickListener());
		
		this.mSourceList = sourceList;
		adapter = new PopupTopViewAdapter(mSourceList, context);
		mListView.setAdapter(adapter);
		
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// With no interface set, taps are ignored.
			if (popupTopInterface!=null) {
				popupTopInterface.handleItemClick(position);
			}
		}
	}

}
