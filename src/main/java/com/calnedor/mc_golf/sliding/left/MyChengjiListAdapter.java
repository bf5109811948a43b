/*
 * Binds each score item of the list it is given to a row of the score list. The list is kept by
 * reference, so the owning activity fills or clears it and then calls notifyDataSetChanged for the
 * rows to change. getView inflates the row layout only when no recycled view is given, keeps the
 * looked-up text views in a Holder stored as the view's tag, and then fills the five text fields
 * from the item.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MyChengjiListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class MyChengjiListAdapter extends BaseAdapter{
	private Context context;
	private List<MyChengjiListBean.MyChengjiListItemBean> datas;
	private MyChengjiListActivity  preself ;

	public MyChengjiListAdapter(MyChengjiListActivity self, List<MyChengjiListBean.MyChengjiListItemBean> datas) {
		context = self;
		this.datas = datas;
		preself = self;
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
		// The row position doubles as the item id.
		return position;
	}

	private class Holder{
		private TextView listItemMyChengjiTimeTV;
		private TextView listItemMyChengjiChangdiTV;
		private TextView listItemMyChengjiFenshuTV;
		private TextView listItemMyChengjiUsersTV;
		private TextView listItemMyChengjiTuiganTV;
		private Button listItemMyChengjiEditBtn;
		private Button listItemMyChengjiDelBtn;
		private  Button listItemMyChengjiShowBtn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Recycled rows skip inflation and view lookups; their Holder comes back from the tag.
		if(convertView == null){
			// With a null parent, the layout's root attributes are not applied as list layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_chengji, null);
			holder = new Holder();
			holder.listItemMyChengjiTimeTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiTimeTV) ;
			holder.listItemMyChengjiChangdiTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiChangdiTV) ;
			holder.listItemMyChengjiFenshuTV= (TextView)convertView.findViewById(R.id.listItemMyChengjiFenshuTV) ;
			holder.listItemMyChengjiUsersTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiUsersTV) ;
			holder.listItemMyChengjiTuiganTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiTuiganTV) ;
 			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}

		// Every field is set on each call, since a recycled row still shows the previous item's
		// text.
		MyChengjiListBean.MyChengjiListItemBean map = (MyChengjiListBean.MyChengjiListItemBean)getItem(position);
		// The start time goes through TimeUtils.getDate before display; the other fields are shown
		// as the item returns them.
		holder.listItemMyChengjiTimeTV.setText(TimeUtils.getDate(map.getStart_time()));
		holder.listItemMyChengjiChangdiTV.setText(map.getStadium_name());
		holder.listItemMyChengjiFenshuTV.setText(map.getZong());
		holder.listItemMyChengjiUsersTV.setText(map.getGroup_user());
		holder.listItemMyChengjiTuiganTV.setText(map.getTui());
		return convertView;
	}


}
