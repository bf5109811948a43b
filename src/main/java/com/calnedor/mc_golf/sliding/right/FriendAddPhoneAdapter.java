package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendAddPhoneBean;

import java.util.List;

/**
 * Rows for FriendAddPhoneActivity. datas is the activity's own list, so changes made there show up
 * after notifyDataSetChanged.
 */
public class FriendAddPhoneAdapter extends BaseAdapter{

	private Context context;
	private List<FriendAddPhoneBean> datas;
	private FriendAddPhoneActivity preself;

	public FriendAddPhoneAdapter(Context context, List<FriendAddPhoneBean> datas, FriendAddPhoneActivity preself) {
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

	/**
	 * Cached child views, so a recycled row skips findViewById.
	 */
	private class Holder {
		private TextView listItemPhoneAddTVName;
		private TextView listItemPhoneAddTVPhone;
		private TextView listItemPhoneAddTVIsuse;
		private ImageButton listItemPhoneAddBtn;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_phone_add, null);
			holder.listItemPhoneAddTVName = (TextView) convertView.findViewById(R.id.listItemPhoneAddTVName);
			holder.listItemPhoneAddTVPhone = (TextView) convertView.findViewById(R.id.listItemPhoneAddTVPhone);
			holder.listItemPhoneAddTVIsuse = (TextView) convertView.findViewById(R.id.listItemPhoneAddTVIsuse);
			holder.listItemPhoneAddBtn = (ImageButton) convertView.findViewById(R.id.listItemPhoneAddBtn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		FriendAddPhoneBean bean = (FriendAddPhoneBean) getItem(position);
		holder.listItemPhoneAddTVName.setText(bean.getUsername());
		holder.listItemPhoneAddTVPhone.setText(bean.getPhone());
		// Only an app_use of "1" shows as installed. A null or any other value shows the invite
		// text.
		String temp = "邀请";
		if(bean.getApp_use() != null && bean.getApp_use().equals("1"))
			temp = "已安装";
		holder.listItemPhoneAddTVIsuse.setText(temp);
		// The position goes on the button tag, so the listener of a recycled row reads the
		// position that row now shows.
		holder.listItemPhoneAddBtn.setTag(position);
		holder.listItemPhoneAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendAddPhoneBean tempbean = (FriendAddPhoneBean) getItem((Integer) v.getTag());
				preself.addAction(tempbean.getUsername(), tempbean.getPhone());
			}
		});
		// The button is visible only for contacts marked as installed.
		if(temp.equals("邀请")) {
			holder.listItemPhoneAddBtn.setVisibility(View.INVISIBLE);
		} else {
			holder.listItemPhoneAddBtn.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
