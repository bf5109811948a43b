/*
 * Binds the member cells of TeamManageActivity's grid: a thumbnail, the name with an admin badge
 * chosen by is_admin, and a tick whose visibility comes from the shared selmap. A Holder caches
 * the child views per cell. Each cell also exposes its tick view under tag
 * team_manage_member_tag_1, so the activity's click listener can toggle it directly.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.TeamDetailBean.TeamDetailBeanMemberItem;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;
import java.util.Map;

/*
 * 球队成员管理界面的Adapter
 */
public class TeamMembersManageAdapter extends BaseAdapter {

	private List<TeamDetailBeanMemberItem> datas;
	private Context context;
	/**
	 * The activity's own map instance; the adapter only reads it, while the activity writes it.
	 */
	private Map<String, Boolean> selmap;
	
	public TeamMembersManageAdapter(List<TeamDetailBeanMemberItem> datas,
			Context context, Map<String, Boolean> selmap) {
		super();
		this.datas = datas;
		this.context = context;
		this.selmap = selmap;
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
		Holder holder;
		if (convertView == null) {
			convertView = (View) LayoutInflater.from(context)
					.inflate(R.layout.list_item_team_manage, null);
			holder = new Holder();
			holder.mThumbIV = (ImageView) convertView.findViewById(R.id.listItemTeamManageThumbIV);
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemTeamManageNameTV);
			holder.mSelectedIV = (ImageView) convertView.findViewById(R.id.listItemTeamManageSelectedIV);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// setTag with a key is stored apart from the plain setTag(holder), so both tags coexist.
		// It is refreshed on every call.
		convertView.setTag(R.id.team_manage_member_tag_1, holder.mSelectedIV);
		final TeamDetailBeanMemberItem itemBean = (TeamDetailBeanMemberItem) getItem(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		Bitmap thumbnail = imageLoader.loadBitmapByUrl(itemBean.getUser_face());
		if (thumbnail != null) {
			holder.mThumbIV.setImageBitmap(thumbnail);
		} else {
			// Clearing the image keeps a recycled cell from showing the previous member's face.
			holder.mThumbIV.setImageDrawable(null);
		}
		// The tick shows this member's entry in the activity's selection, not the recycled cell's
		// last one.
		holder.mSelectedIV.setVisibility(Boolean.TRUE.equals(selmap.get(itemBean.getId())) ? View.VISIBLE : View.GONE);
		// "1" selects team_manage1, "2" selects team_manage2, and anything else clears the badge.
		// A null is_admin would throw here. setBounds is needed because setCompoundDrawables draws
		// with the bounds as given.
		if (itemBean.getIs_admin().equals("1")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.team_manage1);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.mNameTV.setCompoundDrawables(drawable, null, null, null);
		}
		else if (itemBean.getIs_admin().equals("2")) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.team_manage2);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			holder.mNameTV.setCompoundDrawables(drawable, null, null, null);
		}
		else {
			//复用的视图清除之前的管理标识
			holder.mNameTV.setCompoundDrawables(null, null, null, null);
		}
		holder.mNameTV.setText(itemBean.getName());
		return convertView;
	}

	/**
	 * Filled once per inflated cell and reused through convertView's plain tag.
	 */
	private class Holder{
		private ImageView mThumbIV;
		private TextView mNameTV;
		private ImageView mSelectedIV;
	}
}
