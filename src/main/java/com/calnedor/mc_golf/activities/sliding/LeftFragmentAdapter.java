package com.calnedor.mc_golf.activities.sliding;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The left menu's entries. Each group map holds its title under "group" and its entries under
 * "childs"; each entry map holds a drawable id under "image" and its text under "name".
 */
public class LeftFragmentAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Map<String, Object>> datas;

	public LeftFragmentAdapter(Context context, List<Map<String, Object>> datas) {
		this.context = context;
		this.datas = datas;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> childs(int groupPosition) {
		return (List<Map<String, Object>>) datas.get(groupPosition).get("childs");
	}

	public int getGroupCount() {
		return datas.size();
	}

	public int getChildrenCount(int groupPosition) {
		return childs(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return childs(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView title = (TextView) convertView;
		if (title == null) {
			title = new TextView(context);
			int pad = dp(8);
			title.setPadding(dp(16), pad, pad, pad);
			title.setTextSize(13);
		}
		title.setText(String.valueOf(datas.get(groupPosition).get("group")));
		return title;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(16), dp(12), dp(16), dp(12));
			row.addView(new ImageView(context), new LinearLayout.LayoutParams(dp(24), dp(24)));
			TextView name = new TextView(context);
			name.setTextSize(16);
			name.setPadding(dp(12), 0, 0, 0);
			row.addView(name);
		}
		Map<String, Object> child = childs(groupPosition).get(childPosition);
		Object image = child.get("image");
		if (image instanceof Integer) {
			((ImageView) row.getChildAt(0)).setImageResource((Integer) image);
		} else {
			((ImageView) row.getChildAt(0)).setImageDrawable(null);
		}
		((TextView) row.getChildAt(1)).setText(String.valueOf(child.get("name")));
		return row;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Entries must be selectable, or the list never reports their clicks.
		return true;
	}

	private int dp(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
