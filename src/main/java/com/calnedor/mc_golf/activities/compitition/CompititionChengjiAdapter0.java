package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean;

import java.util.List;

/**
 * Fixed left column beside CompititionChengjiAdapter: the same groups, with the expand icon shown,
 * and one name cell per user, so its rows line up with the score rows.
 */
public class CompititionChengjiAdapter0 extends BaseExpandableListAdapter {

 private Context context;
 private List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> datas;

 public CompititionChengjiAdapter0(List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> datas, Context context) {
  this.datas = datas;
  this.context = context;
 }

 @Override
 public Object getChild(int groupPosition, int childPosition) {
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
   convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
   holderChild = new HolderChild();
   holderChild.rl = (RelativeLayout) convertView.findViewById(R.id.listItemJifenRL);
   holderChild.tv = (TextView) convertView.findViewById(R.id.listItemJifenBtn);
   holderChild.iv = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
   convertView.setTag(holderChild);
  }else{
   holderChild = (HolderChild) convertView.getTag();
  }
  // Same cell look as the score grid's body cells.
  holderChild.iv.setVisibility(View.GONE);
  holderChild.rl.setClickable(false);
  holderChild.rl.setBackgroundResource(R.color.gray_calendar_bg);
  holderChild.tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));
  holderChild.tv.setText("");
  if(datas.size()>groupPosition){
   CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser info = datas.get(groupPosition).getUserlist().get(childPosition);
   if(info.getReal_name()!=null)
    holderChild.tv.setText(info.getReal_name());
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
  }else{
   holderGroup = (HolderGroup) convertView.getTag();
  }
  // This list drives expanding and collapsing, so its icon stays visible.
  holderGroup.iv.setBackgroundResource(R.drawable.icon_group_jian);
  if(isExpanded==false){
   holderGroup.iv.setBackgroundResource(R.drawable.icon_group_add);
  }
  holderGroup.iv.setVisibility(View.VISIBLE);
  if(datas!=null && datas.size()>groupPosition && datas.get(groupPosition)!=null && datas.get(groupPosition).getTitle()!=null)
   holderGroup.tv.setText(datas.get(groupPosition).getTitle());
  return convertView;
 }

 @Override
 public boolean hasStableIds() {
  return false;
 }

 @Override
 public boolean isChildSelectable(int groupPosition, int childPosition) {
  return false;
 }

 private class HolderChild{
  private RelativeLayout rl;
  private TextView tv, iv;
 }

 private class HolderGroup{
  private TextView iv, tv;
 }

}
