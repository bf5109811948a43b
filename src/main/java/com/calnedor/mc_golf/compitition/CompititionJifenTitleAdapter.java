/*
 * Draws the title grid for the score screen using list_item_jifen. Positions below numColumns form
 * a green header row with white text and no secondary text. All later cells are gray with
 * gray-green text, and their secondary text view is visible. None of the cells are clickable.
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

public class CompititionJifenTitleAdapter extends BaseAdapter {

    private RelativeLayout gol_rl;
    private List<String> datas = new ArrayList<String>();
    private int numColumns;
    private Context context;
    private CompititionJifenActivity preself;

    /**
     * The activity serves as the inflation context. numColumns sets how many leading positions get
     * header styling, so it must equal the grid's column count.
     */
    public CompititionJifenTitleAdapter(CompititionJifenActivity context,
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
        // Visibility, clickability and colours are reset on every call, because a recycled header
        // view would otherwise keep its green styling and hidden secondary text.
        tv1.setVisibility(View.VISIBLE);
        String tempvalue = datas.get(position);
        tv.setText(tempvalue);
        rl.setClickable(false);
        rl.setBackgroundResource(R.color.gray_calendar_bg);
        tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));
        // With numColumns 4, positions 0 to 3 are header cells and position 4 starts the gray
        // rows.
        if (position < numColumns) {
            rl.setBackgroundResource(R.color.green);
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv1.setVisibility(View.GONE);
        }

        return convertView;
    }

}
