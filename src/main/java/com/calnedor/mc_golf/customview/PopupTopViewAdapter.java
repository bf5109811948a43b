package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Rows of the PopupTopView menus: each map's "value" as one line of text.
 */
public class PopupTopViewAdapter extends BaseAdapter {

    private final List<Map<String, Object>> mSourceList;
    private final Context context;

    public PopupTopViewAdapter(List<Map<String, Object>> sourceList, Context context) {
        this.mSourceList = sourceList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mSourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        Object value = mSourceList.get(position).get("value");
        textView.setText(value == null ? "" : value.toString());
        return textView;
    }
}
