/*
 * Supplies the cells of a grid header: each string in the list becomes one cell's text. Cells are
 * reused through convertView, so every call first applies the gray body style and then, for the
 * first numColumns positions, switches to the green header style with white 16sp text and the
 * second text view hidden.
 */
package com.calnedor.mc_golf.activities.compitition;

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

public class CompititionJifenTitleAdapter extends BaseAdapter {
	private CompititionJifenActivity preself;
	private Context context;
	private int numColumns;
	private RelativeLayout gol_rl;
	private List<String> datas = new ArrayList<String>();
	
	public CompititionJifenTitleAdapter(CompititionJifenActivity preself, List<String> datas, int numColumns) {
		super();
		this.context = preself;
		this.preself = preself;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
		}
		
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.listItemJifenRL);
		TextView button = (TextView) convertView.findViewById(R.id.listItemJifenBtn);
		TextView textView = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
		// The visibility, background and text color are reset on every call because a recycled
		// convertView may still carry header styling from an earlier position. The text size is
		// not reset.
		textView.setVisibility(View.VISIBLE);
		button.setText(datas.get(position));
		layout.setClickable(false);
		layout.setBackgroundResource(R.color.gray_calendar_bg);
		button.setTextColor(context.getResources().getColor(R.color.gray_green_text));
		// With numColumns = 4, positions 0 to 3 get the header style and position 4 onward keep
		// the body style.
		if(position<numColumns) {
			layout.setBackgroundResource(R.color.green);
			button.setTextColor(context.getResources().getColor(R.color.white));
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
