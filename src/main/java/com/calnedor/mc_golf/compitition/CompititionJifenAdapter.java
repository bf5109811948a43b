/*
 * Fills the editable score grid and turns cell taps into edits in CompititionJifenActivity. Cells
 * in columns 0 and 1 show their string as it stands. Every other cell holds a semicolon-separated
 * record: fields 0 to 3 become the activity's param_name, param_id, param_hole and param_bzg.
 * Field 4 is shown in the main text, field 5 in the secondary text, and a seventh field marks the
 * cell green. Scoring cells are stored in the activity's rlMap, and when is_lock is "0" a tap
 * selects the cell and opens the score popup.
 */
package com.calnedor.mc_golf.compitition;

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

public class CompititionJifenAdapter extends BaseAdapter {
    /**
     * The scoring cell currently selected. It is used to restore that cell's colour when another
     * cell is tapped.
     */
    public RelativeLayout gol_rl;
    private List<String> datas = new ArrayList<String>();
    private int numColumns;
    private Context context;
    private CompititionJifenActivity preself;

    public CompititionJifenAdapter(CompititionJifenActivity context,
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
        tv1.setVisibility(View.VISIBLE);
        String tempvalue = datas.get(position);
        tv.setText(tempvalue);
        // Starts each cell as non-clickable and gray, with gray-green text, so a recycled view
        // does not keep the previous position's state.
        rl.setClickable(false);
        rl.setBackgroundResource(R.color.gray_calendar_bg);
        tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));
        // The column is the position mod numColumns. With numColumns 6, position 13 is column 1
        // and shows raw text, while position 14 is column 2 and is parsed as a record.
        if (position % numColumns == 0 || position % numColumns == 1) {
            tv1.setVisibility(View.GONE);
        } else {
            tv.setText("");
            tv1.setText("");
            // Example: "A;7;3;4;5;2;x" shows "5", with "2" below it, on a green background. A
            // record with only 5 fields shows "5", an empty secondary text, and stays gray.
            String[] vs = tempvalue.split(";");
            if (vs.length>4){
                tv.setText(vs[4]);
            }
            if (vs.length>5){
                tv1.setText(vs[5]);
            }
            if (vs.length>6){
                rl.setBackgroundResource(R.color.green);
            }
            // The untagged slot holds the adapter position. The two keyed slots hold the text
            // views that clickRlAction and the activity update.
            rl.setTag(position);
            rl.setClickable(true);
            rl.setTag(R.id.compition_jifen_tag_1,tv);
            rl.setTag(R.id.compition_jifen_tag_2,tv1);
            // Taps are wired only while is_lock is exactly "0". A null or any other value leaves
            // the cell without a listener.
            if (preself.is_lock !=null && preself.is_lock.equals("0")){
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickRlAction(v);
                    }
                });
            }
            // Registers the cell by position so the activity can find it again, for example after
            // submitting a score.
            preself.rlMap.put(position,rl);
        }
        return convertView;
    }

    /**
     * Selects a tapped scoring cell and opens the score popup. The available height is the screen
     * height minus the cell's top on screen, so a cell whose top is at 600 on a 1920-pixel screen
     * passes 1320.
     */
    public void clickRlAction(View view) {
        WindowManager wm = preself.getWindowManager();
        int height =  wm.getDefaultDisplay().getHeight();
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        height -= position[1];
        // param_position 0 means nothing is selected. Position 0 is always in column 0, which is
        // never made clickable. Any earlier selection is submitted before the new one replaces it.
        if (preself.param_position != 0){
            preself.submitData();
        }
        TextView tv = (TextView)view.getTag(R.id.compition_jifen_tag_1);
        TextView tv1 =(TextView) view.getTag(R.id.compition_jifen_tag_2);
        String tempvalue = datas.get((Integer) view.getTag());
        if (gol_rl != null) {
            // The previous cell is returned to green if its record has more than 6 fields, and to
            // gray otherwise.
            gol_rl.setBackgroundResource(datas.get((Integer) gol_rl.getTag()).split(";").length > 6
                    ? R.color.green : R.color.gray_calendar_bg);
        }
        gol_rl = (RelativeLayout) view;
        view.setBackgroundResource(R.color.green);
        preself.tv = tv;
        preself.tv1 = tv1;
        // The record needs at least four fields. Fewer makes the indexing below throw.
        String[] ts = tempvalue.split(";");
        preself.param_name = ts[0];
        preself.param_id = ts[1];
        preself.param_hole = ts[2];
        preself.param_bzg = ts[3];
        // The current displayed values are taken from the views, not the record, so they reflect
        // any edits the activity has already written into them.
        preself.param_1 = tv.getText().toString();
        preself.param_2 = tv1.getText().toString();
        preself.param_position = (Integer) view.getTag();
        preself.showPopupJifen(height);
    }
}
