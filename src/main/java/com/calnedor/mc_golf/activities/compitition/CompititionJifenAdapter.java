/*
 * Scorecard grid adapter whose cells are semicolon-separated strings, with numColumns cells per
 * row. Columns 0 and 1 are label cells; every other column is a score cell that shows the stroke
 * and putt fields and turns green when a seventh field is present. Score cells are registered in
 * the activity's rlMap and, while the activity's is_lock is "0", a tap on one runs clickRlAction.
 * clickRlAction first submits the previously selected cell, then copies the tapped cell's fields
 * and text views into the activity and opens the scoring popup.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.ArrayList;
import java.util.List;

public class CompititionJifenAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas = new ArrayList<String>();
    /**
     * Same object as context, typed as the activity so the adapter can read is_lock and rlMap and
     * write the selection fields.
     */
    private CompititionJifenActivity preself;
    /**
     * Cell currently highlighted as selected; clickRlAction puts it back to grey when another cell
     * is picked.
     */
    public RelativeLayout gol_rl;

    private int numColumns;

    public CompititionJifenAdapter(CompititionJifenActivity context, List<String> datas, int numColumns) {
        super();
        this.context = context;
        this.preself = context;
        this.datas = datas;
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

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //GridView的每一栏会一直调用这个方法，但是gv只有少数几个是被显示出来的，其余的都在缓存。
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
        }
        RelativeLayout listItemJifenRL = (RelativeLayout) view.findViewById(R.id.listItemJifenRL);
        TextView listItemJifenBtn = (TextView) view.findViewById(R.id.listItemJifenBtn);
        TextView listItemJifenTV1 = (TextView) view.findViewById(R.id.listItemJifenTV1);
        // VISIBLE shows the putt text in score cells; GONE is used for the first
        // two columns.
        listItemJifenTV1.setVisibility(View.VISIBLE);
        String data = datas.get(position);
        listItemJifenBtn.setText(data);
        // Cleared on every call so a recycled view that was a score cell stops reacting when it is
        // reused as a label cell.
        listItemJifenRL.setClickable(false);

        listItemJifenRL.setBackgroundResource(R.color.gray_calendar_bg);
        listItemJifenBtn.setTextColor(context.getResources().getColor(R.color.gray_green_text));
        // The second column gets a lighter grey background to set it apart from the first.
        if (position % numColumns == 1) {
            listItemJifenRL.setBackgroundResource(R.color.grey_light_2);
        }
        if (position % numColumns != 0 && position % numColumns != 1) {//第一、二列不要改变。
            // Both texts are cleared first so missing fields leave the cell blank rather than
            // showing the raw string or text left in a recycled view.
            listItemJifenBtn.setText("");
            listItemJifenTV1.setText("");
            String[] item = data.split(";");
            //各属性的值
            //item[0]:拼写、item[1]:encrypt_id、item[2]:洞数、item[3]:标准杆、item[4]:击杆次数、item[5]:内外推杆、item[6]:是否完成
            if (item.length > 4)
                listItemJifenBtn.setText(item[4]);
            // With "A;x;3;4;5;2;1" the cell shows 5 and 2 and turns green; with "A;x;3;4" both
            // texts stay empty and the background stays grey. Only the presence of a seventh field
            // matters, not its value.
            if (item.length > 5)
                listItemJifenTV1.setText(item[5]);
            if (item.length > 6)
                listItemJifenRL.setBackgroundResource(R.color.green);


            // The plain tag holds the position, which clickRlAction uses to read the cell's
            // string; the keyed tags carry the two text views so the popup result can be written
            // straight into them.
            listItemJifenRL.setTag(position);
            listItemJifenRL.setClickable(true);
            listItemJifenRL.setTag(R.id.compition_jifen_tag_1, listItemJifenBtn);
            listItemJifenRL.setTag(R.id.compition_jifen_tag_2, listItemJifenTV1);
            listItemJifenRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps only act when is_lock is exactly "0"; a null or any other value leaves
                    // the cell inert.
                    if (preself.is_lock != null && preself.is_lock.equals("0")) {
                        clickRlAction(v);
                    }
                }
            });
            // Each time a score cell is bound it replaces the map entry for its position, so the
            // activity can find the view currently showing that cell.
            preself.rlMap.put(position, listItemJifenRL);
        } else {
            // Label cells in columns 0 and 1 show only the main text.
            listItemJifenTV1.setVisibility(View.GONE);
        }

        return view;
    }

    @SuppressWarnings("deprecation")
    public void clickRlAction(View v) {
        //获取位置
        Display display = preself.getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();
        int coords[] = new int[2];
        v.getLocationOnScreen(coords);
        // Space from the top of the tapped cell to the bottom of the screen: on a 1920-pixel
        // screen with the cell at y 1500, the popup is given 420.
        int popupAllHeight = (screenHeight - coords[1]);

        //一开始preself的属性都是预设值，所以会找不到上一次的viewtag
        if (preself.param_position != 0) {
            preself.submitData(false);
        }
        TextView tv = (TextView) v.getTag(R.id.compition_jifen_tag_1);//记分View
        TextView tv1 = (TextView) v.getTag(R.id.compition_jifen_tag_2);//内外推杆
        // The position tag set in getView selects the string for this cell.
        String data = datas.get((Integer) v.getTag());

        if (gol_rl != null) {
            gol_rl.setBackgroundResource(R.color.gray_calendar_bg);//先把上次选中的色块变回来
        }
        gol_rl = (RelativeLayout) v;
        // The tapped cell is marked green as the current selection.
        v.setBackgroundResource(R.color.green);


        // The activity keeps these two views so it can write the entered score and putt back into
        // the cell.
        preself.tv = tv;
        preself.tv1 = tv1;

        // The cell string needs at least four fields here, since indexes 0 to 3 are read without a
        // length check.
        String[] item = data.split(";");

        //各属性的值
        preself.param_name = item[0];
        preself.param_id = item[1];
        preself.param_hole = item[2];
        preself.param_bzg = item[3];

        //赋值
        preself.param_1 = tv.getText().toString();
        preself.param_2 = tv1.getText().toString();

        // Recorded after submitData so the next tap submits this cell.
        preself.param_position = (Integer) v.getTag();//V.TAG就是我们SETTING的东西
        preself.showPopupJifen(popupAllHeight);//弹窗
    }
}
