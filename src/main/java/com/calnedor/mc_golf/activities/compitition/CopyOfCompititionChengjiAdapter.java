/*
 * Holds one page of a list of strings and draws each entry as a cell, highlighting the first
 * numColumns cells. The constructor copies only the current page's slice into datas, so the list
 * passed in is not kept. Each getView call resets the colours before applying the highlight.
 */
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

public class CopyOfCompititionChengjiAdapter extends BaseAdapter {
	private List<String> datas = new ArrayList<String>();
	private Context context;
	private RelativeLayout gol_rl;
	private int numColumns;
	private int curpage; 	//当前页
	private int pageSize; 	//每页显示条数
	private CompititionDetailIGARActivity preself;
	
	public CopyOfCompititionChengjiAdapter(CompititionDetailIGARActivity context,List<String> list,int curpage,int NUM,int pageSize) {
		this.context = context;
		this.preself = context;
		
		this.curpage = curpage;
		this.numColumns = NUM;
		this.pageSize = pageSize;
		
		//处理每页数据
		datas = new ArrayList<String>();
		
		// curpage counts from 0: with curpage 1 and pageSize 20, indices 20 to 39 are copied. A
		// list of 25 gives 5 cells, and a curpage past the end gives none.
		int startInt = curpage * pageSize;
		int lastInt = startInt + pageSize;
		for (int i = startInt; i < list.size(); i++) {
			if (i < lastInt ) {//只取当前页数据
				datas.add(list.get(i));
			}
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
		}
		
		// The views are looked up on every call, since no holder is kept.
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.listItemJifenRL);
		TextView btn = (TextView) convertView.findViewById(R.id.listItemJifenBtn);
		TextView front = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
		
		// The front text view is hidden in every cell.
		front.setVisibility(View.GONE);
		
		btn.setText(datas.get(position));
		
        // The defaults are set on every call, so a recycled green cell turns gray again.
        layout.setBackgroundResource(R.color.gray_calendar_bg);
        btn.setTextColor(context.getResources().getColor(R.color.gray_green_text));
        // 第一行高亮
        if (position < numColumns) {
        	layout.setBackgroundResource(R.color.green);
            btn.setTextColor(context.getResources().getColor(R.color.white));
		}
		

		return convertView;
	}


}
