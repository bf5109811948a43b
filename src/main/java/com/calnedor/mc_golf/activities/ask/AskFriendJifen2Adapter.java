/*
 * Binds a grid of plain text cells from a list of strings, laid out row by row in numColumns
 * columns, so numColumns must be positive. The first row is styled as a header, and later cells
 * get a large font except in the first column. An optional flag list shades whole columns, and the
 * half size picks one row drawn in red. Both settings are read on each getView call, so cells need
 * a redraw after either changes.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.ArrayList;
import java.util.List;

public class AskFriendJifen2Adapter extends BaseAdapter {
    private List<String> datas = new ArrayList<String>();

    private Context context;
    private RelativeLayout gol_rl;
    private AskFriendJifenActivity preself;
    private int numColumns;
    private List<String> mRyder = new ArrayList<String>();
    private int halfSize;


    public AskFriendJifen2Adapter(AskFriendJifenActivity context , List<String> datas, int numColumns) {
        this.context = context;
        preself = context;
        this.datas = datas;
        this.numColumns = numColumns;

    }


    public void setHalfSize(int halfSize) {
        this.halfSize = halfSize;
    }


    public void setRyderList(List<String> ryder_list) {
        this.mRyder = ryder_list;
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
        tv1.setVisibility(View.GONE);

        String text = datas.get(position);
        tv.setText(text);

        // Defaults are reset on every call because recycled views keep the colours of whatever
        // cell they showed before.
        btn.setBackgroundResource(R.color.gray_calendar_bg);
        tv.setTextColor(context.getResources().getColor(R.color.gray_green_text));
        if(position<numColumns){
            btn.setBackgroundResource(R.color.green);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            // Column shading applies only when the flag list has exactly numColumns-1 entries, one
            // for each column after the first.
            if(mRyder.size()==numColumns-1){
                // Evaluated as (position % numColumns) - 1. With 4 columns, position 5 reads flag
                // 0 and position 4 gives -1, so the first column is never shaded.
                int mRyderId = position%numColumns-1;
                if(mRyderId>=0&&(mRyder.get(mRyderId).equals("1"))){
                    btn.setBackgroundResource(R.color.grey_light_2);
                }else{
                    btn.setBackgroundResource(R.color.gray_calendar_bg);
                }
            }

            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            if(position%numColumns==0){
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        // Red marks row halfSize+1 only. With 4 columns and halfSize 9, that is positions 40 to
        // 43.
        if(position>=numColumns*(halfSize+1)&&position<numColumns*(halfSize+2)){
            tv.setTextColor(context.getResources().getColor(R.color.red));
        }

        return convertView;
    }
}
