/*
 * Binds team rows for the join screen and runs the popup in which a join reason is typed. getView
 * shows each team's logo, or the default face image when ImageLoader returns none, its name, and
 * either a status label or an add button depending on team_status. Pressing add opens a
 * PopupTeamAdd. Its submit callback closes the window and hands the team id and reason to
 * TeamAddActivity.addTeamAction, while cancel only closes it.
 */
package com.calnedor.mc_golf.sliding.right;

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
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

/**
 * 绿荫队适配器
 */
public class TeamAllListAdapter extends BaseAdapter implements PopupTeamAdd.PopupTeamAddInterface {

	/**
	 * Replaced on each showCommentDailog call; both popup callbacks dismiss whichever window was
	 * opened last.
	 */
	private PopupWindow popWinPw; // 加入的内容界面
	private PopupTeamAdd popupView; // 加入的内容界面
	private Context context;
	/**
	 * Same list object the activity fills, so counts and items follow that list directly.
	 */
	private List<TeamAllListBean.TeamAllItemBean> datas;
	private TeamAddActivity preself;

	public TeamAllListAdapter(Context context,
			List<TeamAllListBean.TeamAllItemBean> list, TeamAddActivity activity) {
		super();
		this.context = context;
		this.datas = list;
		this.preself = activity;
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
		// The position doubles as the id; rows carry no stable id.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are inflated once and then reused through convertView, with the Holder kept in the
		// tag to skip repeated findViewById calls.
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

		TeamAllListBean.TeamAllItemBean map = (TeamAllListBean.TeamAllItemBean) getItem(position);

		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bmp = loader.loadBitmapByUrl(map.getLogo());
		if (bmp != null) {
			holder.mIcon.setImageBitmap(bmp);
		} else {
			holder.mIcon.setImageResource(R.drawable.face);
		}

		holder.mTitle.setText(map.getName());

		// Status strings: 2 rejected, 1 added, -1 awaiting approval; any other value shows the add
		// button instead of a label.
		if (map.getTeam_status().equals("2")) {// 2-已拒绝
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("已拒绝");
		} else if (map.getTeam_status().equals("1")) {// 1-已添加；
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("已添加");
		} else if (map.getTeam_status().equals("-1")) {// -1-等待验证
			holder.mLabel.setVisibility(View.VISIBLE);
			holder.mAddBtn.setVisibility(View.GONE);
			holder.mLabel.setText("等待验证");
		} else {// 未添加；
			holder.mLabel.setVisibility(View.GONE);
			holder.mAddBtn.setVisibility(View.VISIBLE);
			// The listener reads the position back from the tag at click time to pick the item
			// this row currently shows.
			holder.mAddBtn.setTag(position);
			holder.mAddBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TeamAllListBean.TeamAllItemBean tempbean = (TeamAllListBean.TeamAllItemBean) getItem((Integer) v
							.getTag());
					showCommentDailog(tempbean.getId());
				}
			});
		}
		return convertView;
	}

	/**
	 * 输入加入的理由
	 * @param team_id
	 */
	public void showCommentDailog(String team_id) {
		popupView = new PopupTeamAdd(context, null, team_id);
		popupView.setPopupTeamAddInterface(this);
		// Sized to its content; setFocusable(true) lets the reason field take keyboard input, and
		// SOFT_INPUT_ADJUST_RESIZE lets the window resize when the keyboard appears.
		popWinPw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popWinPw.setFocusable(true);
		popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The navigation bar view only supplies the window to attach to; Gravity.CENTER with zero
		// offsets centres the popup on screen.
		popWinPw.showAtLocation(preself.findViewById(R.id.teamAddNavLayout),
				Gravity.CENTER, 0, 0);
	}

	@Override
	public void onPopupTeamAddCancelBtnClick() {
		popWinPw.dismiss();
	}

	@Override
	public void onPopupTeamAddSubmitBtnClick(String team_id, String comment) {
		// Closes the popup, then forwards the id and reason unchanged to the activity, which sends
		// the join request.
		popWinPw.dismiss();
		preself.addTeamAction(team_id, comment);
	}

	private class Holder {
		private ImageView mIcon;
		private TextView mTitle;
		private ImageButton mAddBtn;
		private TextView mLabel;
	}
}
