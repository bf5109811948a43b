/*
 * Binds each row map of the activity's list to a checkbox and a team name. The list is read live,
 * so the owner's edits show after notifyDataSetChanged. A checkbox click does not edit the data
 * itself; it reports the row position and the wanted new state to the listener, which updates the
 * map and refreshes.
 */
package com.calnedor.mc_golf.activities.compitition;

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
	
	private List<Map<String, Object>> datas;
	private Context context; 
	/**
	 * The listener belongs to this instance, so each adapter reports to the listener set on it.
	 */
	private CompiTeamSelAdaInterface compiTeamSelAdaInterface;

	public interface CompiTeamSelAdaInterface {
		/**
		 * 勾选接口
		 * @param position 当前item
		 * @param isClick 是否选中
		 * */
		public void onCheckedClick(int position, boolean isClick);
	}

	public CompititionAddTeamAdapter(Context context,List<Map<String, Object>> datas) {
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
		final Holder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comp_team_select, null);
			holder = new Holder();
			holder.mCB = (CheckBox) convertView.findViewById(R.id.listItemCompTeamSelectCB);
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemCompTeamSelectNameTV);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Recycled row views may still be checked from an earlier row, so the box is cleared
		// before this row's state is applied.
		holder.mCB.setChecked(false);
		
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		// "is_select" must parse as an integer; 1 ticks the box and any other number leaves it
		// unticked.
		int is_select = Integer.valueOf(item.get("is_select").toString());
		if(is_select==1){
			holder.mCB.setChecked(true);
		}
		
		holder.mNameTV.setText(item.get("name").toString());
		// The position is read back from the tag at click time, because this view and its listener
		// are reused for other rows.
		holder.mCB.setTag(position);
		holder.mCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				Map<String, Object> item = (Map<String, Object>) getItem(position);
				String is_select = item.get("is_select").toString();
				if (compiTeamSelAdaInterface != null) {
					// The wanted state is the inverse of the stored value, not the box's own
					// state: "1" sends false and anything else sends true.
					compiTeamSelAdaInterface.onCheckedClick(position, is_select.equals("1") ? false : true);
				}
			}
		});
		return convertView;
	}
	
	public void setCompiTeamSelAdaInterface(CompiTeamSelAdaInterface compiTeamSelAdaInterface) {
		this.compiTeamSelAdaInterface = compiTeamSelAdaInterface;
	}

	private class Holder{
		private CheckBox mCB;
		private TextView mNameTV;
	}

}
