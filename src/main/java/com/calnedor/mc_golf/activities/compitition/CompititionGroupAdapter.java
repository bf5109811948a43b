package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.List;

/**
 * One row per group title. The first numColumns rows are styled as a header: green, white text.
 */
public class CompititionGroupAdapter extends BaseAdapter {

	private Context context;
	private List<String> datas;
	private int numColumns;

	public CompititionGroupAdapter(Context context, List<String> datas, int numColumns) {
		this.context = context;
		this.datas = datas;
		this.numColumns = numColumns;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_title, null);
		}
		TextView iv = (TextView) convertView.findViewById(R.id.listItemGroupIV);
		TextView tv = (TextView) convertView.findViewById(R.id.listItemGroupTV);
		// No expand icon in a plain list.
		iv.setVisibility(View.GONE);
		tv.setText(datas.get(position));
		convertView.setBackgroundResource(R.color.gray_calendar_bg);
		tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));
		// With numColumns 0, no row is styled as a header.
		if (position < numColumns) {
			convertView.setBackgroundResource(R.color.green);
			tv.setTextColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}

}
