/*
 * Lists friend candidates, each with an avatar, a name, and either a status label or an add button
 * chosen from friend_status. Tapping the avatar starts MemberInfoActivity from the owning
 * FriendAddActivity, with the candidate's id as "member_id". The status values "2", "1" and "-1"
 * each show a fixed label and hide the add button. Any other value shows the add button, whose tap
 * hands the row's item to the activity's showPopupMemberInfoView. Rows are recycled through a
 * Holder kept in the view tag.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.common.MemberInfoActivity;
import com.calnedor.mc_golf.bean.FriendMapbeListBean.FriendMapbeItemBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class FriendMapbeListAdapter extends BaseAdapter {

	private Context context;
	private List<FriendMapbeItemBean> datas;
	/**
	 * Owning activity, used to start the member-info screen and to open the add popup; context is
	 * used only for inflation and the intent's target class.
	 */
	private FriendAddActivity preself;
	
	public FriendMapbeListAdapter(Context context,List<FriendMapbeItemBean> datas,FriendAddActivity preself) {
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
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team_and_friend, null);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.listItemRightSlidingIcon);
			holder.mTitle = (TextView) convertView.findViewById(R.id.listItemRightSlidingTitle);
			holder.mAddBtn = (ImageButton) convertView.findViewById(R.id.listItemRightSlidingAddBtn);
			holder.mLabel = (TextView) convertView.findViewById(R.id.listItemRightSlidingLabel);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Final so the avatar listener can capture it; that listener is replaced on every bind, so
		// it always points at the row's current item.
		final FriendMapbeItemBean map = (FriendMapbeItemBean) getItem(position);
		Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(map.getUser_face());
		if(bitmap!=null){
			holder.mIcon.setImageBitmap(bitmap);
		}
		//弹出个人信息
		holder.mIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MemberInfoActivity.class);
				intent.putExtra("member_id", map.getId());
				preself.startActivity(intent);
			}
		});
		holder.mTitle.setText(map.getName());
		// Every branch sets both visibilities, so a recycled row never shows both the label and
		// the add button. friend_status is dereferenced here, so it must not be null.
		if(map.getFriend_status().equals("2")){
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("\u5df2\u62d2\u7edd");
		}else if(map.getFriend_status().equals("1")){
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("\u5df2\u6dfb\u52a0");
		}else if(map.getFriend_status().equals("-1")){
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("\u7b49\u5f85\u9a8c\u8bc1");
		}else{
			holder.mLabel.setVisibility(View.GONE);
			holder.mAddBtn.setVisibility(View.VISIBLE);
			// The position goes in the tag so the listener looks up the item at click time rather
			// than holding a reference from an earlier bind.
			holder.mAddBtn.setTag(position);
			holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FriendMapbeItemBean item = (FriendMapbeItemBean) getItem((Integer) v.getTag());
					preself.showPopupMemberInfoView(item);
				}
			});
		}
		
		return convertView;
	}
	
	private class Holder{
		private ImageView mIcon;
		private TextView mTitle;
		private ImageButton mAddBtn;
		private TextView mLabel;
	}

}
