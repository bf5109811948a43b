/*
 * Draws FriendGroupEditActivity's member list as grid cells. Every position except the last shows
 * a member's avatar, name and a delete button, and the last position is the add cell. Clicks are
 * passed to the activity's delFriend and addFriend, which change the shared list and refresh the
 * grid.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendGroupDetailBean.FriendGroupDetailItemBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class FriendGroupEditAdapter extends BaseAdapter{

	private Context context;
	private FriendGroupEditActivity preself;
	private List<FriendGroupDetailItemBean> datas;
	
	/**
	 * Keeps the caller's list object itself, so getCount and getItem reflect the activity's
	 * current contents.
	 */
	public FriendGroupEditAdapter(FriendGroupEditActivity self, List<FriendGroupDetailItemBean> d) {
		preself = self;
		context = self;
		datas = d;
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

		final Holder holder;
		// A recycled view carries its Holder in the tag, so findViewById runs only when a cell is
		// first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_add, null);
			holder.listItemGroupSelectIcon = (ImageView) convertView.findViewById(R.id.listItemGroupSelectIcon);
			holder.listItemGroupSelectTitle = (TextView) convertView.findViewById(R.id.listItemGroupSelectTitle);
			holder.listItemRedPoint = (Button) convertView.findViewById(R.id.listItemRedPoint);

			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		FriendGroupDetailItemBean itemBean = (FriendGroupDetailItemBean) getItem(position);
		// Clears state that a recycled view may carry from its previous position, since one cell
		// can switch between the member role and the add role.
		holder.listItemRedPoint.setVisibility(View.GONE);
		holder.listItemGroupSelectTitle.setText("");
		holder.listItemGroupSelectIcon.setOnClickListener(null);
		holder.listItemGroupSelectIcon.setClickable(false);
		// An empty list gives no cells, so the add cell appears only after the activity appends
		// its empty item.
		if(position != getCount()-1){
			holder.listItemRedPoint.setVisibility(View.VISIBLE);
			//设置图片
			Bitmap bm = ImageLoader.getInstance().loadBitmapByUrl(itemBean.getFace());
			if(bm != null){
				holder.listItemGroupSelectIcon.setImageBitmap(bm);
			}
			holder.listItemGroupSelectTitle.setText(itemBean.getReal_name());

			// The position is stored in the tag and read back on click, so the listener deletes
			// the row this view shows at that time.
			holder.listItemRedPoint.setTag(position);
			holder.listItemRedPoint.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer)v.getTag();
					preself.delFriend(i);
				}
			});

		}else{
			//向群组里面添加用户
			holder.listItemGroupSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.aai));
			holder.listItemGroupSelectIcon.setClickable(true);
			holder.listItemGroupSelectIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the add cell's icon is clickable; member icons had their listener
					// cleared above.
					preself.addFriend();
				}
			});
		}
		return convertView;
	}

	private class Holder {
		private ImageView listItemGroupSelectIcon;
		private TextView listItemGroupSelectTitle;
		private Button listItemRedPoint;
	}
}
