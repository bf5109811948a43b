/*
 * Builds a month grid: seven weekday headers, blank cells up to the weekday of the 1st, the day
 * numbers, then trailing blanks. Tapping a day cell turns it into a yyyy-MM-dd date and passes
 * that day's epoch milliseconds to the activity's requestData. When the given month is the current
 * month, today's cell reads "今天".
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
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
	private Context context;
	private List<String> datas;
	private AskParkDetailActivity thisobj;
	private int curday;
	private Calendar calendar;
	
	public CalendarAdapter(Calendar cal, AskParkDetailActivity obj) {
		datas=new ArrayList<String>();
		curday=0;
		context=obj;
		thisobj=obj;
		calendar=cal;
		
		datas.add("日");
		datas.add("一");
		datas.add("二");
		datas.add("三");
		datas.add("四");
		datas.add("五");
		datas.add("六");
		
		// Moves the caller's Calendar to the 1st; this gives the weekday offset here and anchors
		// the year and month used by taps later.
		cal.set(Calendar.DATE, 1);
		Calendar cur=Calendar.getInstance();
		curday=0;
		if (cur.get(Calendar.YEAR)==cal.get(Calendar.YEAR)
				&& cur.get(Calendar.MONTH)==cal.get(Calendar.MONTH)) curday=cur.get(Calendar.DATE);
		int maxDay=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int week=cal.get(Calendar.DAY_OF_WEEK);
		int nullcount=0;
		// Sunday leaves nullcount at 0 to match the Sunday-first headers; a month starting on
		// Wednesday gets three leading blanks.
		if (week==Calendar.MONDAY) nullcount=1;
		if (week==Calendar.TUESDAY) nullcount=2;
		if (week==Calendar.WEDNESDAY) nullcount=3;
		if (week==Calendar.THURSDAY) nullcount=4;
		if (week==Calendar.FRIDAY) nullcount=5;
		if (week==Calendar.SATURDAY) nullcount=6;
		
		for(int i=0;i<nullcount;i++) {
			datas.add("");
		}
		
		for(int i=1;i<=maxDay;i++) {
			datas.add(i+"");
		}
		
		
		// Pads toward 49 cells (header row plus six weeks), dropping one whole blank week when 7
		// or more would be added. Example: a 30-day month starting Wednesday has 7+3+30=40 cells,
		// and 9 pads become 2, giving 42.
		nullcount=49-datas.size();
		if (nullcount>=7) nullcount-=7;
		for(int i=0;i<nullcount;i++) {
			datas.add("");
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
		// Header cells have their background cleared below, so a recycled header view is not
		// reused for a day position; a fresh one is inflated instead.
		if (convertView==null || (position>=7
				&& convertView.findViewById(R.id.listItemCalendarBtn).getBackground()==null)) {
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_calendar, null);
		}
		
		Button tempbtn = (Button)convertView.findViewById(R.id.listItemCalendarBtn);
		String tempvalue=datas.get(position);
		if (position<7) tempbtn.setBackgroundResource(0);
		tempbtn.setText(tempvalue);
		// The tag keeps the raw day number, so a click still reads the number even when the text
		// shows 今天.
		tempbtn.setTag(tempvalue);
		if (curday!=0) {
			// Header and blank cells are not integers, so they never match today.
			if (BaseUtils.isInteger(tempvalue) && curday==Integer.parseInt(tempvalue)) {
				tempbtn.setText("今天");
			}
		}
		tempbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value=(String)v.getTag();
				if (BaseUtils.isInteger(value)) {
					// A single digit becomes two, so "5" becomes "05" before it is appended to
					// TimeUtils.getDateYM's text for the calendar's month and parsed as
					// yyyy-MM-dd.
					if (value.length()==1) {
						value="0"+value;
					}
					String ymd=TimeUtils.getDateYM(calendar.getTimeInMillis()/1000+"")+"-"+value;
					SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
					try {
						Date dt=df.parse(ymd);
						thisobj.requestData(dt.getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});

		return convertView;
	}

}
