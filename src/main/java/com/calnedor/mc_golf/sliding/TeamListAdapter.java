/*
 * Supplies rows for a team list in RightFragment, one row per TeamItemBean in the given list.
 * getView reuses recycled rows through a Holder tag and fills in the logo, the name and a mail
 * icon that shows whether the team has new messages. The icon button opens MyTeamListActivity for
 * that row's team, with the result returned to the fragment. The list is kept by reference, not
 * copied.
 */
package com.calnedor.mc_golf.sliding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.TeamListBean;
import com.calnedor.mc_golf.activities.sliding.RightFragment;
import com.calnedor.mc_golf.activities.sliding.left.MyTeamListActivity;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class TeamListAdapter extends BaseAdapter {

	private Context context;
	private RightFragment preself;
	private List<TeamListBean.TeamItemBean> datas;

	public TeamListAdapter(RightFragment preself, List<TeamListBean.TeamItemBean> datas) {
		// The context comes from the fragment's activity at construction, so the fragment must
		// already be attached.
		this.context = preself.getActivity();
		this.preself = preself;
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
		// The position doubles as the id, so ids follow list order rather than the team.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row view is inflated and its Holder is stored in the tag; recycled views reuse the
		// cached lookups.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_rightsliding_team_and_friend, null);
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.listItemRightSlidingIcon);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingTitle);
			holder.mAddBtn = (ImageButton) convertView
					.findViewById(R.id.listItemRightSlidingAddBtn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final TeamListBean.TeamItemBean map = (TeamListBean.TeamItemBean) getItem(position);

		/*-- 显示Logo begin --*/
		ImageLoader loader = ImageLoader.getInstance();  
		// The icon is set only when the loader returns a bitmap.
		Bitmap bmp = loader.loadBitmapByUrl(map.getLogo());
		if(bmp != null) {
			holder.mIcon.setImageBitmap(bmp);
		}
		/*-- 显示Logo end --*/
		
		holder.mTitle.setText(map.getName());
		
		// Reset to the empty-mail icon first because views are recycled; new_msg must be an
		// integer above 0 to switch, e.g. "3" shows mail, while "0" or "abc" do not.
		holder.mAddBtn.setBackgroundResource(R.drawable.icon_mail_no);
		if(BaseUtils.isInteger(map.getNew_msg()) && (Integer.parseInt(map.getNew_msg()) > 0)) {
			holder.mAddBtn.setBackgroundResource(R.drawable.icon_mail_yes);
		}
		// The position is stored on the button so the listener reads the row at click time from
		// the tag.
		holder.mAddBtn.setTag(position);
		holder.mAddBtn.setVisibility(View.VISIBLE);
		holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final TeamListBean.TeamItemBean map = (TeamListBean.TeamItemBean) getItem((Integer)v.getTag());
						Intent intent = new Intent();
						intent.putExtra("team_id", map.getTeam_id()); 
						intent.setClass(context,MyTeamListActivity.class);
						// Started from the fragment so that the fragment's onActivityResult
						// receives request code 0.
						preself.startActivityForResult(intent, 0);
					}
				});

		return convertView;
	}

	/**
	 * Static, so setting it through any adapter instance replaces it for every instance.
	 */
	private static  TeamAddInterface teamAddInterface;
	
	public void setTeamAddInterface(TeamAddInterface teamAddInterface) {
		TeamListAdapter.teamAddInterface = teamAddInterface;
	}

	/** 加入团队 */
	public static interface TeamAddInterface {
		void onTeamAdd(String str);
	}
	private class Holder {
		private ImageView mIcon;
		private TextView mTitle;
		private ImageButton mAddBtn;
	}

}
