/*
 * Binds a list of group-selection items to rows that show an avatar, a name and a check box, and
 * writes each check-box tap back into the item's is_choose flag as "1" or "0". Rows are recycled
 * through a Holder kept in the view's tag, so every bind sets each field again. The click listener
 * finds the item by the position stored on the check box. It then puts the item back into the
 * activity's sourceList at that same index, so that list and this adapter's list are expected to
 * line up position for position.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendGroupSelectBean.FriendGroupSelectItemBean;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

public class FriendGroupSelectAdapter extends BaseAdapter {

	private Context context;
	private List<FriendGroupSelectItemBean> datas;
	/**
	 * Points at the same activity as context, but typed so the click listener can reach its
	 * sourceList field.
	 */
	private FriendGroupSelectActivity preself;

	public FriendGroupSelectAdapter(FriendGroupSelectActivity context,
			List<FriendGroupSelectItemBean> datas) {
		this.preself = context;
		this.context = context;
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
		return position;
	}

	// 重写getView

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {

			holder = new Holder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_group_select, null);

			holder.listItemGroupSelectIcon = (ImageView) convertView
					.findViewById(R.id.listItemGroupSelectIcon);
			holder.listItemGroupSelectTitle = (TextView) convertView
					.findViewById(R.id.listItemGroupSelectTitle);
			holder.listItemGroupSelectCB = (CheckBox) convertView
					.findViewById(R.id.listItemGroupSelectCB);
			convertView.setTag(holder);

		} else {

			holder = (Holder) convertView.getTag();
		}

		final FriendGroupSelectItemBean map = (FriendGroupSelectItemBean) getItem(position);

		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bmp = loader.loadBitmapByUrl(map.getFace());

		// When no bitmap comes back, the icon is reset to the default face.
		if (bmp != null) {
			holder.listItemGroupSelectIcon.setImageBitmap(bmp);
		} else {
			holder.listItemGroupSelectIcon.setImageResource(R.drawable.face);
		}
		holder.listItemGroupSelectTitle.setText(map.getReal_name());

		// Cleared first because a recycled row may still show the previous item's check; only "1"
		// turns it on, so any other value leaves it unchecked.
		holder.listItemGroupSelectCB.setChecked(false);
		if (map.getIs_choose().equals("1")) {
			holder.listItemGroupSelectCB.setChecked(true);
		}

		// The position is written on every bind, so the listener reads the row's current item at
		// click time, not the one the row showed when it was first inflated.
		holder.listItemGroupSelectCB.setTag(position);
		holder.listItemGroupSelectCB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FriendGroupSelectItemBean map = (FriendGroupSelectItemBean) getItem((Integer) arg0.getTag());
				List<FriendGroupSelectItemBean> sourceList = preself.sourceList;
				// Flips the flag: "0" becomes "1", and anything else, "1" included, becomes "0".
				// The check box has already toggled itself, so the flag follows what the user
				// sees.
				if(map.getIs_choose().equals("0")){
					map.setIs_choose("1");
				}else{
					map.setIs_choose("0");
				}
				// Stores the item at the same index in the activity's list; if that list is the
				// one this adapter was built with, this just sets the same object in place.
				sourceList.set((Integer) arg0.getTag(),map);
				preself.sourceList = sourceList;
			}

		});

		return convertView;
	}

	private class Holder {
		private ImageView listItemGroupSelectIcon;
		private TextView listItemGroupSelectTitle;
		private CheckBox listItemGroupSelectCB;
	}
}
