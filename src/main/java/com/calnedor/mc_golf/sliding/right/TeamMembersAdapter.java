/*
 * Binds team members for TeamDetailActivity. Each row shows a face bitmap or a default icon, the
 * name, a call checkbox, and an optional selection checkbox. Selection state lives in the
 * activity's selmap, keyed by member id, and the activity's checkflag decides whether the
 * selection boxes appear. Tapping the face opens MemberInfoActivity, and tapping call asks for
 * confirmation and then dials.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.TeamDetailBean.TeamDetailBeanMemberItem;
import com.calnedor.mc_golf.common.MemberInfoActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

/*
 * 球队成员界面的Adapter
 */
public class TeamMembersAdapter extends BaseAdapter {

	private List<TeamDetailBeanMemberItem> datas;
	private Context context;
    /**
     * The same object as context, typed so the adapter can reach checkflag and selmap and start
     * activities.
     */
    private TeamDetailActivity preself;
	
	public TeamMembersAdapter(List<TeamDetailBeanMemberItem> datas, TeamDetailActivity context) {
		super();
		this.datas = datas;
		this.context = context;
		this.preself = context;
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
		if (convertView == null) {
			// No holder is kept, so every call looks the child views up again on the recycled row.
			convertView = (View) LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.listItemRightSlidingIcon);
		TextView tv = (TextView) convertView.findViewById(R.id.listItemRightSlidingTitle);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.listItemRightSlidingCB);
        CheckBox cbCall = (CheckBox) convertView.findViewById(R.id.listItemRightSlidingCBCall);
		
		final TeamDetailBeanMemberItem map = (TeamDetailBeanMemberItem) getItem(position);
		ImageLoader imageLoader = ImageLoader.getInstance();
		Bitmap thumbnail = imageLoader.loadBitmapByUrl(map.getUser_face());
		if (thumbnail != null) {
			iv.setImageBitmap(thumbnail);
		} else {
			// When the loader returns no bitmap, the default face is set so a recycled row does
			// not keep another member's picture.
			iv.setImageResource(R.drawable.face);
		}
		iv.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) { //成员资料页面 ,将这个人的id 传递过去
              	Intent intent = new Intent();
            	intent.setClass(context, MemberInfoActivity.class);
            	intent.putExtra("member_id", map.getId());
            	preself.startActivity(intent);
            }
        });
		tv.setText(map.getName());
      
        //拨打电话按钮
        cbCall.setTag(position);
        cbCall.setVisibility(View.VISIBLE);
        cbCall.setOnClickListener(new OnClickListener() {
   			@Override
   			public void onClick(View v) {
   				// The position is read from the tag at click time rather than captured. This inner
   				// map shadows the outer one.
   				final TeamDetailBeanMemberItem map = (TeamDetailBeanMemberItem) getItem(((Integer)v.getTag()).intValue());
   				CustomView.showDialogSelect("确定要拨打电话吗？", context, new android.content.DialogInterface.OnClickListener() {
   					public void onClick(DialogInterface dialog, int which) {
   						dialog.dismiss();
   						// ACTION_CALL dials straight away and needs the CALL_PHONE permission; the
   						// number is appended to "tel:" as stored.
   						Intent my = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + map.getMobile_phone()));
   						context.startActivity(my);
	    			}
	    		});
   			}
   		});
        
        //默认多选框隐藏
        cb.setVisibility(View.GONE);
        // Visibility is reset to GONE first, so a recycled row shows the box only while checkflag
        // is set.
        if(preself.checkflag) cb.setVisibility(View.VISIBLE);
        // The old listener is removed before setChecked; otherwise restoring the state of a
        // recycled row would fire it and write into selmap for the row it showed before.
        cb.setOnCheckedChangeListener(null);
        // A missing entry counts as unchecked, because Boolean.TRUE.equals(null) is false.
        cb.setChecked(Boolean.TRUE.equals(preself.selmap.get(map.getId())));
        cb.setTag(position);
        cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        	
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				final TeamDetailBeanMemberItem _map = (TeamDetailBeanMemberItem) getItem(((Integer)buttonView.getTag()).intValue());
				preself.selmap.put(_map.getId(), isChecked);
			}
		});
       
		return convertView;
	}
}
