/*
 * Adapter that draws a list of strings as cells of a grid with numColumns columns, one
 * list_item_jifen view per string, with the secondary text line hidden. Cells are coloured by row:
 * the first row gets a green background with white text, the fourth row gets red text, and all
 * other cells use the default grey styling.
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

public class CompititionJifen2Adapter extends BaseAdapter {

    private Context context;
    private List<String> datas = new ArrayList<String>();
    private CompititionJifenActivity preself;
    private RelativeLayout gol_rl;

    /**
     * Grid width used to work out which row a position falls in; row = position / numColumns.
     */
    private int numColumns;

    /**
     * Stores the caller's list itself, so changes the activity makes to it show up after
     * notifyDataSetChanged.
     */
    public CompititionJifen2Adapter(CompititionJifenActivity context, List<String> items, int numColumns) {
        super();
        this.context = context;
        this.preself = context;
        this.datas = items;
        this.numColumns = numColumns;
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
        //GridView的每一栏会一直调用这个方法，但是gv只有少数几个是被显示出来的，其余的都在缓存。
        View view = convertView;
        // Reuses a recycled cell when the grid offers one and inflates a new one only otherwise.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
        }
        RelativeLayout listItemJifenRL = (RelativeLayout) view.findViewById(R.id.listItemJifenRL);
        TextView listItemJifenBtn = (TextView) view.findViewById(R.id.listItemJifenBtn);
        TextView listItemJifenTV1 = (TextView) view.findViewById(R.id.listItemJifenTV1);
        listItemJifenTV1.setVisibility(View.GONE);
        listItemJifenBtn.setText(datas.get(position));

        // Default colours are set on every call because a recycled view still carries the colours
        // of the cell it showed last.
        listItemJifenRL.setBackgroundResource(R.color.gray_calendar_bg);
        listItemJifenBtn.setTextColor(context.getResources().getColor(R.color.gray_green_text));
        // First row: with numColumns 10, positions 0 to 9 become green with white text.
        if (position < numColumns) {
            listItemJifenRL.setBackgroundResource(R.color.green);
            listItemJifenBtn.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Fourth row only: with numColumns 10, positions 30 to 39 get red text on the default
        // background.
        if (position < numColumns * 4 && position >= numColumns * 3) {
            listItemJifenBtn.setTextColor(context.getResources().getColor(R.color.red));
        }
        return view;
    }
}
