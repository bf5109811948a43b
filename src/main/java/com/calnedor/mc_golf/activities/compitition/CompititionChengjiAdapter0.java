package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean;

import java.util.List;

/**
 * Fixed left column beside CompititionChengjiAdapter: the same groups, with the expand icon shown,
 * and one name cell per user, so its rows line up with the score rows.
 */
public class CompititionChengjiAdapter0 extends CompititionChengjiAdapter {

 private Context context;

 public CompititionChengjiAdapter0(List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> datas, Context context) {
  super(datas, context);
  this.context = context;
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
  if(getGroupCount()>groupPosition){
   CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser info = (CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser) getChild(groupPosition, childPosition);
   if(info.getReal_name()!=null)
    holderChild.tv.setText(info.getReal_name());
  }
  return convertView;
 }

 @Override
 public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
  convertView = super.getGroupView(groupPosition, isExpanded, convertView, parent);
  // This list drives expanding and collapsing, so its icon stays visible.
  convertView.findViewById(R.id.listItemGroupIV).setVisibility(View.VISIBLE);
  return convertView;
 }

 private class HolderChild{
  private RelativeLayout rl;
  private TextView tv, iv;
 }

}
