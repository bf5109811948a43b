/*
 * Lists possible friends with avatar and name, and by each item's friend_status shows either a
 * status label or an add button. Tapping the avatar opens MemberInfoActivity with the item's id as
 * member_id. Tapping the add button hands the item to FriendAddActivity.showPopupMemberInfoView.
 * Rows are recycled through a Holder in the view's tag, so each bind sets the visibility of both
 * the label and the button.
 */
package com.calnedor.mc_golf.sliding.right;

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
import com.calnedor.mc_golf.bean.FriendMapbeListBean.FriendMapbeItemBean;
import com.calnedor.mc_golf.common.MemberInfoActivity;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

public class FriendMapbeListAdapter extends BaseAdapter {

	private Context context;
	private List<FriendMapbeItemBean> datas;
	/**
	 * Activity used to start the member screen and to show the add popup; context only supplies
	 * the inflater and the intent's target class.
	 */
	private FriendAddActivity preself;

	public FriendMapbeListAdapter(Context context,
			List<FriendMapbeItemBean> datas,FriendAddActivity preself) {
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

	// 重写getView

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {

			holder = new Holder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_rightsliding_team_and_friend,
					null);

			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.listItemRightSlidingIcon);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingTitle);
			holder.mAddBtn = (ImageButton) convertView
					.findViewById(R.id.listItemRightSlidingAddBtn);
			holder.mLabel = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingLabel);

			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}

		final FriendMapbeItemBean map = (FriendMapbeItemBean) getItem(position);

		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bmp = loader.loadBitmapByUrl(map.getUser_face());

		// When no bitmap comes back, the icon is reset to the default face.
		if (bmp != null) {
			holder.mIcon.setImageBitmap(bmp);
		} else {
			holder.mIcon.setImageResource(R.drawable.face);
		}
		// The listener captures this bind's item and is replaced on every bind, so a recycled row
		// opens the member it currently shows.
		holder.mIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context,MemberInfoActivity.class);
				intent.putExtra("member_id",map.getId());
	            preself.startActivity(intent);
			}
		});
		holder.mTitle.setText(map.getName());
		// Status mapping: "2" shows 已拒绝 (refused), "1" shows 已添加 (added), "-1" shows 等待验证
		// (awaiting verification). Each of these hides the add button. Any other value hides the
		// label and offers the add button.
		if (map.getFriend_status().equals("2")) {
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("已拒绝");
		} else if (map.getFriend_status().equals("1")) {
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("已添加");
		} else if (map.getFriend_status().equals("-1")) {
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("等待验证");
		} else {
			holder.mLabel.setVisibility(View.GONE);
			holder.mAddBtn.setVisibility(View.VISIBLE);
			// The add listener reads the position from the button's tag at click time, so the item
			// it passes on is the one bound most recently to this row.
			holder.mAddBtn.setTag(position);
			holder.mAddBtn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							FriendMapbeItemBean tempbean = (FriendMapbeItemBean) getItem((Integer) arg0.getTag());
							preself.showPopupMemberInfoView(tempbean);
						}

					});
		}
		return convertView;
	}

	private class Holder {
		private ImageView mIcon;
		private TextView mTitle;
		private ImageButton mAddBtn;
		private TextView mLabel;
	}
}
