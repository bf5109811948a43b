/*
 * Binds friend-request rows: the avatar, the sender's name and the reason text. By status it shows
 * agree and refuse buttons ("0"), the text 已通过 (accepted, "1") or 已拒绝 (refused, "2"). Both buttons
 * call FriendNewListActivity.dealAction with the request's sid and "1" or "2", and that activity
 * reloads the list afterwards. Rows are recycled through a Holder in the view's tag. All three
 * action views are hidden at the start of each bind, so a recycled row shows only what the current
 * status needs. Null or any other status shows none of them.
 */
package com.calnedor.mc_golf.sliding.right;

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
import com.calnedor.mc_golf.bean.FriendNewListBean.FriendNewItemBean;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

public class FriendNewListAdapter extends BaseAdapter {

	private Context context;
	private List<FriendNewItemBean> datas;
	private FriendNewListActivity preself;

	public FriendNewListAdapter(Context context,
			List<FriendNewItemBean> datas,FriendNewListActivity preself) {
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
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.list_item_rightsliding_friend_new,
							null);
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.listItemRightSlidingIcon);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingTitle);
			holder.mReason = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingReason);
			holder.listItemFriendNewAgreeBtn = (Button) convertView
					.findViewById(R.id.listItemFriendNewAgreeBtn);
			holder.listItemFriendNewNoAgreeBtn = (Button) convertView
					.findViewById(R.id.listItemFriendNewNoAgreeBtn);
			holder.listItemFriendNewText = (TextView) convertView
					.findViewById(R.id.listItemFriendNewText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FriendNewItemBean map = (FriendNewItemBean) getItem(position);
		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bmp = loader.loadBitmapByUrl(map.getFace());
		if (bmp != null) {
			holder.mIcon.setImageBitmap(bmp);
		}
		holder.mTitle.setText(map.getS_name());
		holder.mReason.setText(map.getReason());
		// Hiding all three first is what keeps a reused row from still showing buttons or text
		// left over from another request.
		holder.listItemFriendNewAgreeBtn.setVisibility(View.GONE);
		holder.listItemFriendNewNoAgreeBtn.setVisibility(View.GONE);
		holder.listItemFriendNewText.setVisibility(View.GONE);
		// The null check comes first because the status may be missing; a null status skips all
		// three branches.
		if(map.getStatus()!=null&&map.getStatus().equals("0")){
			// The listener reads the position from the tag when clicked, so it acts on the item
			// bound to this row most recently.
			holder.listItemFriendNewAgreeBtn.setTag(position);
			holder.listItemFriendNewAgreeBtn.setVisibility(View.VISIBLE);
			holder.listItemFriendNewAgreeBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							FriendNewItemBean map = (FriendNewItemBean) getItem((Integer) arg0
									.getTag());
							// "1" sends an accept for this request's sid.
							preself.dealAction(map.getSid(),"1");
						}
					});
			holder.listItemFriendNewNoAgreeBtn.setTag(position);
			holder.listItemFriendNewNoAgreeBtn.setVisibility(View.VISIBLE);
			holder.listItemFriendNewNoAgreeBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							FriendNewItemBean map = (FriendNewItemBean) getItem((Integer) arg0
									.getTag());
							// "2" sends a refuse for this request's sid.
							preself.dealAction(map.getSid(),"2");
						}
					});
		}
		// These checks are separate ifs, but the values "0", "1" and "2" exclude one another, so
		// at most one branch runs per bind.
		if (map.getStatus()!=null&&map.getStatus().equals("1")) {
			holder.listItemFriendNewText.setVisibility(View.VISIBLE);
			holder.listItemFriendNewText.setText("已通过");
		}
		if (map.getStatus()!=null&&map.getStatus().equals("2")) {
			holder.listItemFriendNewText.setVisibility(View.VISIBLE);
			holder.listItemFriendNewText.setText("已拒绝");
		}
		return convertView;
	}

	private class Holder {
		private ImageView mIcon;
		private TextView mTitle;
		private TextView mReason;
		private Button listItemFriendNewAgreeBtn;
		private Button listItemFriendNewNoAgreeBtn;
		private TextView listItemFriendNewText;
	}
}
