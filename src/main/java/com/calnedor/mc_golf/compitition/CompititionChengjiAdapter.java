/*
 * Shows, in an expandable list, one group per element of datas with that group's title as its
 * header, and one child row per user in the group's user list. Each child row is a single GridView
 * whose cells are built here from the user's par list, with a half-round value after every ninth
 * entry and five summary values at the end. The strings go to a
 * CompititionChengjiGroupTitleAdapter that draws each cell. Group headers show only the title,
 * because the indicator view is hidden.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupHalf;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUser;
import com.calnedor.mc_golf.bean.CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroupUserParBean;

import java.util.ArrayList;
import java.util.List;

public class CompititionChengjiAdapter extends BaseExpandableListAdapter {
  private Context context;
  /**
   * Each element is one group, and its user list supplies that group's children. The list is
   * stored as passed in, not copied.
   */
  private List<CompititionJifenChengjiGroupBean.CompititionJifenChengjiGroup> datas;

  public CompititionChengjiAdapter(List<CompititionJifenChengjiGroup> datas, Context context) {
    this.datas = datas;
    this.context = context;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition) {

    // The child object is the user entry at childPosition, the same object that getChildView casts
    // and reads.
    return datas.get(groupPosition).getUserlist().get(childPosition);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    // Ids are just positions, which agrees with hasStableIds returning false.
    return childPosition;
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return datas.get(groupPosition).getUserlist().size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    // The group object is the title string, not the whole group bean.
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
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
      ViewGroup parent) {
    HolderChild holder;
    // Uses the view-holder pattern: the grid is looked up once per inflated row and reused when
    // the list recycles the view.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ask_friend_chengji_group, null);
      holder = new HolderChild();
      holder.listItemAskFriendChengjiGroupGV = (GridView) convertView
          .findViewById(R.id.listItemAskFriendChengjiGroupGV);
      convertView.setTag(holder);
    } else {
      holder = (HolderChild) convertView.getTag();
    }
    if (datas.size() > groupPosition) {
      CompititionJifenChengjiGroupUser userbean = (CompititionJifenChengjiGroupUser) datas.get(groupPosition)
          .getUserlist().get(childPosition);
      List<CompititionJifenChengjiGroupUserParBean> parList = userbean.getParList();
      List<CompititionJifenChengjiGroupHalf> halfList = userbean.getHalfList();
      // A fresh list and adapter are made on every bind, so a recycled grid never shows the
      // previous user's cells. The adapter holds this same list, so the strings added below show
      // up once notifyDataSetChanged runs.
      List<String> titlelistGV = new ArrayList<String>();
      CompititionChengjiGroupTitleAdapter titleadapter = new CompititionChengjiGroupTitleAdapter(context, titlelistGV,
          0);
      holder.listItemAskFriendChengjiGroupGV.setAdapter(titleadapter);
      // Sets the column count to the number of cells added below, so each user fits in one row.
      // For example, 18 pars and 2 half values give 5 + 18 + 2 = 25 columns for 25 cells.
      holder.listItemAskFriendChengjiGroupGV.setNumColumns(5 + parList.size() + halfList.size());
      if (parList != null) {
        for (int i = 0; i < parList.size(); i++) {
          CompititionJifenChengjiGroupUserParBean par = parList.get(i);
          titlelistGV.add(par.getZong());
          // after every ninth hole, append the half-round total
          if ((i - 8) % 9 == 0) {
            // For indexes 0 to 17, the test passes at i = 8, which reads half 0, and at i = 17,
            // which reads half 1. So with 18 entries, halfList must hold at least two values.
            CompititionJifenChengjiGroupHalf half = halfList.get((i - 8) / 9);
            titlelistGV.add(half.getValue());
          }
        }
        // Appends the five summary cells in a fixed order. These account for the 5 in the column
        // count above.
        titlelistGV.add(userbean.getZg());
        titlelistGV.add(userbean.getLy());
        titlelistGV.add(userbean.getXn());
        titlelistGV.add(userbean.getBz_par());
        titlelistGV.add(userbean.getBj());
      }
      titleadapter.notifyDataSetChanged();
    }
    return convertView;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    HolderGroup holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_title, null);
      holder = new HolderGroup();
      holder.iv = (TextView) convertView.findViewById(R.id.listItemGroupIV);
      holder.tv = (TextView) convertView.findViewById(R.id.listItemGroupTV);
      convertView.setTag(holder);
      convertView.setTag(holder);
    } else {
      holder = (HolderGroup) convertView.getTag();
    }
    // Picks the icon from the expanded state, then hides the view on the next lines, so only the
    // title is visible.
    holder.iv.setBackgroundResource(R.drawable.icon_group_jian);
    if (isExpanded == false) {
      holder.iv.setBackgroundResource(R.drawable.icon_group_add);
    }
    holder.iv.setVisibility(View.GONE);
    // Sets the text only when a title exists. Otherwise a recycled header keeps the text it last
    // showed.
    if (datas != null && datas.size() > groupPosition && datas.get(groupPosition) != null
        && datas.get(groupPosition).getTitle() != null) {
      holder.tv.setText(datas.get(groupPosition).getTitle());
    }
    return convertView;
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    // Score rows cannot be selected, so taps on them do nothing in the list.
    return false;
  }

  private class HolderGroup {
    private TextView tv;
    private TextView iv;
  }

  private class HolderChild {
    private GridView listItemAskFriendChengjiGroupGV;
  }

}
