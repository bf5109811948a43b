/*
 * Adapts one page of a flat string list to grid cells laid out with list_item_jifen. The
 * constructor copies up to pageSize items starting at curpage * pageSize and stops at the end of
 * the data. getView shows each string, colouring the first numColumns cells green with white text
 * and the rest grey.
 */
package com.calnedor.mc_golf.compitition;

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

public class CopyOfCompititionChengjiAdapter extends BaseAdapter {

	private Context context;
	private List<String> datas = new ArrayList<String>();
	private int pageSize;
	private int curpage; // 当前第几页
	private int numColumns;
	private CompititionDetailIGARActivity preself;
	private RelativeLayout gol_rl;

	public CopyOfCompititionChengjiAdapter(CompititionDetailIGARActivity context, List<String> data, int curpage, int numColumns, int pageSize) {
		this.context = context;
		this.preself = context;
		this.curpage = curpage;
		this.numColumns = numColumns;
		this.pageSize = pageSize;
		this.datas = new ArrayList<String>();

		// curpage is 0-based; with curpage 2, pageSize 9 and 20 items, i runs from 18 toward 27
		// but stops at 20, so the page holds 2 items.
		for (int i = curpage * pageSize, iEnd = i + pageSize; i < data.size() && i < iEnd; i++) {
			datas.add(data.get(i));
		}
	}

	@Override
	public int getCount() {
		return this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null); // 加载布局
		}
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.listItemJifenRL);
		TextView tv = (TextView) convertView.findViewById(R.id.listItemJifenBtn);
		TextView tv1 = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
		tv1.setVisibility(View.GONE);
		String tempvalue = datas.get(position);
		tv.setText(tempvalue);
		// The grey defaults are set every time, so a recycled view that was green at an earlier
		// position is reset.
		rl.setBackgroundResource(R.color.gray_calendar_bg);
		tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));
		// Positions below numColumns get the green background and white text.
		if (position < numColumns) {
			rl.setBackgroundResource(R.color.green);
			tv.setTextColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}

}
