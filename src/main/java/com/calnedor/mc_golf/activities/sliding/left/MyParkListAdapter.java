/*
 * Turns the stadium-reply items into list rows showing the stadium name, contents, formatted time
 * and a red unread marker. The item list is the same object MyParkListActivity fills, so the
 * adapter reads it directly and relies on the activity calling notifyDataSetChanged after each
 * change.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MyParkListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class MyParkListAdapter extends BaseAdapter {

    private Context context;
    private List<MyParkListBean.MyParkListItemBean> datas;

    private MyParkListActivity preself;

    public MyParkListAdapter(Context mContext,
                             List<MyParkListBean.MyParkListItemBean> mList,MyParkListActivity act) {
        context = mContext;
        this.datas = mList;
        this.preself = act;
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

        // The row id is simply its position in the list.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are inflated only when no recycled view is available; the Holder stored as the tag
        // spares repeated findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_park,
                    null);
            holder = new Holder();
            holder.mNameTV = (TextView) convertView
                    .findViewById(R.id.listItemMySystemNameTV);
            holder.mTimeTV = (TextView) convertView
                    .findViewById(R.id.listItemMySystemTimeTV);

            holder.mContentTV = (TextView) convertView
                    .findViewById(R.id.listItemMySystemContentTV);
            holder.listItemMySystemRedIV = (ImageView) convertView
                    .findViewById(R.id.listItemMySystemRedIV);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyParkListBean.MyParkListItemBean bean = (MyParkListBean.MyParkListItemBean) getItem(position);
        holder.mNameTV.setText(bean.getStadium_name());
        holder.mContentTV.setText(bean.getContents());
        // The raw dateline goes through TimeUtils.getDate2 before display.
        holder.mTimeTV.setText(TimeUtils.getDate2(bean.getDateline()));
        // Reset to GONE first, because a recycled view may still show the marker from an earlier
        // unread row.
        holder.listItemMySystemRedIV.setVisibility(View.GONE);
        // An is_read of "0" shows the marker; equals is called on the value, so each item's
        // is_read must be non-null.
        if (bean.getIs_read().equals("0")) {
            holder.listItemMySystemRedIV.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    private class Holder {
        private TextView mNameTV, mContentTV, mTimeTV;
        private ImageView listItemMySystemRedIV;
    }

}
