/*
 * Renders a team's members as list rows for TeamDetailActivity: avatar, name, an admin badge, a
 * call box and an optional selection checkbox. Tapping the avatar opens MemberInfoActivity for
 * that member. Tapping the call box asks for confirmation in a dialog and then starts a direct
 * phone call to the member's mobile number. The selection checkbox is shown only while the
 * activity's checkflag is set, and it reads and writes the activity's selmap, keyed by member id,
 * so ticks survive row recycling and the activity can collect them.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.common.MemberInfoActivity;
import com.calnedor.mc_golf.bean.TeamDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class TeamMembersAdapter extends BaseAdapter {

    private List<TeamDetailBean.TeamDetailBeanMemberItem> datas;
    private Context context;
    /**
     * Same object as context, kept with its concrete type to reach checkflag, selmap and
     * startActivity.
     */
    private TeamDetailActivity preself ;

    public TeamMembersAdapter(List<TeamDetailBean.TeamDetailBeanMemberItem> datas, TeamDetailActivity context){
        this.datas = datas;
        this.context = context;
        preself = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and reused; no holder is kept, so each view is looked up
            // again on every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team, null);
        }

        ImageView icon = (ImageView)convertView.findViewById(R.id.listItemRightSlidingIcon);
        TextView titleTV = (TextView)convertView.findViewById(R.id.listItemRightSlidingTitle);
        TextView adminTV = (TextView)convertView.findViewById(R.id.listItemRightSlidingAdmin);
        final CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.listItemRightSlidingCB);
        CheckBox callCheckBox = (CheckBox) convertView.findViewById(R.id.listItemRightSlidingCBCall);

        final TeamDetailBean.TeamDetailBeanMemberItem member = (TeamDetailBean.TeamDetailBeanMemberItem)getItem(position);

        // A null bitmap leaves the icon as it was.
        Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(member.getUser_face());
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        }
        // member is final and captured, so the listener opens the profile of the member this row
        // was last bound to.
        icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(context, MemberInfoActivity.class);
                intent.putExtra("member_id", member.getId());
                preself.startActivity(intent);
			}
		});
        titleTV.setText(member.getName());
        // is_admin 1 shows the admin drawable and 2 the fadmin drawable; anything else hides the
        // badge but keeps its space (INVISIBLE, not GONE).
        if (member.getIs_admin().equalsIgnoreCase("1")) {
        	adminTV.setVisibility(View.VISIBLE);
			adminTV.setBackgroundResource(R.drawable.admin);
		} else if (member.getIs_admin().equalsIgnoreCase("2")) {
			adminTV.setVisibility(View.VISIBLE);
			adminTV.setBackgroundResource(R.drawable.fadmin);
		} else {
			adminTV.setVisibility(View.INVISIBLE);
		}
        
        // The row position is stored as a tag, so the click looks up the member when it happens
        // rather than capturing it.
        callCheckBox.setTag(position);
        
        callCheckBox.setOnClickListener(new View.OnClickListener() {
			
        	
			@Override
			public void onClick(View v) {
				int pos = (Integer)v.getTag();
				final TeamDetailBean.TeamDetailBeanMemberItem data = (TeamDetailBean.TeamDetailBeanMemberItem)getItem(pos);
				// The call starts only when the dialog's confirm button is pressed. ACTION_CALL
				// dials without showing the dialer, which on Android needs the CALL_PHONE
				// permission.
				CustomView.showDialogSelect("确定要拨打电话吗？", context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(
								Intent.ACTION_CALL, 
								Uri.parse("tel:"+data.getMobile_phone()));
								context.startActivity(intent);
					}
				});
			}
		});
        
        checkBox.setVisibility(View.GONE);
        // checkflag is read on each bind, so toggling it needs notifyDataSetChanged before the
        // boxes appear or disappear.
        if(preself.checkflag)
        {
        	checkBox.setVisibility(View.VISIBLE);
        }
        
        // The previous listener is detached first, so restoring the state of a recycled view
        // does not write into the previous member's selection.
        checkBox.setOnCheckedChangeListener(null);
        // Boolean.TRUE.equals makes an id missing from selmap show as unchecked.
        checkBox.setChecked(Boolean.TRUE.equals(preself.selmap.get(member.getId())));
        checkBox.setTag(position);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override  
	        public void onCheckedChanged(CompoundButton v,boolean isChecked) {  
				
				// Resolves the member through the position tag set just above.
				final int pos = (Integer)v.getTag();
				TeamDetailBean.TeamDetailBeanMemberItem data = (TeamDetailBean.TeamDetailBeanMemberItem)getItem(pos);
				
				preself.selmap.put(data.getId(), isChecked);
				
	        }});
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
}
