/*
 * Backs an ExpandableListView of competition groups: each group is a name, and its children are
 * that group's users, each shown with a name, phone and checkbox. Check state lives in
 * mCheckStates, a list of boolean lists that parallels datas. It is rebuilt all unchecked on every
 * notifyDataSetChanged, so that call must come after data is set before states exist. Checkbox
 * clicks go to whichever host activity type preself is, and that host can veto a check. The
 * outcome is then written back into mCheckStates. Group headers are built in code rather than
 * inflated.
 */
package com.calnedor.mc_golf.adapter;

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
import com.calnedor.mc_golf.activities.compitition.CompititionMemberActivity;
import com.calnedor.mc_golf.bean.CompititionGroupDivideBean;
import com.calnedor.mc_golf.modle.CompititionGroupDivideItemListBean;

import java.util.ArrayList;
import java.util.List;

public class CompititionMemberGroupAdapter extends BaseExpandableListAdapter {
    private List<CompititionGroupDivideItemListBean> datas;
    private Context context;
    private BaseActivity preself;
    private List<List<Boolean>> mCheckStates;// 用于记录每个child的check状态; 二维，第一个代表第几个选项，第二个这个选项的状态

    public CompititionMemberGroupAdapter(List<CompititionGroupDivideItemListBean> datas,Context context,BaseActivity preself){
        this.datas = datas;
        this.context = context;
        this.preself = preself;
    }


    /**
     * Every refresh throws away all selections and rebuilds the state to mirror the current data.
     * For example, two groups with 3 and 1 users give [[false,false,false],[false]].
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mCheckStates = new ArrayList<List<Boolean>>();
        for(CompititionGroupDivideItemListBean parent : datas){
            List<Boolean> tempChild = new ArrayList<Boolean>();
            mCheckStates.add(tempChild);
            for(CompititionGroupDivideBean.CompititionGroupDivideItemUserBean child : parent.getListuser())
                tempChild.add(false);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child positions index straight into the group's getListuser list, the same list the
        // check states are sized from.
        return datas.get(groupPosition).getListuser().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return datas.get(groupPosition).getListuser().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object handed out is just the group's name string.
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
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HolderChild holder = null;
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_compitition_showuser, null);
            holder = new HolderChild();
            holder.tv_compititionGroup_name = (TextView)convertView.findViewById(R.id.tv_compititionGroup_name);
            holder.tv_compititionGroup_phone = (TextView)convertView.findViewById(R.id.tv_compititionGroup_phone);
            holder.iv_compititionGroup_check = (CheckBox)convertView.findViewById(R.id.iv_compititionGroup_check);
            convertView.setTag(holder);
        }
        else{
            holder = (HolderChild)convertView.getTag();
        }

        CompititionGroupDivideBean.CompititionGroupDivideItemUserBean item =
                datas.get(groupPosition).getListuser().get(childPosition);
        holder.tv_compititionGroup_name.setText(item.getReal_name());
        // The points-group screen hides the phone, while other hosts show it.
        if(preself instanceof CompitionJifenGroupActivity){
            holder.tv_compititionGroup_phone.setVisibility(View.GONE);
        }
        holder.tv_compititionGroup_phone.setText(item.getMobile_phone());
        // 根据mCheckStates来设置checkbox的选中状况
        if(mCheckStates!=null && mCheckStates.size()>groupPosition){
            // Both size checks keep a stale or not yet built state table from being indexed out of
            // range. When they fail, the checkbox keeps whatever state the reused view had.
            if(mCheckStates.get(groupPosition).size()>childPosition)
                holder.iv_compititionGroup_check.setChecked(mCheckStates.get(groupPosition).get(childPosition));
        }

        // Member id, name and group flag are stored under separate tag keys so the click listener
        // can read them from the clicked view.
        holder.iv_compititionGroup_check.setTag(R.id.compitition_member_tag_1,item.getMid());
        holder.iv_compititionGroup_check.setTag(R.id.compitition_member_tag_2,item.getReal_name());
        holder.iv_compititionGroup_check.setTag(R.id.compitition_member_tag_3,item.getIs_group());

        holder.iv_compititionGroup_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The new state is the opposite of the stored one, so mCheckStates, not the
                // widget, decides what a click means.
                boolean isChecked = !mCheckStates.get(groupPosition).get(childPosition);
                String memberId = v.getTag(R.id.compitition_member_tag_1).toString();
                String memberName = v.getTag(R.id.compitition_member_tag_2).toString();
                String isGroupFlag = v.getTag(R.id.compitition_member_tag_3).toString();

                if(preself instanceof CompititionMemberActivity){
                    // A false return from the host means the selection is refused. The box is
                    // forced back off and false is what gets stored.
                    if(!( (CompititionMemberActivity)preself).selectMemberListener(memberId,memberName,isChecked)){
                        ((CheckBox)v).setChecked(false);
                        isChecked = false;
                    }
                }
                // The points-group host gets the same check plus the user's is_group flag as an
                // extra argument.
                if(preself instanceof CompitionJifenGroupActivity){
                    if(!((CompitionJifenGroupActivity)preself).selectMemberListener(memberId,memberName,isChecked,isGroupFlag)){
                        ((CheckBox) v).setChecked(false);
                        isChecked = false;
                    }
                }
                // 点击之后需要改变mCheckStates的状态
                mCheckStates.get(groupPosition).set(childPosition,isChecked);
            }
		});
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HolderGroup holder;
        if(convertView == null){
            holder = new HolderGroup();

            // A header is a 25dp-high LinearLayout on the global background holding one bold gray
            // TextView, indented 25dp and vertically centred.
            LinearLayout layout = new LinearLayout(context);
            convertView = layout;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp2px(25));
            layout.setLayoutParams(lp);
            layout.setBackgroundColor(context.getResources()
                    .getColor(R.color.global_bg));
            LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int padding = MyApplication.mScreenWidth * 10 / 320;
            tvlp.leftMargin = dp2px(25);
            holder.tv = new TextView(context);
            holder.tv.setLayoutParams(tvlp);
            holder.tv.setGravity(Gravity.CENTER_VERTICAL);
            holder.tv.setTextColor(context.getResources().getColor(R.color.gray_text));
            holder.tv.setTypeface(Typeface.DEFAULT_BOLD);

            layout.addView(holder.tv);
            convertView.setTag(holder);
        }else{
            holder = (HolderGroup)convertView.getTag();
        }

        // Text is only replaced when the group has a name.
        if(datas.get(groupPosition).getName()!=null)
            holder.tv.setText(datas.get(groupPosition).getName());

        return convertView;
    }

    @Override
	public boolean hasStableIds() {
		return false;
	}

    /**
     * Linear scan for the first group whose name equals groupName. It returns that index, or -1
     * when datas is null or nothing matches, so with duplicate names the earliest one wins.
     */
    public int getPositionForGroup(String groupName){
        if(datas != null){
            for(int i=0;i<datas.size();i++){
                if(datas.get(i).getName().equals(groupName))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel by adding
     * 0.5 before truncating. For example, at density 1.5, 25dp gives 37.5 + 0.5 = 38.0, which
     * becomes 38px.
     */
    private int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are never selectable, so users act on children only through the checkbox.
		return false;
	}

    private class HolderChild{
        private TextView tv_compititionGroup_name;
        private TextView tv_compititionGroup_phone;
        private CheckBox iv_compititionGroup_check;
    }

    /**
     * Holds the code-built header's only TextView so a recycled header just needs its text reset.
     */
    private class HolderGroup{
        TextView tv;
    }
}
