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

/**
 * 选择球队列表适配器。行是 activity 的 map（name, member_count, is_select）；勾选框的点击交给接口处理
 */
public class CompititionTeamSelectAdapter extends BaseAdapter {

	private List<Map<String, Object>> datas;
	private Context context;
	private CompiTeamSelAdaInterface compiTeamSelAdaInterface;

	public interface CompiTeamSelAdaInterface {
		/**
		 * 勾选接口
		 * @param position 当前item
		 */
		public void onCheckedClick(int position);
	}

	public CompititionTeamSelectAdapter(Context context, List<Map<String, Object>> datas) {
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
		Holder holder;
		if (convertView == null) {
			// The same row as the team list of CompititionAddTeamAdapter.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comp_team_select, null);
			holder = new Holder();
			holder.mCB = (CheckBox) convertView.findViewById(R.id.listItemCompTeamSelectCB);
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemCompTeamSelectNameTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Map<String, Object> item = (Map<String, Object>) getItem(position);
		holder.mCB.setChecked(item.get("is_select").toString().equals("1"));
		holder.mNameTV.setText(item.get("name") + "（" + item.get("member_count") + "人）");

		holder.mCB.setTag(position);
		holder.mCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (compiTeamSelAdaInterface != null) {
					compiTeamSelAdaInterface.onCheckedClick((Integer) v.getTag());
				}
			}
		});
		return convertView;
	}

	public void setCompiTeamSelAdaInterface(CompiTeamSelAdaInterface compiTeamSelAdaInterface) {
		this.compiTeamSelAdaInterface = compiTeamSelAdaInterface;
	}

	private class Holder {
		private CheckBox mCB;
		private TextView mNameTV;
	}
}
