/*
 * Backs an expandable list of friend groups: each group row shows a group's name and each child
 * row shows one friend's avatar and name, all read from the datas list given to the constructor.
 * Group and child counts are read from that list on every call, so whoever changes the list must
 * call notifyDataSetChanged on this adapter. Tapping a friend row opens the member detail screen
 * through the owning fragment, so the result goes to that fragment. getPositionForGroup turns a
 * group name back into its index.
 */
package com.calnedor.mc_golf.activities.sliding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.common.MemberInfoActivity;
import com.calnedor.mc_golf.bean.FriendListBean;

import java.util.List;

public class FriendListAdapter extends BaseExpandableListAdapter {

	private Context context;
	
	private RightFragment fragment;

	private List<FriendListBean.FriendList> datas;

	public FriendListAdapter(List<FriendListBean.FriendList> datas, Context context,RightFragment fragment){
		// The list is kept by reference, not copied, so changes the caller makes to it appear on
		// the next refresh.
		this.datas = datas;
		this.context = context;
		this.fragment = fragment;
	}
	

	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).getFirendList().get(childPosition);
	}

	/**
	 * Ids are plain positions, which is consistent with hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return datas.get(groupPosition).getFirendList().size();
	}

	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		HolderChild holderChild;

		// A new row is inflated only when the list has no recycled view; its sub-views are cached
		// in a HolderChild stored as the view tag, so recycled rows skip findViewById.
		if (null == convertView) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.list_item_rightsliding_team_and_friend, null);
			holderChild = new HolderChild();
			holderChild.mIcon = (SimpleDraweeView) convertView.findViewById(R.id.listItemRightSlidingIcon);
			holderChild.mTitle = (TextView) convertView.findViewById(R.id.listItemRightSlidingTitle);
			holderChild.mAddBtn = (ImageButton) convertView.findViewById(R.id.listItemRightSlidingAddBtn);
			holderChild.listItemRightSlidingLL = (LinearLayout) convertView.findViewById(R.id.listItemRightSlidingLL);
			convertView.setTag(holderChild);

		} else {
			holderChild = (HolderChild) convertView.getTag();
		}

		if(datas.size()>groupPosition){
			final FriendListBean.FriendItemBean bean = datas.get(groupPosition).getFirendList().get(childPosition);
			// A null face clears the image, so a recycled row does not keep showing the previous
			// friend's avatar.
			if(bean.getFace()!=null){
				holderChild.mIcon.setImageURI(Uri.parse(bean.getFace()));
			} else {
				holderChild.mIcon.setImageURI((Uri) null);
			}
			holderChild.mTitle.setText(bean.getR_name());
			// The row's positions are stored as tags keyed by resource ids and read back in
			// onClick, so a tap uses the indices from the row's latest binding.
			holderChild.listItemRightSlidingLL.setTag(R.id.my_friend_tag_1, groupPosition);
			holderChild.listItemRightSlidingLL.setTag(R.id.my_friend_tag_2, childPosition);
			holderChild.listItemRightSlidingLL.setClickable(true);
			holderChild.listItemRightSlidingLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int groupIndex = (Integer)v.getTag(R.id.my_friend_tag_1);
					final int childIndex = (Integer)v.getTag(R.id.my_friend_tag_2);
					final FriendListBean.FriendItemBean mBean = datas.get(groupIndex).getFirendList().get(childIndex);
					Intent intent = new Intent();
					intent.setClass(context,MemberInfoActivity.class);
					// The friend's rid is passed under member_id; starting through the fragment
					// sends the result to the fragment.
					intent.putExtra("member_id",mBean.getRid());
					fragment.startActivityForResult(intent,0);
				}
			});
		}
		return convertView;
	}

	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition).getName();
	}

	public int getGroupCount() {
		return datas.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HolderGroup groupHolder;

		if (convertView == null) {
			groupHolder = new HolderGroup();
			LinearLayout ll = new LinearLayout(context);
			// Group rows are built in code, with a height of 40 pixels; AbsListView.LayoutParams
			// is used because the row's parent is the list view.
			ll.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
			ll.setBackgroundColor(context.getResources().getColor(R.color.global_bg));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The indent scales with screen width: for a 1080-pixel screen, 1080 * 10 / 320 = 33
			// after integer division, plus 30 gives 63 pixels.
			params.leftMargin = (MyApplication.mScreenWidth * 10 / 320 ) + 30;
			groupHolder.tv = new TextView(context);
			groupHolder.tv.setLayoutParams(params);
			groupHolder.tv.setGravity(Gravity.CENTER_VERTICAL);
			groupHolder.tv.setTextColor(context.getResources().getColor(R.color.gray_text));
			groupHolder.tv.setTypeface(Typeface.DEFAULT_BOLD);
			ll.addView(groupHolder.tv);
			convertView = ll;
			convertView.setTag(groupHolder);
		}
		else {

			groupHolder = (HolderGroup) convertView.getTag();

		}

		if (datas != null && datas.size() > groupPosition && datas.get(groupPosition) != null && datas.get(groupPosition).getName() != null) {
			groupHolder.tv.setText(datas.get(groupPosition).getName());
		}

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Children are not selectable; taps are handled by the click listener set on each row's
	 * LinearLayout.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return false;
	}

	private class HolderGroup {

		private TextView tv;

	}

	private class HolderChild {

		private SimpleDraweeView mIcon;

		private TextView mTitle;
		private ImageButton mAddBtn;
		private LinearLayout listItemRightSlidingLL;

	}

	/**
	 * A linear search by name that returns the first matching index, or -1 when datas is null or
	 * no group matches.
	 */
	public int getPositionForGroup(String s) {
		if(datas!=null){
			for(int i=0;i<datas.size();i++){
				if(datas.get(i).getName().equals(s)){
					return i;
				}
			}
		}
		return -1;
	}
}
