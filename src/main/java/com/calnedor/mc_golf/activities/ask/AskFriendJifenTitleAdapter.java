/*
 * Renders a grid of score-table strings in which the first numColumns positions form a green
 * header row and every later position is a gray body cell. getView restyles each cell on every
 * call, so a recycled view never keeps the look of the position it last showed.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.ArrayList;
import java.util.List;

public class AskFriendJifenTitleAdapter extends BaseAdapter {
	/**
	 * Cell texts in row-major order; the constructor replaces this list with the caller's list,
	 * keeping the same reference rather than a copy.
	 */
	private List<String> datas = new ArrayList<String>();
	private Context context;
	private RelativeLayout gol_rl;
	/**
	 * Number of grid columns; every position below this value belongs to the header row.
	 */
	private int numColumns;
	private AskFriendJifenActivity preself;
	
	public AskFriendJifenTitleAdapter(AskFriendJifenActivity context,List<String> datas,int numColumns) {
		this.context = context;
		this.preself = context;
		this.datas= datas;
		this.numColumns = numColumns;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);

		RelativeLayout convertRL = (RelativeLayout)convertView.findViewById(R.id.listItemJifenRL);
		
		TextView convertBtn = (TextView)convertView.findViewById(R.id.listItemJifenBtn);
		TextView convertTV1 = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
		// Body-cell defaults are applied first and then overridden for header positions. For
		// example, with numColumns 4, positions 0–3 get the green header style with TV1 hidden,
		// and position 4 starts the first gray body row.
		convertTV1.setVisibility(View.VISIBLE);
		convertBtn.setText(datas.get(position));
		convertRL.setClickable(false);
		convertRL.setBackgroundResource(R.color.gray_calendar_bg);
		convertBtn.setTextColor(context.getResources().getColor(R.color.gray_green_text));
		// the first row holds the column headers
		if(position < numColumns)
		{
			convertRL.setBackgroundResource(R.color.green);
			convertBtn.setTextColor(context.getResources().getColor(R.color.white));
			convertBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			convertTV1.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
