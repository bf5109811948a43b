/*
 * Shows scorecard groups in an expandable list, with one group header per title and one child per
 * user. Each child view builds a GridView row of strings: one score per hole, a half subtotal
 * inserted after every ninth hole, then five summary values. getChildView attaches a new
 * CompititionChengjiGroupTitleAdapter over an empty cols list, fills cols afterwards, and then
 * notifies the adapter so the grid picks up the values.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean;

import java.util.ArrayList;
import java.util.List;

public class CompititionChengjiAdapter extends BaseExpandableListAdapter {

 private Context context;
 private List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> datas;
 
 public CompititionChengjiAdapter(List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> datas, Context context) {
  this.datas = datas;
  this.context = context;
 }

 @Override
 public Object getChild(int groupPosition, int childPosition) {
  // Indexes the group's user list directly, so a bad childPosition throws instead of returning
  // null.
  return datas.get(groupPosition).getUserlist().get(childPosition);
 }

 @Override
 public long getChildId(int groupPosition, int childPosition) {
  return childPosition;
 }

 @Override
 public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
	 HolderChild holderChild;
  if(convertView==null){
	  convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ask_friend_chengji_group, null);
	  holderChild = new HolderChild();
	  holderChild.listItemAskFriendChengjiGroupGV = (GridView) convertView.findViewById(R.id.listItemAskFriendChengjiGroupGV);
	  convertView.setTag(holderChild);
  }else{
	  holderChild = (HolderChild) convertView.getTag();
  }
  
  // Only the group index is checked; the child index is trusted to be within the user list.
  if(datas.size()>groupPosition){
	  
	  CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser info = datas.get(groupPosition).getUserlist().get(childPosition);
	  
	  List<String> cols = new ArrayList<String>();
	  
	  List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUserParBean> parList = info.getParList();
	  List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupHalf> halfList = info.getHalfList();
	  
	  // numColumns 0 means position < 0 never holds in that adapter, so every cell gets the plain,
	  // non-header style.
	  CompititionChengjiGroupTitleAdapter adapter = new CompititionChengjiGroupTitleAdapter(context, cols, 0);
	  holderChild.listItemAskFriendChengjiGroupGV.setAdapter(adapter);
	  // One column per hole, one per half subtotal and five for the summary; for example, 18 holes
	  // and 2 halves give 25 columns.
	  holderChild.listItemAskFriendChengjiGroupGV.setNumColumns((parList.size() + 5 + halfList.size()));
	  
	  if(parList!=null){
		  for (int i = 0; i < parList.size(); i++) {
		   CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUserParBean parBean = parList.get(i);
		   cols.add(parBean.getZong());
		   // 每九洞之后插入一个半场小计
		   int k = (i-8) % 9;
		   if(k==0){
		    int halfIndex = (i-8)/9;
		    cols.add(halfList.get(halfIndex).getValue());
		   }
		  }
		  // The five summary columns appear in this fixed order after the holes and subtotals.
		  cols.add(info.getZg());
		  cols.add(info.getLy());
		  cols.add(info.getXn());
		  cols.add(info.getBz_par());
		  cols.add(info.getBj());
	  }
	  
	  // Needed because cols was filled after the adapter was attached to the grid.
	  adapter.notifyDataSetChanged();
  }
  
  return convertView;
 }

 @Override
 public int getChildrenCount(int groupPosition) {
  return datas.get(groupPosition).getUserlist().size();
 }

 @Override
 public Object getGroup(int groupPosition) {
  return datas.get(groupPosition).getTitle();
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
 public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
  HolderGroup holderGroup;
  if(convertView==null){
   convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_title, null);
   holderGroup = new HolderGroup();
   holderGroup.iv = (TextView) convertView.findViewById(R.id.listItemGroupIV);
   holderGroup.tv = (TextView) convertView.findViewById(R.id.listItemGroupTV);
   convertView.setTag(holderGroup);
   convertView.setTag(holderGroup);
  }else{
   holderGroup = (HolderGroup) convertView.getTag();
  }
  // The expand or collapse icon is chosen from isExpanded but then hidden below, so it never
  // shows.
  holderGroup.iv.setBackgroundResource(R.drawable.icon_group_jian);
  if(isExpanded==false){
   holderGroup.iv.setBackgroundResource(R.drawable.icon_group_add);
  }
  holderGroup.iv.setVisibility(View.GONE);
  // The text is set only when a title exists; otherwise a recycled header keeps its earlier text.
  if(datas!=null && datas.size()>groupPosition && datas.get(groupPosition)!=null && datas.get(groupPosition).getTitle()!=null)
	  holderGroup.tv.setText(datas.get(groupPosition).getTitle());
  return convertView;
 }

 @Override
 public boolean hasStableIds() {
  // Ids are bare positions, so they are not stable across data changes.
  return false;
 }

 @Override
 public boolean isChildSelectable(int groupPosition, int childPosition) {
  return false;
 }
 
 
 private class HolderChild{
  private GridView listItemAskFriendChengjiGroupGV;
 }

 private class HolderGroup{
  private TextView iv, tv;
 }

}
