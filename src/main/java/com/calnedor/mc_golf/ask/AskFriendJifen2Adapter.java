/*
 * Draws a flat list of strings as the cells of a grid with numColumns columns, using the
 * list_item_jifen layout with its second text view hidden. The first numColumns positions form a
 * header row in green with white text. The row whose index is halfSize+1 gets red text, and every
 * other cell is gray. setHalfSize should be called before the grid draws; until then halfSize is 0
 * and row 1 is the red one.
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

public class AskFriendJifen2Adapter extends BaseAdapter{
    private Context context;
	private AskFriendJifenActivity preself;
	private List<String> datas = new ArrayList<String>();
	private RelativeLayout gol_rl;
	private int numColumns;
	private int halfSize;
	
	public AskFriendJifen2Adapter(AskFriendJifenActivity context,List<String> datas,int numColumns){
		super();
		this.context = context;
		preself = context;
		this.datas = datas;
		this.numColumns = numColumns;
	}
	
	public void setHalfSize(int halfSize){
		this.halfSize = halfSize;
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
		tv1.setVisibility(View.GONE);
		String tempvalue = datas.get(position);
		tv.setText(tempvalue);
		// Colors are reset on every call because a recycled convertView may still carry header or
		// red-row styling from another position.
		rl.setBackgroundResource(R.color.gray_calendar_bg);
		tv.setTextColor(this.context.getResources().getColor(R.color.gray_green_text));
		if (position<numColumns) {
			rl.setBackgroundResource(R.color.green);
			tv.setTextColor(this.context.getResources().getColor(R.color.white));
		}
		// Only the row at index halfSize+1 passes this test, e.g. numColumns 4 and halfSize 9 give
		// positions 40 to 43.
		if (position<numColumns*(halfSize+2) && position>=numColumns*(halfSize+1)) {
			tv.setTextColor(this.context.getResources().getColor(R.color.red));
		}
		
		return convertView;
	}

}
