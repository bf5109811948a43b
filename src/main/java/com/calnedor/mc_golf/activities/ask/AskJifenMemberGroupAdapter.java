/*
 * Feeds an expandable list of friends split into named groups: each group is an
 * AskFriendListResponse.Item and its _list holds the Friend rows. Group headers are built in code,
 * while child rows are inflated from a layout, and both kinds of row are reused through holders
 * stored as view tags. Each row's check box carries its Friend as a tag. On a click, the box asks
 * the host AskJifenGroupActivity to accept the change, and only then flips the friend's is_check
 * between 0 and 2. The adapter keeps the caller's list itself rather than a copy.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionJifenGroupActivity;
import com.calnedor.mc_golf.datas.response.AskFriendListResponse;

import java.util.List;

public class AskJifenMemberGroupAdapter extends BaseExpandableListAdapter {
	/**
	 * Outer list of groups, read in place on every call; it must be non-null when the list asks
	 * for counts.
	 */
	private List<AskFriendListResponse.Item> datas;
	private Context context;
	/**
	 * Host screen; its concrete type decides whether the phone text is hidden and whether check
	 * box clicks reach a listener.
	 */
	private BaseActivity preself;

	public AskJifenMemberGroupAdapter(List<AskFriendListResponse.Item> datas, Context context
			, BaseActivity preview) {
		this.datas = datas;
		this.context = context;
		this.preself = preview;
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group's _list must be non-null; an empty one yields a header with no rows beneath
		// it.
		return datas.get(groupPosition)._list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition).name;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition)._list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false: after the data
		// changes, the same id can name a different row.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HolderGroup holder = null;
		if (convertView == null) {
			holder = new HolderGroup();
			LinearLayout layout = new LinearLayout(context);
			convertView = layout;
			// The header's height is a fixed 25dp, converted to pixels for the current screen
			// density.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT
					, dp2px(25)));
			layout.setBackgroundColor(context.getResources().getColor(R.color.global_bg));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
					, ViewGroup.LayoutParams.MATCH_PARENT);
			int offset = MyApplication.mScreenWidth * 10 / 320;
			lp.leftMargin = dp2px(30);

			holder.tv = new TextView(context);
			holder.tv.setLayoutParams(lp);
			holder.tv.setGravity(Gravity.CENTER_VERTICAL);
			holder.tv.setTextColor(context.getResources().getColor(R.color.gray_text));
			holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
			layout.addView(holder.tv);

			// The holder rides on the view so a recycled header can be rebound without building
			// its TextView again.
			convertView.setTag(holder);
		} else {
			holder = (HolderGroup) convertView.getTag();
		}

		// A null name clears whatever text the recycled header last showed.
		if (datas.get(groupPosition).name != null) {
			holder.tv.setText(datas.get(groupPosition).name);
		} else {
			holder.tv.setText("");
		}

		return convertView;
	}

	private class HolderGroup {
		private TextView tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		HolderChild holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_compitition_showuser, null);

			holder = new HolderChild();
			holder.tv_compititionGroup_name = (TextView) convertView.findViewById(R.id.tv_compititionGroup_name);
			holder.tv_compititionGroup_phone = (TextView) convertView.findViewById(R.id.tv_compititionGroup_phone);
			holder.iv_compititionGroup_check = (CheckBox) convertView.findViewById(R.id.iv_compititionGroup_check);
			holder.tv_compititionGroup_checked = (TextView) convertView.findViewById(R.id.tv_compititionGroup_checked);

			convertView.setTag(holder);
		} else {
			holder = (HolderChild) convertView.getTag();
		}

		AskFriendListResponse.Item.Friend friend = datas.get(groupPosition)._list.get(childPosition);

		holder.tv_compititionGroup_name.setText(friend.friend_name);
		// The phone text is hidden only for this host type; for any other host it stays visible
		// but is cleared below, so it always shows empty.
		if (preself instanceof CompitionJifenGroupActivity){
			holder.tv_compititionGroup_phone.setVisibility(View.GONE);
		}
		// is_check 1 shows the fixed checked label instead of a box, 0 an unchecked box and 2 a
		// checked box; any other value leaves a recycled box's checked state as it was.
		if (friend.is_check == 1) {
			holder.iv_compititionGroup_check.setVisibility(View.GONE);
			holder.tv_compititionGroup_checked.setVisibility(View.VISIBLE);
		} else {
			holder.iv_compititionGroup_check.setVisibility(View.VISIBLE);
			holder.tv_compititionGroup_checked.setVisibility(View.GONE);

			if (friend.is_check == 0) {
				holder.iv_compititionGroup_check.setChecked(false);
			} else if (friend.is_check == 2) {
				holder.iv_compititionGroup_check.setChecked(true);
			}
		}
		holder.tv_compititionGroup_phone.setText("");

		// The tag lets the handler read the friend from the clicked view itself.
		holder.iv_compititionGroup_check.setTag(friend);
		holder.iv_compititionGroup_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AskFriendListResponse.Item.Friend tag = (AskFriendListResponse.Item.Friend) v.getTag();
				// True asks to select: is_check 2 gives false, while 0 or any other value gives
				// true.
				boolean action = (tag.is_check == 0) ? true : (tag.is_check == 2 ? false : true);
				// The box has already toggled itself when onClick runs, so a selection the host
				// refuses is undone by flipping it back; hosts of other types get only the box's
				// own toggle.
				if (preself instanceof AskJifenGroupActivity) {
					if (((AskJifenGroupActivity) preself).selectMemberListener(tag.friend_id, tag.friend_name
							, action)) {
						// When accepted, the model moves from 0 to 2 or from 2 to 0 and the box is
						// set to match; a friend in any other state keeps its value.
						if (tag.is_check == 0) {
							tag.is_check = 2;
							((CheckBox) v).setChecked(true);
						} else if (tag.is_check == 2) {
							tag.is_check = 0;
							((CheckBox) v).setChecked(false);
						}
					} else {
						((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
					}
					// After a box ends up checked, the host's search text is cleared.
					if (((CheckBox) v).isChecked()) {
						((AskJifenGroupActivity)preself).mSearchET.setText("");
					}
				}
			}
		});

		return convertView;
	}

	private class HolderChild {
		private TextView tv_compititionGroup_name, tv_compititionGroup_phone;
		private CheckBox iv_compititionGroup_check;
		private TextView tv_compititionGroup_checked;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable; interaction happens only through the check box.
		return false;
	}

	/**
	 * Linear scan returning the index of the first group whose name equals groupName, or -1 when
	 * the list is null or nothing matches; each name is dereferenced, so names must be non-null
	 * here.
	 */
	public int getPositionForGroup(String groupName) {
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).name.equals(groupName)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 25dp at density 1.5 gives 37.5
	 * + 0.5 = 38, and at density 2.0 gives 50.5, which truncates to 50.
	 */
	private int dp2px(float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
