/*
 * Grid adapter for one month in AskParkDetailActivity. The cells are seven weekday headers, then
 * blanks up to the month's first weekday, then the day numbers, then blank padding. The
 * constructor builds that list of strings once, and getView draws each cell as a button and labels
 * the current day "今天". Tapping a day number parses its date and passes the time in milliseconds
 * to the activity's requestData.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	private Calendar calendar = null;
	private List<String> datas = new ArrayList<String>();
	private Context context;
	/**
	 * Day of the month to label as today, or 0 when the shown month is not the current one.
	 */
	private int curday = 0;
	private AskParkDetailActivity thisobj;
	
	public CalendarAdapter(Calendar calendar, AskParkDetailActivity _this) {
		this.context = _this;
		this.thisobj = _this;
		this.calendar = calendar;
		
		datas.add("日");
		datas.add("一");
		datas.add("二");
		datas.add("三");
		datas.add("四");
		datas.add("五");
		datas.add("六");
		
		// The passed calendar is moved to day 1 in place, so its time later gives the month that
		// the click handler builds dates from.
		calendar.set(Calendar.DATE, 1);
		Calendar curd = Calendar.getInstance();
		curday = 0;
		if(curd.get(Calendar.YEAR)==calendar.get(Calendar.YEAR) && curd.get(Calendar.MONTH)== calendar.get(Calendar.MONTH)){
			curday = curd.get(Calendar.DATE);
		}

    	int maxday = calendar.getActualMaximum(calendar.DAY_OF_MONTH);//这个月,最大天数
    	int space = calendar.get(calendar.DAY_OF_WEEK);//这一天,是这一周的第一天吗,是地一天,就不用在前面加空天
    	int n = 0;
    	// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so n is space - 1 blanks. For example,
    	// a month starting on Wednesday gets 3.
    	if(space==2) n=1;
    	if(space==3) n=2;
    	if(space==4) n=3;
    	if(space==5) n=4;
    	if(space==6) n=5;
    	if(space==7) n=6;
    	for(int i=0;i<n;i++){
        	datas.add("");//前面空出几天
    	}
    	for(int i=1;i<=maxday;i++){
    		datas.add(i+"");//靠着空天,这个月填进去
    	}
    	// Pads toward 49 cells, which is the 7 headers plus 6 week rows, and drops one row when 7
    	// or more cells are missing. A 31-day month starting on Saturday has 44 cells, gets 5 and
    	// ends at 49. A 30-day month starting on Wednesday has 40, z is 9 and is cut to 2, ending
    	// at 42.
    	int z = 49-datas.size();
    	if(z>=7) z=z-7;
    	for(int i=0;i<z;i++){
    		datas.add("");
    	}
	}

	public int getCount() {
		return this.datas.size();
	}

	public Object getItem(int position) {
		return this.datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_calendar, null);
		}
		Button btn = (Button) convertView.findViewById(R.id.listItemCalendarBtn);
		// The button's original background is saved once under its own key. A recycled header
		// cell, whose background is cleared, can then have it restored when reused for a day.
		if(btn.getTag(R.id.listItemCalendarBtn) == null) {
			btn.setTag(R.id.listItemCalendarBtn, btn.getBackground());
		}
		String textViewValue = this.datas.get(position); // 日程数字
		if(position<7){
			btn.setBackgroundResource(0);//星期几这行不需要边框色
		} else {
			btn.setBackgroundDrawable((Drawable) btn.getTag(R.id.listItemCalendarBtn));
		}
		
        btn.setText(textViewValue);
        // The plain tag holds the cell's value, so a cell relabelled "今天" still reports its day
        // number when clicked.
        btn.setTag(textViewValue);//放值
		if(curday!=0 && BaseUtils.isInteger(textViewValue) && curday== Integer.parseInt(textViewValue)){
			btn.setText("今天");
		}
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tagStr = (String) v.getTag();
				// Header and blank cells are not integers and are ignored.
				if(BaseUtils.isInteger(tagStr)){
					String d = tagStr;
					// The day is zero-padded to two digits, so "5" becomes "05" to fit the
					// yyyy-MM-dd pattern.
					if(d.length()==1) d="0"+tagStr;
					String dateStr = TimeUtils.getDateYM(calendar.getTimeInMillis()/1000+"")+"-"+d;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date dateTime = sdf.parse(dateStr);
						thisobj.requestData(dateTime.getTime());
					} catch (ParseException e) {
						// An unparseable date is only logged, and requestData is not called.
						e.printStackTrace();
					}
				}
			}
		});
		return convertView;
	}


}
