package com.calnedor.mc_golf.activities.compitition;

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

/**
 * Renders each string as one GridView cell. Cells at positions below numColumns get the header
 * style: green background, white text, secondary text hidden. All other cells get a gray
 * background, gray-green text and a visible secondary view.
 */
public class CompititionChengjiGroupTitleAdapter extends BaseAdapter {

	private RelativeLayout gol_rl;
	private Context context;
	private List<String> datas = new ArrayList<String>();
	private int numColumns;
	public CompititionChengjiGroupTitleAdapter(Context context, List<String> datas, int numColumns) {
		this.context = context;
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
		// There is no holder, so each bind looks up its views again inside the reused cell.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
		} 
		RelativeLayout gol_rl = (RelativeLayout) convertView.findViewById(R.id.listItemJifenRL);
		TextView mBtn = (TextView) convertView.findViewById(R.id.listItemJifenBtn);
		TextView iv = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
		// Defaults are reset on every bind, because a recycled cell may still carry the header
		// style.
		iv.setVisibility(View.VISIBLE);
		mBtn.setText(datas.get(position));
		gol_rl.setClickable(false);
		gol_rl.setBackgroundResource(R.color.gray_calendar_bg);
		mBtn.setTextColor(context.getResources().getColor(R.color.gray_green_text));
		// For example, with numColumns 5 the first five cells are headers; with 0 there are none.
		if(position < numColumns){
			gol_rl.setBackgroundResource(R.color.green);
			mBtn.setTextColor(context.getResources().getColor(R.color.white));
			iv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
