/*
 * MySystemListAdapter fills one row for each system message in the activity's shared list. Every
 * row gets the same fixed title, the message contents and the send time formatted by
 * TimeUtils.getDate3. Rows are inflated once and then reused through a Holder kept in the view
 * tag.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MySystemListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class MySystemListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This list is the same instance that MySystemListActivity appends to, so the adapter sees new
	 * items once it is notified.
	 */
	private List<MySystemListBean.MySystemListItemBean> datas;
	private MySystemListActivity preself;

	public MySystemListAdapter(Context context,List<MySystemListBean.MySystemListItemBean> datas, MySystemListActivity preself) {
		this.context = context;
		this.datas = datas;
		this.preself = preself;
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
		// Only a new row is inflated and searched; a recycled convertView brings its Holder back
		// through getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_my_system, null);
			holder = new Holder();
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemMySystemNameTV);
			holder.mContentTV = (TextView) convertView.findViewById(R.id.listItemMySystemContentTV);
			holder.mTimeTV = (TextView) convertView.findViewById(R.id.listItemMySystemTimeTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MySystemListBean.MySystemListItemBean bean = (MySystemListBean.MySystemListItemBean) getItem(position);
		// The title is a fixed label and is not taken from the bean, so every row shows the same
		// name.
		holder.mNameTV.setText("系统消息");
		holder.mContentTV.setText(bean.getContents());
		holder.mTimeTV.setText(TimeUtils.getDate3(bean.getSend_time()));

		return convertView;

	}

	private class Holder {
		private TextView mNameTV,mContentTV,mTimeTV;
	}
}
