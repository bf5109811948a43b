/*
 * Binds team members to grid cells for TeamManageActivity: avatar, name with an admin icon drawn
 * to its left, and a tick image showing selection. Cell views are cached in a Holder kept as the
 * cell's plain tag. The tick view is also stored under the team_manage_member_tag_1 key so the
 * activity's click handler can toggle it directly. The selection map is the activity's own
 * instance; this adapter only reads it and rewrites every shown field on each bind.
 */
package com.calnedor.mc_golf.activities.sliding.right;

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
import com.calnedor.mc_golf.bean.TeamDetailBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;
import java.util.Map;

public class TeamMembersManageAdapter extends BaseAdapter {

    private List<TeamDetailBean.TeamDetailBeanMemberItem> datas;
    private Context context;
    /**
     * Member id to selected flag; an id missing from the map counts as not selected.
     */
    private Map<String, Boolean> selmap;

    public TeamMembersManageAdapter(List<TeamDetailBean.TeamDetailBeanMemberItem> datas, Context context, Map<String, Boolean> selmap){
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

    /**
     * Filled once per inflated cell and reused when the cell is recycled.
     */
    private class Holder {
    	private ImageView mThumbIV, mSelectedIV;
        private TextView mNameTV;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
            		R.layout.list_item_team_manage, null);
            holder = new Holder();
            holder.mThumbIV = (ImageView) convertView.findViewById(R.id.listItemTeamManageThumbIV);
            holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemTeamManageNameTV);
            holder.mSelectedIV = (ImageView) convertView.findViewById(R.id.listItemTeamManageSelectedIV);
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
        // TeamManageActivity's onItemClick reads this keyed tag to flip the tick without a rebind.
        convertView.setTag(R.id.team_manage_member_tag_1, holder.mSelectedIV);
        TeamDetailBean.TeamDetailBeanMemberItem member = (TeamDetailBean.TeamDetailBeanMemberItem)getItem(position);
        
        Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(member.getUser_face());
        if (bitmap != null) {
        	holder.mThumbIV.setImageBitmap(bitmap);
        } else {
        	// Cleared when no bitmap is available, so the cell does not show a previous member's
        	// avatar.
        	holder.mThumbIV.setImageDrawable(null);
        }
        // The tick shows this member's entry in the activity's selection, not the recycled cell's
        // last one.
        holder.mSelectedIV.setVisibility(Boolean.TRUE.equals(selmap.get(member.getId())) ? View.VISIBLE : View.GONE);
        // is_admin 1 uses team_manage1 and 2 uses team_manage2; the compare is case-sensitive.
        if (member.getIs_admin().equals("1")) {
        	Drawable drawable = this.context.getResources().getDrawable(R.drawable.team_manage1);
        	// setCompoundDrawables draws nothing useful without bounds, so they are set to the
        	// drawable's minimum size first.
        	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        	holder.mNameTV.setCompoundDrawables(drawable, null, null, null);
		} else if (member.getIs_admin().equals("2")) {
			Drawable drawable = this.context.getResources().getDrawable(R.drawable.team_manage2);
        	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        	holder.mNameTV.setCompoundDrawables(drawable, null, null, null);
		} else {
			// a recycled view may still carry another member's admin icon
			holder.mNameTV.setCompoundDrawables(null, null, null, null);
		}
		holder.mNameTV.setText(member.getName());
		
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
