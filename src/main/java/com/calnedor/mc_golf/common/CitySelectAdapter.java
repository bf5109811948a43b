/*
 * Feeds an expandable list of cities grouped by CityList, packing each group's cities three to a
 * child row. getChildrenCount rounds the city count up to whole rows, and getChildView reads
 * indices childPosition*3 to childPosition*3+2, so the two must stay in step. Tapping a city name
 * passes its id and name to the static CitySelectInterface. When the owning CitySelectActivity has
 * flag 1, each city also shows a checkbox that mirrors is_focus and sends the city id to
 * focusCityAction when tapped. Group headers are built in code and show the group's name.
 */
package com.calnedor.mc_golf.common;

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
import com.calnedor.mc_golf.bean.CityListAllBean.CityItemAllBean;
import com.calnedor.mc_golf.bean.CityListAllBean.CityList;

import java.util.List;

/**
 * 城市选择适配器
 * 
 * 应用到 Activity:
 * 
 * CitySelectActivity
 */
public class CitySelectAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	/**
	 * Static, so every adapter instance shares one listener, and each call to
	 * setCitySelectInterface replaces it for all of them.
	 */
	private static CitySelectInterface citySelectInterface;
	
	/**
	 * The same object as context, kept under its concrete type so rows can read flag and call
	 * focusCityAction.
	 */
	private CitySelectActivity preself = null;
	
	private List<CityList> datas;
	
	public CitySelectAdapter(CitySelectActivity context, List<CityList> datas) {
		this.context = context;
		preself = context;
		this.datas = datas;
	}

	public interface CitySelectInterface{
		/**
		 * Both values come from the tapped view's tags and arrive as strings.
		 */
		void handleCityItem(String id, String name);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		CityList map = datas.get(groupPosition);
		List<CityItemAllBean> childList = map.getCityList();
		return childList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		HolderChild child ; 
		// The first inflation stores the six views in a holder so later recycled rows skip
		// findViewById.
		if(convertView == null){
			child = new HolderChild();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_citys, null);
			child.tv1 = (TextView) convertView.findViewById(R.id.listItemCitysTV1);
			child.tv2 = (TextView) convertView.findViewById(R.id.listItemCitysTV2);
			child.tv3 = (TextView) convertView.findViewById(R.id.listItemCitysTV3);
			child.btn1 = (CheckBox) convertView.findViewById(R.id.listItemCitysBtn1);
			child.btn2 = (CheckBox) convertView.findViewById(R.id.listItemCitysBtn2);
			child.btn3 = (CheckBox) convertView.findViewById(R.id.listItemCitysBtn3);
			convertView.setTag(child);
			
			
		}else{
			child = (HolderChild) convertView.getTag();
		}
		
		// A recycled row keeps the previous row's visibility and checked state, so every slot is
		// hidden and unchecked before this row's slots are filled; otherwise a short last row
		// would show stale cities.
		child.tv1.setVisibility(View.GONE);
		child.tv2.setVisibility(View.GONE);
		child.tv3.setVisibility(View.GONE);
		child.btn1.setVisibility(View.GONE);
		child.btn2.setVisibility(View.GONE);
		child.btn3.setVisibility(View.GONE);
		child.btn1.setChecked(false);
		child.btn2.setChecked(false);
		child.btn3.setChecked(false);
		
		CityList map = datas.get(groupPosition);
		List<CityItemAllBean> childList = map.getCityList();
		
		//第一部分
		CityItemAllBean itemBean1 = childList.get(childPosition * 3);
		// Slot one needs no bounds check because the rounded-up row count gives every row at least
		// one city, e.g. with 7 cities row 2 starts at index 6.
		child.tv1.setVisibility(View.VISIBLE);
		child.tv1.setText(itemBean1.getName());
		// The untagged slot holds the id and the keyed tag holds the name; the listener reads both
		// back from the view, so a recycled view reports whichever city was bound last.
		child.tv1.setTag(itemBean1.getId());
		child.tv1.setTag(R.id.city_tag_1, itemBean1.getName());
		child.tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				citySelectInterface.handleCityItem(v.getTag().toString(), v.getTag(R.id.city_tag_1).toString());
			}
		});
		// 定义焦点城市操作
		if (preself.flag == 1) {
			// Checkboxes appear only when the activity's flag is 1, and are checked only when
			// is_focus equals "1"; the click passes the id on without changing the bean here.
			child.btn1.setVisibility(View.VISIBLE);
			if (itemBean1.getIs_focus().equals("1")) {
				child.btn1.setChecked(true);
			}
			child.btn1.setTag(R.id.city_tag_1, itemBean1.getId());
			child.btn1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					preself.focusCityAction(v.getTag(R.id.city_tag_1).toString());
				}
			});
		}
		
		//第二部分
		if(childPosition * 3 + 1 < childList.size()){
			// Slot two exists only when its index is inside the list; with 7 cities, row 2 tests 7
			// < 7, which fails, so tv2 stays hidden.
			CityItemAllBean itemBean2 = childList.get(childPosition * 3 + 1);

			child.tv2.setVisibility(View.VISIBLE);
			// 定义焦点城市操作
			if (preself.flag == 1) {
				child.btn2.setVisibility(View.VISIBLE);
				if (itemBean2.getIs_focus().equals("1")) {
					child.btn2.setChecked(true);
				}
				child.btn2.setTag(R.id.city_tag_1, itemBean2.getId());
				child.btn2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						preself.focusCityAction(v.getTag(R.id.city_tag_1).toString());
					}
				});
			}
			child.tv2.setText(itemBean2.getName());
			child.tv2.setTag(itemBean2.getId());
			child.tv2.setTag(R.id.city_tag_2, itemBean2.getName());
			child.tv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					citySelectInterface.handleCityItem(v.getTag().toString(), v.getTag(R.id.city_tag_2).toString());
				}
			});
		}else{
			// Removes the listener so a hidden tv2 on a recycled row stops reporting the city it
			// showed before.
			child.tv2.setOnClickListener(null);
		}
		
		//第三部分
		if(childPosition * 3 + 2 < childList.size()){
			// With 8 cities, row 2 shows indices 6 and 7, and this test fails because 8 < 8 is
			// false.
			CityItemAllBean itemBean3 = childList.get(childPosition * 3 + 2);

			child.tv3.setVisibility(View.VISIBLE);
			// 定义焦点城市操作
			if (preself.flag == 1) {
				child.btn3.setVisibility(View.VISIBLE);
				if (itemBean3.getIs_focus().equals("1")) {
					child.btn3.setChecked(true);
				}
				child.btn3.setTag(R.id.city_tag_1, itemBean3.getId());
				child.btn3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						preself.focusCityAction(v.getTag(R.id.city_tag_1).toString());
					}
				});
			}
			child.tv3.setText(itemBean3.getName());
			child.tv3.setTag(itemBean3.getId());
			child.tv3.setTag(R.id.city_tag_3, itemBean3.getName());
			child.tv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					citySelectInterface.handleCityItem(v.getTag().toString(), v.getTag(R.id.city_tag_3).toString());
				}
			});
		}else{
			child.tv3.setOnClickListener(null);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		CityList map = datas.get(groupPosition);
		List<CityItemAllBean> childList = map.getCityList();
		// This is ceil(size / 3) rows. For example, 7 cities give 9/3 = 3 rows, and an empty
		// list gives 2/3 = 0 rows.
		return (childList.size() + 2) / 3;
	}

	@Override
	public Object getGroup(int groupPosition) {
		CityList map = datas.get(groupPosition);
		// The group object is the CityList's name, which getGroupView turns into header text.
		return map.getName();
	}

	@Override
	public int getGroupCount() {
		return  datas.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		HolderGroup group ;
		// The header is a LinearLayout with the list_title background, wrapping a bold black text
		// view centred vertically.
		if(convertView == null){
			group = new HolderGroup();
			
			LinearLayout ll = new LinearLayout(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			ll.setLayoutParams(params);
			ll.setBackgroundResource(R.drawable.list_title);
			
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// Scales a 10-pixel margin from a 320-pixel-wide design to the screen width, e.g. 720
			// gives 7200/320 = 22 by integer division.
			param.leftMargin = MyApplication.mScreenWidth * 10/ 320;
			group.tv = new TextView(context);
			group.tv.setLayoutParams(param);
			group.tv.setGravity(Gravity.CENTER_VERTICAL);
			
			group.tv.setTextColor(context.getResources().getColor(R.color.black));
			group.tv.setTypeface(Typeface.DEFAULT_BOLD);
			ll.addView(group.tv);
			
			convertView = ll;
			
			convertView.setTag(group);
		}else{
			group = (HolderGroup) convertView.getTag();
		}
		
		group.tv.setText(getGroup(groupPosition).toString());
		
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow items when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Must be called before any city name is tapped, because the click handlers call the listener
	 * directly.
	 */
	public void setCitySelectInterface(CitySelectInterface citySelectInterface) {
		CitySelectAdapter.citySelectInterface = citySelectInterface;
	}
	
	/**
	 * Slot n of a row uses tvn for the name and btnn for the focus checkbox.
	 */
	private class HolderChild {
		private TextView tv1;
		private TextView tv2;
		private TextView tv3;
		private CheckBox btn1;
		private CheckBox btn2;
		private CheckBox btn3;
	}
	
	private class HolderGroup {
		private TextView tv;
	}
	
}
