/*
 * Binds the region groups to an ExpandableListView: each group header is a bold label built in
 * code, and each child row shows up to three cities from that group's flat city list side by side.
 * Tapping a city name passes its id and name to the static CitySelectInterface callback. When the
 * owning CitySelectActivity's flag is 1, each city also gets a checkbox, checked for followed
 * cities, whose tap calls the activity's focusCityAction. The data list is the activity's own list
 * object, so its changes appear after notifyDataSetChanged.
 */
package com.calnedor.mc_golf.activities.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CityListAllBean;

import java.util.List;

public class CitySelectAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CityListAllBean.CityList> datas;
	/**
	 * The same object as context, kept with its own type so flag and focusCityAction can be
	 * reached.
	 */
	private CitySelectActivity preself;
	/**
	 * Static, so every adapter instance shares it and the last one passed to
	 * setCitySelectInterface receives all city taps.
	 */
	private static CitySelectInterface citySelectInterface;

	public CitySelectAdapter(CitySelectActivity context,
			List<CityListAllBean.CityList> datas) {
		this.context = context;
		this.preself = context;
		this.datas = datas;
	}

	public interface CitySelectInterface {
		public void handleCityItem(String cityId, String cityName);
	}

	public void setCitySelectInterface(CitySelectInterface citySelectInterface) {
		CitySelectAdapter.citySelectInterface = citySelectInterface;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group's flat city list directly with childPosition.
		return datas.get(groupPosition).getCityList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		HolderChild holder = null;
		// A new row inflates the layout and caches its six views in the tag; a recycled row takes
		// them back from the tag.
		if (convertView == null) {
			holder = new HolderChild();
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_citys, null);
			holder.tv1 = (TextView) view.findViewById(R.id.listItemCitysTV1);
			holder.tv2 = (TextView) view.findViewById(R.id.listItemCitysTV2);
			holder.tv3 = (TextView) view.findViewById(R.id.listItemCitysTV3);
			holder.btn1 = (CheckBox) view.findViewById(R.id.listItemCitysBtn1);
			holder.btn2 = (CheckBox) view.findViewById(R.id.listItemCitysBtn2);
			holder.btn3 = (CheckBox) view.findViewById(R.id.listItemCitysBtn3);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HolderChild) view.getTag();
		}
		// Everything is hidden and unchecked first because a recycled row still shows the cities
		// and checks of the position it last held.
		holder.tv1.setVisibility(View.GONE);
		holder.tv2.setVisibility(View.GONE);
		holder.tv3.setVisibility(View.GONE);
		holder.btn1.setVisibility(View.GONE);
		holder.btn2.setVisibility(View.GONE);
		holder.btn3.setVisibility(View.GONE);
		
		holder.btn1.setChecked(false);
		holder.btn2.setChecked(false);
		holder.btn3.setChecked(false);

		List<CityListAllBean.CityItemAllBean> itemList = datas.get(groupPosition)
				.getCityList();

		// each child row shows up to three cities
		int firstPos = childPosition * 3;
		// firstPos is always inside the list because getChildrenCount only counts rows that start
		// at an existing city, so tv1 is always filled; row 2, for example, starts at city 6.
		CityListAllBean.CityItemAllBean itemBean1 = itemList.get(firstPos);
		holder.tv1.setVisibility(View.VISIBLE);
		holder.tv1.setText(itemBean1.getName());
		// The plain tag holds the city id and the city_tag_1 tag its name; the click reads both
		// back to build the callback arguments.
		holder.tv1.setTag(itemBean1.getId());
		holder.tv1.setTag(R.id.city_tag_1, itemBean1.getName());
		holder.tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				citySelectInterface.handleCityItem(view.getTag().toString(),
						view.getTag(R.id.city_tag_1).toString());
			}
		});
		// Checkboxes appear only in follow mode, and an is_focus value of "1" marks a city as
		// already followed.
		if (preself.flag == 1) {
			holder.btn1.setVisibility(View.VISIBLE);
			if (itemBean1.getIs_focus().equals("1")) {
				holder.btn1.setChecked(true);
			}
			// On the checkbox, city_tag_1 holds the id, not the name it holds on tv1.
			holder.btn1.setTag(R.id.city_tag_1, itemBean1.getId());
			holder.btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					preself.focusCityAction(view.getTag(R.id.city_tag_1)
							.toString());
				}
			});
		}
		
		// With 7 cities, row 2 has firstPos 6, so 7 < 7 fails, both tv2 and tv3 stay hidden, and
		// only tv1 shows.
		if ((firstPos + 1) < itemList.size()) {
			CityListAllBean.CityItemAllBean itemBean2 = itemList
					.get(firstPos + 1);
			holder.tv2.setVisibility(View.VISIBLE);
			if (preself.flag == 1) {
				holder.btn2.setVisibility(View.VISIBLE);
				if (itemBean2.getIs_focus().equals("1")) {
					holder.btn2.setChecked(true);
				}
				holder.btn2.setTag(R.id.city_tag_1, itemBean2.getId());
				holder.btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						preself.focusCityAction(view.getTag(R.id.city_tag_1).toString());
					}
				});
			}
			
			holder.tv2.setText(itemBean2.getName());
			holder.tv2.setTag(itemBean2.getId());
			holder.tv2.setTag(R.id.city_tag_2, itemBean2.getName());
			holder.tv2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					citySelectInterface.handleCityItem(view.getTag().toString(),
							view.getTag(R.id.city_tag_2).toString());
				}
			});
		} else {
			// Drops the listener left over from the city this recycled row showed before.
			holder.tv2.setOnClickListener(null);
		}

		// The third slot follows the same test with firstPos + 2, so it fills only when the row
		// has three cities.
		if ((firstPos + 2) < itemList.size()) {
			CityListAllBean.CityItemAllBean itemBean3 = itemList
					.get(firstPos + 2);
			holder.tv3.setVisibility(View.VISIBLE);
			if (preself.flag == 1) {
				holder.btn3.setVisibility(View.VISIBLE);
				if (itemBean3.getIs_focus().equals("1")) {
					holder.btn3.setChecked(true);
				}
				holder.btn3.setTag(R.id.city_tag_1, itemBean3.getId());
				holder.btn3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						preself.focusCityAction(view.getTag(R.id.city_tag_1).toString());
					}
				});
			}
			holder.tv3.setText(itemBean3.getName());
			holder.tv3.setTag(itemBean3.getId());
			holder.tv3.setTag(R.id.city_tag_3, itemBean3.getName());
			holder.tv3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					citySelectInterface.handleCityItem(view.getTag().toString(),
							view.getTag(R.id.city_tag_3).toString());
				}
			});
		} else {
			holder.tv3.setOnClickListener(null);
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Rounds up to rows of three: 7 cities give 9/3 = 3 rows and 6 give 8/3 = 2. An empty
		// list gives 2/3 = 0 rows, because integer division truncates toward zero.
		return (datas.get(groupPosition).getCityList().size() + 2) / 3;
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HolderGroup holder = null;
		if (convertView == null) {
			holder = new HolderGroup();
			convertView = new LinearLayout(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setBackgroundResource(R.drawable.list_title);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Scales a 10-pixel margin from a 320-wide screen, multiplying before dividing so
			// integer division loses less: a width of 720 gives 7200 / 320 = 22.
			params.leftMargin = 10 * MyApplication.mScreenWidth / 320;
			holder.tv = new TextView(context);
			holder.tv.setLayoutParams(params);
			holder.tv.setGravity(Gravity.CENTER_VERTICAL);
			holder.tv.setTextColor(context.getResources()
					.getColor(R.color.black));
			holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
			((LinearLayout) convertView).addView(holder.tv);
			convertView.setTag(holder);
		} else {
			holder = (HolderGroup) convertView.getTag();
		}

		// getGroup returns the group's name, shown as the header text.
		holder.tv.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// false because ids are positions, which change when the list is refilled.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class HolderGroup {
		private TextView tv;
	}

	private class HolderChild {
		private TextView tv1, tv2, tv3;
		private CheckBox btn1, btn2, btn3;
	}

}
