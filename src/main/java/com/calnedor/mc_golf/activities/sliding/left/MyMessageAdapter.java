package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.List;
import java.util.Map;

/**
 * One row per message category: each map holds the category name under "title" and its message
 * count under "num".
 */
public class MyMessageAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> datas;

	public MyMessageAdapter(Context context, List<Map<String, Object>> datas) {
		this.context = context;
		this.datas = datas;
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
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_my_message, null);
			holder = new Holder();
			holder.mTitleTV = (TextView) convertView.findViewById(R.id.listItemMyMessageTitleTV);
			holder.mNumTV = (TextView) convertView.findViewById(R.id.listItemMyMessageNumTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Map<String, Object> map = datas.get(position);
		holder.mTitleTV.setText(String.valueOf(map.get("title")));
		// A missing count shows as 0.
		Object num = map.get("num");
		holder.mNumTV.setText(num == null ? "0" : String.valueOf(num));

		return convertView;
	}

	private class Holder {
		private TextView mTitleTV, mNumTV;
	}
}
