/*
 * Shows a white-backed list built from a list of maps and reports item taps together with a fixed
 * type code. The constructor builds the ListView in code. A SimpleAdapter binds each map's "name"
 * value to text1 of simple_list_item_1. Clicks go to the listener set by
 * setPopupListViewInterface.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.calnedor.mc_golf.R;

import java.util.List;
import java.util.Map;

public class PopupListView extends LinearLayout{
	
	public interface PopupListViewInterface {
		void onPopupListViewItemClicked(int type, int position);
	}
	/**
	 * Listener for this PopupListView instance.
	 */
	private PopupListViewInterface popupListViewInterface;
	
	private ListView mListView;
	private List<Map<String, Object>> datas;
	
	/**
	 * Fixed at construction and sent back with every click, so one listener can tell several popup
	 * lists apart.
	 */
	private int type;

	public PopupListView(Context context) {
		super(context);
	}
	
	public PopupListView(Context context, AttributeSet attrs, List<Map<String, Object>> datas, int type)  {
		super(context, attrs);
		this.type = type;
		this.datas = datas;
		
		mListView = new ListView(context);
		mListView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The list gets the full width and wraps its height, so the popup is only as tall as its
		// rows.
		addView(mListView);
				
		//设置白色背景
		this.setBackgroundColor(getResources().getColor(R.color.white));
		
		//初始化
		SimpleAdapter mAdapter = new SimpleAdapter(context, datas, 
				R.layout.simple_list_item_1, 
				new String[] { "name" }, 
				new int[] { android.R.id.text1});

		
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener( new ItemClickListener() );
	}
	
	public void setPopupListViewInterface( PopupListViewInterface f )
	{
		popupListViewInterface = f;
	}
	
	private class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps that arrive before a listener is set are dropped; position is the tapped row's
			// index in datas.
			if ( popupListViewInterface != null ) 
				popupListViewInterface.onPopupListViewItemClicked( type, position );
		}
	}
}
