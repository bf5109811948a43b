/*
 * Shows a white-backed list of the "name" values from a list of maps and reports taps as a (type,
 * position) pair to an optional listener. The type given at construction is echoed back unchanged,
 * so one listener can tell several popup lists apart. The listener can be set after construction;
 * taps made before that are ignored.
 */
package com.calnedor.mc_golf.compitition;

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

public class PopupListView extends LinearLayout {
	private ListView mListView;
	/**
	 * Listener for this PopupListView instance.
	 */
	private PopupListViewInterface popupListViewInterface;
	/**
	 * Caller-chosen tag returned with every click.
	 */
	private int type;
	private List<Map<String, Object>> datas;

	public PopupListView(Context context) {
		super(context);
	}

	public PopupListView(Context context, AttributeSet attrs,
			List<Map<String, Object>> datas, int type) {
		super(context, attrs);
		this.type = type;
		this.datas = datas;
		mListView = new ListView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mListView.setLayoutParams(params);
		addView(mListView);
		setBackgroundColor(getResources().getColor(R.color.white));
		// Each map's "name" value is bound to android.R.id.text1 inside the app's own
		// simple_list_item_1 layout, so that layout must contain a view with that id.
		SimpleAdapter adapter = new SimpleAdapter(context, datas,
				R.layout.simple_list_item_1, new String[] { "name" },
				new int[] { android.R.id.text1 });
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new ItemClickListener());
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// No listener set means the tap is dropped.
			if (popupListViewInterface != null) {
				// arg2 is the zero-based row index into datas; tapping the third row reports 2.
				popupListViewInterface.onPopupListViewItemClicked(type, arg2);
			}
		}

	}

	public interface PopupListViewInterface {
		void onPopupListViewItemClicked(int type, int position);
	}

	public void setPopupListViewInterface(PopupListViewInterface i) {
		popupListViewInterface = i;
	}
}
