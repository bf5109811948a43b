/*
 * Shows a list of strings as rows with a single title, one row per element of the list given to
 * the constructor. getItem returns that string and getItemId returns the position.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.List;

public class CompitionSearchAdapter extends BaseAdapter {

    private Context context;
    private List<String> datas;

    /**
     * The list is held by reference, not copied, so the caller's later changes show up once the
     * adapter is notified.
     */
    public CompitionSearchAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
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
        Holder holder;
        // A new row is inflated only when no recycled view is offered. Its TextView is cached in a
        // Holder tag so recycled rows skip the lookup.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search, null);
            holder.listItemSearchTitle = (TextView) convertView.findViewById(R.id.listItemSearchTitle);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String title = (String) getItem(position);

        holder.listItemSearchTitle.setText(title);

        return convertView;
    }

    private class Holder {
        private TextView listItemSearchTitle;
    }
}
