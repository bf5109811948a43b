/*
 * Draws an editable score grid from semicolon-separated strings and lets a tapped cell feed the
 * owning activity's score popup. Columns 0 and 1 show the raw string. Other columns show fields 4
 * and 5 of the split value, turn green when a seventh field exists, and register themselves in the
 * activity's rlMap. When the activity's score_record is "1", tapping a score cell calls
 * clickRlAction. That method first submits any pending edit, then moves the green highlight. It
 * then copies fields 0 to 3 and the cell's current texts into the activity's param fields and
 * opens the popup.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.ArrayList;
import java.util.List;

public class AskFriendJifenAdapter extends BaseAdapter{
	private Context context;
	private AskFriendJifenActivity preself;
	private List<String> datas = new ArrayList<String>();
	/**
	 * Holds the currently highlighted score cell so the next tap can reset it to gray.
	 */
	private RelativeLayout gol_rl;
	private int numColumns;

	public AskFriendJifenAdapter(AskFriendJifenActivity context,List<String> datas,int numColumns){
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
		tv1.setVisibility(View.VISIBLE);
		String tempvalue = datas.get(position);
		tv.setText(tempvalue);
		rl.setClickable(false);
		rl.setBackgroundResource(R.color.gray_calendar_bg);
		tv.setTextColor(this.context.getResources().getColor(R.color.gray_green_text));
		// For example, with numColumns 5, position 7 gives 7 % 5 = 2 and is treated as a score
		// cell, while positions 5 and 6 are label cells.
		if (position%numColumns==0||position%numColumns==1) {
			tv1.setVisibility(View.GONE);
		}else {
			// Both texts are cleared first so a recycled view never shows another cell's score
			// when fields 4 or 5 are absent.
			tv.setText("");
			tv1.setText("");
			String[] vs = tempvalue.split(";");
			if (vs.length>4) {
				tv.setText(vs[4]);
			}
			if (vs.length>5) {
				tv1.setText(vs[5]);
			}
			if (vs.length>6) {
				rl.setBackgroundResource(R.color.green);
			}
			// The plain tag is the position, which clickRlAction uses to find the data string. The
			// keyed tags carry the two text views so the activity can update them later.
			rl.setTag(position);
			rl.setClickable(true);
			rl.setTag(R.id.compition_jifen_tag_1,tv);
			rl.setTag(R.id.compition_jifen_tag_2,tv1);
			if (preself.score_record.equals("1")) {
				rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						clickRlAction(view);
					}
				});
			}
			// Keyed by position, so rendering the same position again replaces the earlier view.
			preself.rlMap.put(position, rl);
		}
		
		return convertView;
	}
	
	public void clickRlAction(View view) {
	    // A param_position of 0 means nothing is selected yet. Position 0 is always in column 0,
	    // so it can never be a score cell.
	    if (preself.param_position!=0) {
			preself.submitData();
		}
	    TextView tv = (TextView) view.getTag(R.id.compition_jifen_tag_1);
	    TextView tv1 = (TextView) view.getTag(R.id.compition_jifen_tag_2);
	    String tempvalue = datas.get((Integer)view.getTag());
	    if (gol_rl!=null) {
	    	gol_rl.setBackgroundResource(R.color.gray_calendar_bg);
		}
		gol_rl = (RelativeLayout) view;
		view.setBackgroundResource(R.color.green);
		preself.tv = tv;
		preself.tv1 = tv1;
		
		// Fields 0 to 3 must all exist. A value with fewer than four semicolon-separated fields
		// makes these indexes throw.
		String[] ts = tempvalue.split(";");
		preself.param_name = ts[0];
		preself.param_id = ts[1];
		preself.param_hole = ts[2];
		preself.param_bzg = ts[3];
		
		preself.param_1 = tv.getText().toString();
		preself.param_2 = tv1.getText().toString();
		preself.param_position = (Integer) view.getTag();
		
		int height;
		//获取屏幕的高度
		WindowManager wm = preself.getWindowManager();
		height = wm.getDefaultDisplay().getHeight();
		//计算listItem所在y轴的位置
		//location[0],location[1]是view左上角的坐标,x轴从左向右逐渐增大,y轴从上到下逐渐增大
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// y is the distance from the cell's top edge to the bottom of the screen; e.g. screen
		// height 1920 and a top at 1500 give 420.
		int y = height-location[1];
		preself.showPopupJifen(y);
    }

}
