/*
 * Binds a list of team join requests into list rows, each showing the applicant's real name, team
 * name, reason and formatted join time, with approve and reject buttons. Rows are inflated once
 * and then reused through a Holder kept in the row view's tag. Each button stores its row position
 * in its own tag. On click, the adapter looks the item up again and passes its member id to the
 * owning activity's dealAction, with "pass" or "nopass". The list given to the constructor is kept
 * by reference and read on every call.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.TeamNewListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class TeamNewListAdapter extends BaseAdapter {
	private Context context;
	private List<TeamNewListBean.TeamNewItemBean> datas;
	private TeamNewListActivity preself;
	
	public TeamNewListAdapter(Context context, List<TeamNewListBean.TeamNewItemBean> datas,
			TeamNewListActivity preself) {
		super();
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
		// The row position doubles as the id, so an id follows the slot rather than the request
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a newly inflated row needs its children looked up; a recycled row already carries
		// its Holder in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team_new, null);
			holder.listItemRightSlidingTeamUser = (TextView) convertView.findViewById(R.id.listItemRightSlidingTeamUser);
			holder.listItemRightSlidingTeamName = (TextView) convertView.findViewById(R.id.listItemRightSlidingTeamName);
			holder.listItemRightSlidingTeamReason = (TextView) convertView.findViewById(R.id.listItemRightSlidingTeamReason);
			holder.listItemRightSlidingTeamTime = (TextView) convertView.findViewById(R.id.listItemRightSlidingTeamTime);
			holder.listItemTeamNewAgreeBtn = (Button) convertView.findViewById(R.id.listItemTeamNewAgreeBtn);
			holder.listItemTeamNewNoAgreeBtn = (Button) convertView.findViewById(R.id.listItemTeamNewNoAgreeBtn);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		TeamNewListBean.TeamNewItemBean item = (TeamNewListBean.TeamNewItemBean)getItem(position);
		holder.listItemRightSlidingTeamUser.setText(item.getReal_name());
		holder.listItemRightSlidingTeamName.setText(item.getTeam_name());
		holder.listItemRightSlidingTeamReason.setText(item.getSign_reason());
		holder.listItemRightSlidingTeamTime.setText(TimeUtils.getDate3(item.getJoin_time()));
		// Both tags and listeners are reset on every bind, because a recycled row's buttons may
		// last have served a different position.
		holder.listItemTeamNewAgreeBtn.setTag(position);
		holder.listItemTeamNewAgreeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the tag set at the most recent bind, not from the
				// enclosing method's parameter.
				int position = (Integer)v.getTag();
				TeamNewListBean.TeamNewItemBean item = (TeamNewListBean.TeamNewItemBean)getItem(position);
				preself.dealAction(item.getMember_id(), "pass");
			}
		});
		holder.listItemTeamNewNoAgreeBtn.setTag(position);
		holder.listItemTeamNewNoAgreeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = (Integer)v.getTag();
				TeamNewListBean.TeamNewItemBean item = (TeamNewListBean.TeamNewItemBean)getItem(position);
				preself.dealAction(item.getMember_id(), "nopass");
			}
		});
		return convertView;
	}
	
	/**
	 * Holds one row's child views so that findViewById runs only once per inflated row.
	 */
	private class Holder{
		private TextView listItemRightSlidingTeamUser;
		private TextView listItemRightSlidingTeamName;
		private TextView listItemRightSlidingTeamReason;
		private TextView listItemRightSlidingTeamTime;
		private Button listItemTeamNewAgreeBtn;
		private Button listItemTeamNewNoAgreeBtn;
	}
}
