/*
 * Binds each announcement from a list shared with MyTeamListActivity to a row showing the team
 * name, the contents, and the dateline prefixed by a time label, plus a red marker for unread
 * items. A Holder stored in the row's tag caches the four views, so findViewById runs only when a
 * row is inflated. The activity owns the list and notifies the adapter after appending to it.
 */
package com.calnedor.mc_golf.sliding.left;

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
	private MySystemListActivity preself;
	private Context context;
	private List<MyTeamListBean.MyTeamListItemBean> datas;

	public MyTeamListAdapter(Context context, List<MyTeamListBean.MyTeamListItemBean> datas) {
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
		Holder holder;
		// Only a freshly inflated row looks up its views; a reused row takes its Holder back from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_team, null);
			holder = new Holder();
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemMySystemNameTV);
			holder.mContentTV = (TextView) convertView.findViewById(R.id.listItemMySystemContentTV);
			holder.mTimeTV = (TextView) convertView.findViewById(R.id.listItemMySystemTimeTV);
			holder.listItemMySystemRedIV = (ImageView) convertView.findViewById(R.id.listItemMySystemRedIV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyTeamListBean.MyTeamListItemBean map = (MyTeamListBean.MyTeamListItemBean) getItem(position);
		holder.mNameTV.setText(map.getTeam_name());
		holder.mContentTV.setText(map.getContents());
		holder.mTimeTV.setText("时间:" + TimeUtils.getDate3(map.getDateline()));
		// The marker is hidden first so a recycled row that was unread does not keep it; only an
		// is_read of "0" shows it again.
		holder.listItemMySystemRedIV.setVisibility(View.GONE);
		if (map.getIs_read().equals("0")) {
			holder.listItemMySystemRedIV.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class Holder {
		private TextView mNameTV;
		private TextView mContentTV;
		private TextView mTimeTV;
		private ImageView listItemMySystemRedIV;
	}
}
