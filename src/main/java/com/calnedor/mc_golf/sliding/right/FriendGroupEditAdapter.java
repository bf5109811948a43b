/*
 * Draws the edit screen's member grid from the activity's own list. Each position before the last
 * shows a friend's face, name and a delete badge, and the last position shows an add tile. Because
 * the list is shared, the activity's edits appear after notifyDataSetChanged. Badge taps call
 * delFriend with the item's position, and tile taps call addFriend. Views are recycled through a
 * Holder kept in the view's tag.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendGroupDetailBean;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

/**
 * 编辑分组页面适配器
 *
 */
public class FriendGroupEditAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The same object as context, kept with its concrete type so the click handlers can call
	 * delFriend and addFriend.
	 */
	private FriendGroupEditActivity preself;
	
	/**
	 * The same list instance as the activity's sourceList, so its size always includes the
	 * trailing add-tile item.
	 */
	private List<FriendGroupDetailBean.FriendGroupDetailItemBean> datas;

	public FriendGroupEditAdapter(FriendGroupEditActivity context,List<FriendGroupDetailBean.FriendGroupDetailItemBean> list) {
		this.preself = context;
		this.context = context;
		this.datas = list;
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
		// Ids are positions, which shift after a delete.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_group_add, null);
			holder.listItemGroupSelectIcon = (ImageView) convertView
					.findViewById(R.id.listItemGroupSelectIcon);
			holder.listItemGroupSelectTitle = (TextView) convertView
					.findViewById(R.id.listItemGroupSelectTitle);
            holder.listItemRedPoint = (Button)convertView.findViewById(R.id.listItemRedPoint);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

        final FriendGroupDetailBean.FriendGroupDetailItemBean map = (FriendGroupDetailBean.FriendGroupDetailItemBean) getItem(position);

        // A recycled view may last have shown either a member or the add tile, so the badge,
        // title, icon and click state are reset before filling.
        holder.listItemRedPoint.setVisibility(View.GONE);
		holder.listItemGroupSelectTitle.setText("");
        holder.listItemGroupSelectIcon.setOnClickListener(null);
        holder.listItemGroupSelectIcon.setClickable(false);
        holder.listItemGroupSelectIcon.setImageResource(R.drawable.face);
        // 最后一项为添加按钮
        if(position!=getCount()-1){
            holder.listItemRedPoint.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // A null bitmap leaves the default face set above.
            Bitmap defaultBitmap = imageLoader.loadBitmapByUrl(map.getFace());
            if(defaultBitmap!=null){
                holder.listItemGroupSelectIcon.setImageBitmap(defaultBitmap);
            }
            holder.listItemGroupSelectTitle.setText(map.getReal_name());
            // The position is stored on the badge and read back at click time instead of captured.
            holder.listItemRedPoint.setTag(position);
            holder.listItemRedPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    preself.delFriend((Integer) arg0.getTag());
                }
            });
        }else{
            Drawable db = context.getResources().getDrawable(R.drawable.aai);
            holder.listItemGroupSelectIcon.setImageDrawable(db);
            // Only the add tile's icon is clickable; member icons were set non-clickable above.
            holder.listItemGroupSelectIcon.setClickable(true);
            holder.listItemGroupSelectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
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
