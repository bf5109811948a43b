/*
 * MyTeamListAdapter fills one row for each team announcement in the activity's shared list. Each
 * row shows the team name, the contents, the dateline with a time prefix, and a red marker when
 * the item is unread. Rows are inflated once, their views are cached in a Holder in the tag, and
 * they are fully rebound on every call.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MyTeamListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class MyTeamListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is the activity's own instance, so appended announcements appear after
	 * notifyDataSetChanged.
	 */
	private List<MyTeamListBean.MyTeamListItemBean> datas;
	private MySystemListActivity preself;

	public MyTeamListAdapter(Context context,List<MyTeamListBean.MyTeamListItemBean> datas) {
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
		// Only a row without a convertView is inflated and searched; this layout's view ids carry
		// the listItemMySystem prefix.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_my_team, null);
			holder = new Holder();
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemMySystemNameTV);
			holder.mContentTV = (TextView) convertView.findViewById(R.id.listItemMySystemContentTV);
			holder.mTimeTV = (TextView) convertView.findViewById(R.id.listItemMySystemTimeTV);
			holder.listItemMySystemRedIV = (ImageView) convertView.findViewById(R.id.listItemMySystemRedIV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyTeamListBean.MyTeamListItemBean bean = (MyTeamListBean.MyTeamListItemBean) getItem(position);
		holder.mNameTV.setText(bean.getTeam_name());
		holder.mContentTV.setText(bean.getContents());
		holder.mTimeTV.setText("时间:" + TimeUtils.getDate3(bean.getDateline()));
		// The marker is hidden first so that a recycled row does not keep the marker of its
		// previous item.
		holder.listItemMySystemRedIV.setVisibility(View.GONE);
		// is_read equal to "0" shows the marker; any other value leaves it hidden.
		if(bean.getIs_read().equals("0")) holder.listItemMySystemRedIV.setVisibility(View.VISIBLE);

		return convertView;
	}

	private class Holder {
		private TextView mNameTV,mContentTV,mTimeTV;
		private ImageView listItemMySystemRedIV;
	}
}
