/*
 * Binds team rows to a shared list and runs the join-request popup. getView shows a status label
 * for teams with a known status and an add button for the rest. Pressing add opens a PopupTeamAdd
 * inside a PopupWindow centered over the activity's nav bar. The popup's callbacks close it and,
 * on submit, pass the team id and reason to TeamAddActivity.addTeamAction.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.TeamAllListBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

/**
 * 球队列表适配器
 */
public class TeamAllListAdapter extends BaseAdapter implements
		PopupTeamAdd.PopupTeamAddInterface {
	/**
	 * The activity's sourceList itself, so count and items follow it after notifyDataSetChanged.
	 */
	private List<TeamAllListBean.TeamAllItemBean> datas;
	private Context context;
	// 弹出窗
	private PopupTeamAdd popupView;
	private PopupWindow popWinPw;
	
	/**
	 * The hosting activity, used to anchor the popup and to send the join request.
	 */
	private TeamAddActivity preself;
	
	public TeamAllListAdapter(Context context, List<TeamAllListBean.TeamAllItemBean> data,
			TeamAddActivity preself) {
		this.context = context;
		this.datas = data;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled rows reuse the Holder stored in the tag instead of looking up their views
		// again.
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
			holder.mLabel = (TextView) convertView
					.findViewById(R.id.listItemRightSlidingLabel);


			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		TeamAllListBean.TeamAllItemBean teamBean = (TeamAllListBean.TeamAllItemBean) getItem(position);

		// The icon is set only when ImageLoader returns a bitmap; after ImageThread posts 803, the
		// list redraws and this runs again.
		Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(teamBean.getLogo());
		if (bitmap != null) {
			holder.mIcon.setImageBitmap(bitmap);
		}
		holder.mTitle.setText(teamBean.getName());

		// 对按钮和状态进行规范化
		if (teamBean.getTeam_status().equals("2")) {
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("已拒绝");
		} else if (teamBean.getTeam_status().equals("1")) {
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("已添加");
		} else if (teamBean.getTeam_status().equals("-1")) {
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("等待验证");
		} else {
			holder.mLabel.setVisibility(View.GONE);
			holder.mAddBtn.setVisibility(View.VISIBLE);

			// 为每个cell绑定数据
			holder.mAddBtn.setTag(position);
			holder.mAddBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					TeamAllListBean.TeamAllItemBean teamBean = (TeamAllListBean.TeamAllItemBean) getItem((Integer)v.getTag());
					showCommentDailog(teamBean.getId());
				}
			});
		}
		return convertView;

	}

	/**
	 * 显示加队请求弹出窗口
	 */
	public void showCommentDailog(String team_id) {
		// Each click builds a new popup and window; popWinPw keeps only the latest one, which the
		// callbacks dismiss.
		popupView = new PopupTeamAdd(this.context, null,team_id);
		
		popupView.setPopupTeamAddInterface(this);
		popWinPw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Focusable so the popup's input can take the keyboard; ADJUST_RESIZE lets the window
		// resize when the keyboard appears.
		popWinPw.setFocusable(true);
		popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWinPw.showAtLocation((View) preself.findViewById(R.id.teamAddNavLayout),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void onPopupTeamAddCancelBtnClick() {
		popWinPw.dismiss();
	}
	
	@Override
	public void onPopupTeamAddSubmitBtnClick(String team_id,String contents){
		// Closes the popup before the request starts; the activity's handler shows the reply as a
		// dialog.
		popWinPw.dismiss();
		preself.addTeamAction(team_id,contents);
	}

	private class Holder {
		private ImageView mIcon;
		private TextView mTitle;
		private ImageButton mAddBtn;
		private TextView mLabel;
	}
}
