/*
 * Shows each group-select item as a row with an avatar, a name and a checkbox, and toggles the
 * item's choice flag when the checkbox is tapped. getView reuses rows through a Holder stored as
 * the view's tag. The checkbox state comes from the item's is_choose value, where only "1" means
 * checked. On a tap, the listener reads the row position back from the checkbox tag, flips
 * is_choose between "0" and "1", and writes the item into the owning activity's sourceList at that
 * same index, so that list must line up by index with datas.
 */
package com.calnedor.mc_golf.activities.sliding.right;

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
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class FriendGroupSelectAdapter extends BaseAdapter {

	private Context context;
	private List<FriendGroupSelectItemBean> datas;
	/**
	 * Owning activity, kept so the checkbox listener can reach its sourceList; the same object is
	 * also the context used for inflation.
	 */
	private FriendGroupSelectActivity preself;
	
	public FriendGroupSelectAdapter(FriendGroupSelectActivity context,List<FriendGroupSelectItemBean> datas) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated only when no recycled view is passed in; the looked-up children
		// are cached in a Holder tag so scrolling skips findViewById.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_select, null);
			holder.listItemGroupSelectIcon = (ImageView) convertView.findViewById(R.id.listItemGroupSelectIcon);
			holder.listItemGroupSelectTitle = (TextView) convertView.findViewById(R.id.listItemGroupSelectTitle);
			holder.listItemGroupSelectCB = (CheckBox) convertView.findViewById(R.id.listItemGroupSelectCB);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		final FriendGroupSelectItemBean item = (FriendGroupSelectItemBean) getItem(position);
		Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(item.getFace());
		if(bitmap!=null){
			holder.listItemGroupSelectIcon.setImageBitmap(bitmap);
		}
		holder.listItemGroupSelectTitle.setText(item.getReal_name());
		//是否选中
		holder.listItemGroupSelectCB.setChecked(false);
		if(item.getIs_choose().equals("1")){
			holder.listItemGroupSelectCB.setChecked(true);
		}
		
		// The position is stored on the checkbox instead of being captured, because the same
		// checkbox is rebound to other positions as rows are recycled; the listener reads whatever
		// tag is current when clicked.
		holder.listItemGroupSelectCB.setTag(position);
		holder.listItemGroupSelectCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FriendGroupSelectItemBean item = (FriendGroupSelectItemBean) getItem((Integer)v.getTag());
				List<FriendGroupSelectItemBean> sourceList = preself.sourceList;
				//改变选中状态
				if(item.getIs_choose().equals("0")){
					item.setIs_choose("1");
				}else{
					// Any value other than "0", including "1", becomes "0".
					item.setIs_choose("0");
				}
				// Writes the tapped item back at the same index; the next line assigns the same
				// list reference back to the activity.
				sourceList.set((Integer)v.getTag(), item);
				preself.sourceList = sourceList;
			}
		});
		
		return convertView;
	}

	private class Holder{
		private ImageView listItemGroupSelectIcon;
		private TextView listItemGroupSelectTitle;
		private CheckBox listItemGroupSelectCB;
	}
	
}
