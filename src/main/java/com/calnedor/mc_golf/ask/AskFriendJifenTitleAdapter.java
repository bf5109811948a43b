/*
 * Draws the title grid for the score screen from plain strings, with numColumns cells per row. The
 * first numColumns positions are a green header with white text and a hidden second text view.
 * Every later cell shows its string in gray with the second view visible, and no cell is
 * clickable.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.ArrayList;
import java.util.List;

public class AskFriendJifenTitleAdapter extends BaseAdapter{
	private Context context;
	private AskFriendJifenActivity preself;
	private List<String> datas = new ArrayList<String>();
	private RelativeLayout gol_rl;
	private int numColumns;
	
	public AskFriendJifenTitleAdapter(AskFriendJifenActivity context,List<String> datas,int numColumns){
		super();
		this.context = context;
		preself = context;
		this.datas = datas;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
		}
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.listItemJifenRL);
		TextView tv = (TextView) convertView.findViewById(R.id.listItemJifenBtn);
		TextView tv1 = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
		// Visibility, clickability and colors are reset on each call because a recycled view may
		// come from a header cell.
		tv1.setVisibility(View.VISIBLE);
		String tempvalue = datas.get(position);
		tv.setText(tempvalue);
		rl.setClickable(false);
		rl.setBackgroundResource(R.color.gray_calendar_bg);
		tv.setTextColor(this.context.getResources().getColor(R.color.gray_green_text));
		// For example, with numColumns 6, positions 0 to 5 are header cells and position 6 starts
		// the first gray row.
		if (position<numColumns) {
			rl.setBackgroundResource(R.color.green);
			tv.setTextColor(this.context.getResources().getColor(R.color.white));
			tv1.setVisibility(View.GONE);
		}
		return convertView;
	}

}
