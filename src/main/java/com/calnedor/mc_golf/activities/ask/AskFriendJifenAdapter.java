/*
 * Shows a score grid in which each cell's string is split on semicolons, and lets a tap select one
 * cell for editing in a popup on AskFriendJifenActivity. For columns 2 and up, getView reads
 * fields 4 to 7 into a value, a second value, a check mark or cross, and a highlight. It also
 * registers these cells in the activity's rlMap. clickRlAction clears the previously selected cell
 * and marks the new one. It then copies the new cell's fields and labels into the activity and
 * opens the popup.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.ArrayList;
import java.util.List;

public class AskFriendJifenAdapter extends BaseAdapter {
    private List<String> datas = new ArrayList<String>();

    private Context context;
    /**
     * Cell selected by the last clickRlAction, or null before the first tap. Its tag is the
     * position of its string in datas.
     */
    private RelativeLayout gol_rl;
    private AskFriendJifenActivity preself;
    private int numColumns;
    private final GridView mParentView;


    public AskFriendJifenAdapter(AskFriendJifenActivity context, List<String> datas, int numColumns, GridView parent) {
        mParentView = parent;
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_jifen, null);
        }
        RelativeLayout btn = (RelativeLayout) convertView.findViewById(R.id.listItemJifenRL);
        TextView tv = (TextView) convertView.findViewById(R.id.listItemJifenBtn);
        TextView tv1 = (TextView) convertView.findViewById(R.id.listItemJifenTV1);
        TextView tv2 = (TextView) convertView.findViewById(R.id.listItemJifenTV2);
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);

        String text = datas.get(position);
        tv.setText(text);

        btn.setClickable(false);
        btn.setBackgroundResource(R.color.gray_calendar_bg);
        tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));
            // Columns 0 and 1 of each row show the raw string and hide both side labels, and no
            // tags or listener are set on them.
            if (position % numColumns == 0 || position % numColumns == 1) {
                    tv1.setVisibility(View.GONE);
                    tv2.setVisibility(View.GONE);
            }else{
                tv.setText("");
                tv1.setText("");
                tv2.setText("");
                // Example: "A;7;3;4;5;2;1" shows 5, 2 and a check mark, and an eighth field of any
                // value turns the cell green. String.split drops trailing empty fields, so
                // "A;7;3;4;5;;" yields only five fields.
                String texts[] = text.split(";");
                if(texts.length > 4){
                    tv.setText(texts[4]);
                }
                if(texts.length > 5){
                    tv1.setText(texts[5]);
                }        
                if(texts.length > 6){
                    String s = texts[6];
                    if (s.equalsIgnoreCase("2")) {
                        tv2.setText("✕");
                    }
                    else
                        if (s.equalsIgnoreCase("1")) {
                            tv2.setText("✓");
                        }
                        else
                            tv2.setText("");
                }
                if (texts.length > 7) {
                    btn.setBackgroundResource(R.color.green);
                }
                // The plain tag holds the position used to look up datas. The three keyed tags let
                // clickRlAction reach this cell's labels from the view alone.
                btn.setTag(Integer.valueOf(position));
                btn.setClickable(true);
                btn.setTag(R.id.compition_jifen_tag_1, tv);
                btn.setTag(R.id.compition_jifen_tag_2, tv1);
                btn.setTag(R.id.compition_jifen_tag_3, tv2);
                    if (preself.score_record.equals("1")) {
                        btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                clickRlAction(v, false);

                            }


                        });
                    }
                // The cell is registered under its position on every bind, so the map points at
                // the view currently showing that position.
                preself.rlMap.put(position, btn);
            }
        return convertView;
    }

    /**
     * With b_nofinish true, the activity's pending entry is submitted before the selection moves,
     * but only when param_position is nonzero. The tap listener in getView passes false.
     */
    public void clickRlAction(View v, boolean b_nofinish) {
        TextView tv = null;
        TextView tv1 = null;
        TextView tv2 = null;
        // Cells with fewer than four fields cannot fill param_name, param_id, param_hole and
        // param_bzg below, so the tap is ignored.
        if (datas.get((int) v.getTag()).split(";").length < 4) {
            return;
        }
        if (preself.param_position != 0 && b_nofinish) {
            preself.submitData(true);
        }
        tv = (TextView) v.getTag(R.id.compition_jifen_tag_1);
        tv1 = (TextView) v.getTag(R.id.compition_jifen_tag_2);
        tv2 = (TextView) v.getTag(R.id.compition_jifen_tag_3);
        String text = datas.get((int) v.getTag());

        // Deselects the previous cell. Rebuilding its string from the first seven fields drops the
        // eighth field that getView reads as the highlight.
        if (gol_rl != null) {
            final String[] texts = datas.get((int) gol_rl.getTag()).split(";");
            if (texts.length >= 7) {
                StringBuilder sb = new StringBuilder();
                sb.append(texts[0])
                        .append(";").append(texts[1])
                        .append(";").append(texts[2])
                        .append(";").append(texts[3])
                        .append(";").append(texts[4])
                        .append(";").append(texts[5])
                        .append(";").append(texts[6]);
                datas.set((int) gol_rl.getTag(), sb.toString());
                notifyDataSetChanged();


            }
            gol_rl.setBackgroundResource(R.color.gray_calendar_bg);


        }
        gol_rl = (RelativeLayout) v;
        v.setBackgroundResource(R.color.green);

        preself.tv = tv;
        preself.tv1 = tv1;
        preself.tv2 = tv2;

        String texts[] = text.split(";");
        preself.param_name = texts[0];
        preself.param_id = texts[1];
        preself.param_hole = texts[2];
        preself.param_bzg = texts[3];
        preself.param_1 = tv.getText().toString();
        preself.param_2 = tv1.getText().toString();
        final String s = tv2.getText().toString();
        // The label symbols are mapped back to the codes getView reads: the cross to "2", the
        // check to "1", and anything else to "0".
        if (s.equalsIgnoreCase("✕")) {
            preself.param_3 = "2";
        }
        else
            if (s.equalsIgnoreCase("✓")) {
                preself.param_3 = "1";
            }
            else
                preself.param_3 = "0";
        preself.param_position = (int) v.getTag();

        // 计算控件到屏幕底部的距离,传给showPopupJifen
        final int windowHeight = preself.getWindowManager().getDefaultDisplay().getHeight();
        final int[] location = new int[2];
        v.getLocationOnScreen(location);
        // location[1] is the view's top edge. With a display 1920 pixels high and the cell top at
        // 1500, the popup receives 420.
        final int y = windowHeight - location[1];
        preself.showPopupJifen(y);
    }

}
