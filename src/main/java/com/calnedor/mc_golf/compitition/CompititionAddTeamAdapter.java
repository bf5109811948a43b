/*
 * List adapter that draws each row map as a checkbox and a name, reading only "is_select" and
 * "name". It reports checkbox clicks to a CompiTeamSelAdaInterface listener instead of changing
 * the data itself. The friend and team pickers each pass in their own row list and act as the
 * listener, so the maps alone record what is ticked.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.List;
import java.util.Map;

public class CompititionAddTeamAdapter extends BaseAdapter {
	/**
	 * The listener set on this instance of the adapter.
	 */
	private CompititionAddTeamAdapter.CompiTeamSelAdaInterface compiTeamSelAdaInterface;
	private Context context;
	private List<Map<String, Object>> datas;

	public CompititionAddTeamAdapter(Context context,
			List<Map<String, Object>> datas) {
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
		// The row position doubles as the id, since the maps carry no numeric key the adapter
		// uses.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New rows are inflated once and their views cached in a Holder tag; recycled rows reuse
		// that Holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_comp_team_select, null);
			holder = new Holder();
			holder.mCB = (CheckBox) convertView
					.findViewById(R.id.listItemCompTeamSelectCB);
			holder.mNameTV = (TextView) convertView
					.findViewById(R.id.listItemCompTeamSelectNameTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 数据初始化
		holder.mCB.setChecked(false);// 设置复选框
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		int isSelect = Integer.valueOf(map.get("is_select").toString());
		if (isSelect == 1) {
			holder.mCB.setChecked(true);
		}
		holder.mNameTV.setText(map.get("name").toString());// 名字
		// The position is stored on the box so the click listener finds the row that is showing
		// now, not the one the view was first built for.
		holder.mCB.setTag(position);// 设置标识
		holder.mCB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				Map<String, Object> map = (Map<String, Object>) getItem(index);
				// Sends the opposite of the stored "is_select" value rather than the box's own
				// state. Nothing is written to the map here, so with no listener set the data
				// stays unchanged.
				if (CompititionAddTeamAdapter.this.compiTeamSelAdaInterface != null) {
					CompititionAddTeamAdapter.this.compiTeamSelAdaInterface
							.onCheckedClick(index, !map.get("is_select")
									.equals("1"));
				}
			}

		});
		return convertView;
	}

	public void setCompiTeamSelAdaInterface(
			CompiTeamSelAdaInterface compiTeamSelAdaInterface) {
		this.compiTeamSelAdaInterface = compiTeamSelAdaInterface;
	}

	public interface CompiTeamSelAdaInterface {
		public void onCheckedClick(int index, boolean ischeck);
	}

	private class Holder {
		private CheckBox mCB;
		private TextView mNameTV;
	}
}
