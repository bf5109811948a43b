/*
 * Adapts the friend groups for an ExpandableListView. Each FriendList is a group titled by its
 * name, and its getFirendList entries are child rows with a name and a checkbox. The list is held
 * by reference, so the owning activity fills it and calls notifyDataSetChanged. Group rows are
 * built in code and child rows are inflated from a layout, and both reuse convertView through a
 * holder kept in the view tag. Checkbox changes go to AskJifenGroupActivity.selectMemberListener,
 * and a false return from it unticks the box.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendListBean;
import com.calnedor.mc_golf.bean.FriendListBean.FriendList;
import com.calnedor.mc_golf.compitition.CompitionJifenGroupActivity;

import java.util.List;

public class AskJifenMemberGroupAdapter extends BaseExpandableListAdapter{

	private List <FriendList>datas;
	private Context context;
	/**
	 * The owner's type decides behaviour. An AskJifenGroupActivity receives check callbacks, and a
	 * CompitionJifenGroupActivity gets the phone field hidden.
	 */
	private BaseActivity preself;

	public AskJifenMemberGroupAdapter(List <FriendList>datas, Context context, BaseActivity preself){
		this.datas = datas;
		this.context = context;
		this.preself = preself;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children are the getFirendList entries of the FriendList at groupPosition.
		return datas.get(groupPosition).getFirendList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return datas.get(groupPosition).getFirendList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition).getName();
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		HolderChild holder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_compitition_showuser, null);
			holder = new HolderChild();
			holder.tv_compititionGroup_name = (TextView) convertView.findViewById(R.id.tv_compititionGroup_name);
			holder.tv_compititionGroup_phone = (TextView) convertView.findViewById(R.id.tv_compititionGroup_phone);
			holder.iv_compititionGroup_check = (CheckBox) convertView.findViewById(R.id.iv_compititionGroup_check);
			convertView.setTag(holder);
		}else{
			holder = (HolderChild) convertView.getTag();
		}
		// Child entries are cast to FriendItemBean, so getFirendList must hold that type.
		FriendListBean.FriendItemBean userbean =  (FriendListBean.FriendItemBean) datas.get(groupPosition).getFirendList().get(childPosition);
		holder.tv_compititionGroup_name.setText(userbean.getR_name());
		// The phone view is hidden only for CompitionJifenGroupActivity. For other owners it stays
		// visible, but its text is cleared on every bind.
		if(preself instanceof CompitionJifenGroupActivity){
			holder.tv_compititionGroup_phone.setVisibility(View.GONE);
		}
			
		holder.tv_compititionGroup_phone.setText("");
		// The listener is removed before setChecked(false), so resetting a reused row does not
		// call back for the member that row showed before.
		holder.iv_compititionGroup_check.setOnCheckedChangeListener(null);
		holder.iv_compititionGroup_check.setChecked(false);
		// The id and name travel in tags, so the listener reads the row's current member from the
		// view rather than from positions captured at bind time.
		holder.iv_compititionGroup_check.setTag(R.id.compitition_member_tag_1,userbean.getRid());
		holder.iv_compititionGroup_check.setTag(R.id.compitition_member_tag_2, userbean.getR_name());
		holder.iv_compititionGroup_check
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				boolean flag;
				String userid = buttonView.getTag(R.id.compitition_member_tag_1).toString();
				String username = buttonView.getTag(R.id.compitition_member_tag_2).toString();
				if(preself instanceof AskJifenGroupActivity){
					AskJifenGroupActivity at = (AskJifenGroupActivity) preself;
					flag = at.selectMemberListener(userid, username, isChecked);
					// false means the selection limit was reached. Unticking here fires this
					// listener again with isChecked false.
					if(flag==false){
						buttonView.setChecked(false);
					}
				}
			}
		});
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		HolderGroup holder = null;
		if(convertView==null){
			holder = new HolderGroup();
			LinearLayout ll = new LinearLayout(context);
			// Header rows are full width and 40 pixels tall, since layout params are in pixels.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 40);
			ll.setLayoutParams(params);
			ll.setBackgroundColor(context.getResources().getColor(R.color.global_bg));
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The left indent scales with screen width: 10 per 320 pixels, plus 20, using integer
			// division. A 720-pixel screen gives 7200 / 320 = 22, plus 20, which is 42.
			int w = (10 * MyApplication.mScreenWidth) / 320 + 20;
			param.leftMargin = w;
			holder.tv = new TextView(context);
			holder.tv.setLayoutParams(param);
			holder.tv.setGravity(Gravity.CENTER_VERTICAL);
			holder.tv.setTextColor(context.getResources().getColor(R.color.gray_text));
			holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
			ll.addView(holder.tv);
			convertView = ll;
			convertView.setTag(holder);
		}else{
			holder = (HolderGroup) convertView.getTag();
		}
		// A null name is shown as empty text, so a reused header does not keep the previous title.
		if(datas.get(groupPosition).getName()!=null){
			holder.tv.setText(datas.get(groupPosition).getName());
		}else{
			holder.tv.setText("");
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable. Interaction goes through each row's checkbox instead.
		return false;
	}
	
	private class HolderChild{
		private TextView tv_compititionGroup_name,tv_compititionGroup_phone; 
		private CheckBox iv_compititionGroup_check; 
	}
	
	private class HolderGroup{
		private TextView tv;
	}

}
