/*
 * Fills a score grid whose cells each show one string, using list_item_jifen. Row 0, positions 0
 * to numColumns-1, is styled as a green header with white text. The fourth row, positions
 * 3·numColumns to 4·numColumns-1, uses red text. All other cells are gray with gray-green text,
 * and the secondary text view is always hidden.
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

public class CompititionJifen2Adapter extends BaseAdapter {

    private RelativeLayout gol_rl;
    private List<String> datas = new ArrayList<String>();
    private int numColumns;
    private Context context;
    private CompititionJifenActivity preself;

    /**
     * The activity serves as both the inflation context and preself. numColumns must match the
     * grid's column count for the row styling to line up.
     */
    public CompititionJifen2Adapter(CompititionJifenActivity context,
                                    List<String> datas, int numColumns) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_jifen, null);
        }
        RelativeLayout rl = (RelativeLayout) convertView
                .findViewById(R.id.listItemJifenRL);
        TextView tv = (TextView) convertView
                .findViewById(R.id.listItemJifenBtn);
        TextView tv1 = (TextView) convertView
                .findViewById(R.id.listItemJifenTV1);
        tv1.setVisibility(View.GONE);
        String tempvalue = datas.get(position);
        tv.setText(tempvalue);
        // Default colours are set first on every call, because a recycled convertView may still
        // carry header or red styling from an earlier position.
        rl.setBackgroundResource(R.color.gray_calendar_bg);
        tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));
        if (position < numColumns) {
            rl.setBackgroundResource(R.color.green);
            tv.setTextColor(context.getResources().getColor(R.color.white));
        }
        // With numColumns 5, positions 15 to 19 get red text and position 14 keeps the default
        // colour.
        if (position < numColumns * 4 && position >= numColumns * 3) {
            tv.setTextColor(context.getResources().getColor(R.color.red));
        }
        return convertView;
    }
}
