/*
 * Shows one row per FriendAddPhoneBean in the list that ContactSelectActivity fills, with the text
 * "name phone", the icon hidden and an add button visible. The button's tag carries the row
 * position, so a click looks up the contact at that index and passes its name and phone to the
 * activity's addAction.
 */
package com.calnedor.mc_golf.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendAddPhoneBean;

import java.util.List;

public class ContactSelectAdapter extends BaseAdapter {
	
	private Context context;
	private List<FriendAddPhoneBean> datas;
	
	private ContactSelectActivity preself = null;
	
	public ContactSelectAdapter(Context context, List<FriendAddPhoneBean> datas, ContactSelectActivity preself) {
		this.context = context;
		// Held by reference, so the activity's changes appear after notifyDataSetChanged.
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
		
		Holder holder ;
		if(convertView == null){
			holder = new Holder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team_and_friend, null);
			
			holder.mIcon = (ImageView) convertView.findViewById(R.id.listItemRightSlidingIcon);
			holder.mTitle = (TextView) convertView.findViewById(R.id.listItemRightSlidingTitle);
			holder.mAddBtn = (ImageButton) convertView.findViewById(R.id.listItemRightSlidingAddBtn);
			
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		FriendAddPhoneBean map = (FriendAddPhoneBean) getItem(position);
		
		holder.mIcon.setVisibility(View.GONE);
		holder.mTitle.setText(map.getUsername()+" "+map.getPhone());
		holder.mAddBtn.setVisibility(View.VISIBLE);
		// The position is read back on click and looked up then, so the row returns whatever
		// contact sits at that index at click time.
		holder.mAddBtn.setTag(position);
		
		holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendAddPhoneBean tempbean = (FriendAddPhoneBean) getItem((Integer) v.getTag());
				preself.addAction(tempbean.getUsername(),tempbean.getPhone());
			}
		});
		
		return convertView;
	}
	private class Holder {
		private ImageView mIcon;
		private TextView mTitle;
		private ImageButton mAddBtn;
	}
}
