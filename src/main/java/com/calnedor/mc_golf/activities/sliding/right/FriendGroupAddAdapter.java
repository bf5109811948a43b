/*
 * Binds FriendGroupAddActivity's member list to a grid. Each friend is drawn as avatar, name and
 * delete button, and the last position as an add button. The adapter holds the activity itself so
 * its click handlers can call delFriend with the cell's position or addFriend.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendGroupSelectBean.FriendGroupSelectItemBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class FriendGroupAddAdapter extends BaseAdapter {
	private Context context;
	private List<FriendGroupSelectItemBean> datas;

	private class Holder {
		private ImageView listItemGroupSelectIcon;
		private TextView listItemGroupSelectTitle;
		private Button listItemRedPoint;

	}

	private FriendGroupAddActivity preself;
	
	public FriendGroupAddAdapter(FriendGroupAddActivity self,
			List<FriendGroupSelectItemBean> datas) {
		this.preself = self;
		this.context = self;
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
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new cell inflates the layout and caches its three views in a Holder set as the tag. A
		// recycled cell reuses that tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_group_add, null);
			holder.listItemGroupSelectIcon = (ImageView) convertView
			.findViewById(R.id.listItemGroupSelectIcon);
			holder.listItemGroupSelectTitle = (TextView) convertView
			.findViewById(R.id.listItemGroupSelectTitle);
			holder.listItemRedPoint = (Button) convertView
			.findViewById(R.id.listItemRedPoint);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		FriendGroupSelectItemBean itemBean = (FriendGroupSelectItemBean) getItem(position);

		// These are reset on every bind because a recycled cell may have shown a friend or the add
		// cell before.
		holder.listItemRedPoint.setVisibility(View.GONE);
		holder.listItemGroupSelectTitle.setText("");
		

		
		// The last cell is the "add friend" button; every other cell is a selected friend
		if (position != (getCount() - 1)) {
			holder.listItemRedPoint.setVisibility(View.VISIBLE);
			// Clearing the listener and clickability undoes any add-cell binding left on a
			// recycled view.
			holder.listItemGroupSelectIcon.setOnClickListener(null);
			holder.listItemGroupSelectIcon.setClickable(false);
			Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(
					itemBean.getFace());
			if (bitmap != null) {
				holder.listItemGroupSelectIcon.setImageBitmap(bitmap);
			}
			
			holder.listItemGroupSelectTitle.setText(itemBean.getReal_name());
			
			// The position is stored on the button and read at click time, so delFriend receives
			// the index from this cell's latest binding.
			holder.listItemRedPoint.setTag(position);
			holder.listItemRedPoint.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					preself.delFriend((Integer) v.getTag());
				}
			});
		}else {
			// The add cell gets a fixed drawable and a clickable icon, and its delete button stays
			// hidden from the reset above.
			holder.listItemGroupSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.aai));
			holder.listItemGroupSelectIcon.setClickable(true);
			holder.listItemGroupSelectIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					preself.addFriend();
				}
			});
		}
		

		return convertView;
	}

}
