/*
 * Renders friend requests with an avatar, the sender's name, a reason, and either accept and
 * reject buttons or a result text, depending on status. Each bind first hides all three controls.
 * Then status "0" shows both buttons, "1" and "2" each show a text label, and null or any other
 * value leaves all three hidden. A button tap looks up the item through the position tag and calls
 * the activity's dealAction with the item's sid and "1" for accept or "2" for reject; the activity
 * then reloads the list.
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
import com.calnedor.mc_golf.bean.FriendNewListBean.FriendNewItemBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class FriendNewListAdapter extends BaseAdapter {

	private Context context;
	private List<FriendNewItemBean> datas;
	/**
	 * The activity that sends the accept or reject request and then refreshes this adapter's list.
	 */
	private FriendNewListActivity preself;
	
	public FriendNewListAdapter(Context context,List<FriendNewItemBean> datas,FriendNewListActivity preself) {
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
		// Inflates only when no recycled view is given, caching the child views in a Holder tag.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_friend_new, null);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.listItemRightSlidingIcon);
			holder.mTitle = (TextView) convertView.findViewById(R.id.listItemRightSlidingTitle);
			holder.mReason = (TextView) convertView.findViewById(R.id.listItemRightSlidingReason);
			holder.listItemFriendNewAgreeBtn = (Button) convertView.findViewById(R.id.listItemFriendNewAgreeBtn);
			holder.listItemFriendNewNoAgreeBtn = (Button) convertView.findViewById(R.id.listItemFriendNewNoAgreeBtn);
			holder.listItemFriendNewText = (TextView) convertView.findViewById(R.id.listItemFriendNewText);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		final FriendNewItemBean item = (FriendNewItemBean) getItem(position);
		Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(item.getFace());
		if(bitmap!=null){
			holder.mIcon.setImageBitmap(bitmap);
		}
		holder.mTitle.setText(item.getS_name());
		holder.mReason.setText(item.getReason());
		// Hiding all three first is needed because rows are recycled; otherwise a row for an
		// answered request could keep the buttons of a pending one.
		holder.listItemFriendNewAgreeBtn.setVisibility(View.GONE);
		holder.listItemFriendNewNoAgreeBtn.setVisibility(View.GONE);
		holder.listItemFriendNewText.setVisibility(View.GONE);
		//待处理
		if(item.getStatus()!=null && item.getStatus().equals("0")){
			// The position tag is read at click time, so a recycled button acts on the row it
			// currently shows.
			holder.listItemFriendNewAgreeBtn.setTag(position);
			holder.listItemFriendNewAgreeBtn.setVisibility(View.VISIBLE);
			holder.listItemFriendNewAgreeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FriendNewItemBean item = (FriendNewItemBean) getItem((Integer)v.getTag());
					// The reply to dealAction triggers a full reload, which rebuilds this row with
					// its new status.
					preself.dealAction(item.getSid(), "1");
				}
			});
			holder.listItemFriendNewNoAgreeBtn.setTag(position);
			holder.listItemFriendNewNoAgreeBtn.setVisibility(View.VISIBLE);
			holder.listItemFriendNewNoAgreeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FriendNewItemBean item = (FriendNewItemBean) getItem((Integer)v.getTag());
					// Same path as accept, but with status "2".
					preself.dealAction(item.getSid(), "2");
				}
			});
		}
		//已通过
		if(item.getStatus()!=null && item.getStatus().equals("1")){
			// The status checks are separate ifs, but the values exclude each other, so at most
			// one of them sets the text.
			holder.listItemFriendNewText.setVisibility(View.VISIBLE);
			holder.listItemFriendNewText.setText("\u5df2\u901a\u8fc7");
		}
		//已拒绝
		if(item.getStatus()!=null && item.getStatus().equals("2")){
			holder.listItemFriendNewText.setVisibility(View.VISIBLE);
			holder.listItemFriendNewText.setText("\u5df2\u62d2\u7edd");
		}
		
		return convertView;
	}
	
	/**
	 * Cached child views of one row, stored as the row view's tag.
	 */
	private class Holder{
		private ImageView mIcon;
		private TextView mTitle;
		private TextView mReason;
		private Button listItemFriendNewAgreeBtn;
		private Button listItemFriendNewNoAgreeBtn;
		private TextView listItemFriendNewText;
	}

}
