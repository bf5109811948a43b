package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendGroupBean.FriendGroupItemBean;

import java.util.List;

/**
 * 球友分组列表适配器：每行显示分组名
 */
public class FriendGroupAdapter extends BaseAdapter {

	private Context context;
	private List<FriendGroupItemBean> datas;

	public FriendGroupAdapter(Context context, List<FriendGroupItemBean> datas) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item_1, null);
		}
		FriendGroupItemBean item = datas.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
		return convertView;
	}
}
