/*
 * Draws each string in datas as one cell built from list_item_jifen. It shares the caller's list,
 * so strings the caller adds appear after notifyDataSetChanged. On every bind it resets the cell's
 * text, background, colour and visibility to the plain style. It then restyles cells whose
 * position is below numColumns as header cells.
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

public class CompititionChengjiGroupTitleAdapter extends BaseAdapter {

  private Context context;
  private RelativeLayout gol_rl;
  private int numColumns;
  /**
   * The constructor replaces this initial empty list with the caller's list.
   */
  private List<String> datas = new ArrayList<String>();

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
  public View getView(int position, View convertView, ViewGroup parent) {
    // Only inflates a new view when none is recycled. The child views are still looked up on every
    // bind.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
    }
    RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.listItemJifenRL);
    TextView tv = (TextView) convertView.findViewById(R.id.listItemJifenBtn);
    TextView tv1 = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
    // Restores the plain style before applying the header check, because a recycled view may have
    // been drawn as a header cell.
    tv1.setVisibility(View.VISIBLE);
    String tempvalue = datas.get(position);
    tv.setText(tempvalue);
    rl.setClickable(false);
    rl.setBackgroundResource(R.color.gray_calendar_bg);
    tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));

    // the first row is styled as a header
    if (position < numColumns) {
      rl.setBackgroundResource(R.color.green);
      tv.setTextColor(context.getResources().getColor(R.color.white));
      tv1.setVisibility(View.GONE);
    }
    return convertView;
  }

}
