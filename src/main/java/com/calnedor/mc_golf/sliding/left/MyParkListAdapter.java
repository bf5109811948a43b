package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MyParkListBean.MyParkListItemBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

/**
 * Holds the same list instance that the activity fills, so notifyDataSetChanged there is enough to
 * show new or cleared rows.
 */
public class MyParkListAdapter extends BaseAdapter {

    private List<MyParkListItemBean> datas;
    private Context context;
    private MyParkListActivity preself;

    public MyParkListAdapter(Context context, List<MyParkListItemBean> list, MyParkListActivity preself) {
        this.context = context;
        this.datas = list;
        this.preself = preself;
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
        Holder holder = null;
        // Views are inflated once and then reused through the cached Holder, which avoids repeated
        // findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_park, null);

            holder = new Holder();
            holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemMySystemNameTV);
            holder.mTimeTV = (TextView) convertView.findViewById(R.id.listItemMySystemTimeTV);
            holder.mContentTV = (TextView) convertView.findViewById(R.id.listItemMySystemContentTV);
            holder.listItemMySystemRedIV = (ImageView) convertView.findViewById(R.id.listItemMySystemRedIV);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyParkListItemBean map = (MyParkListItemBean) getItem(position);

        holder.mNameTV.setText(map.getStadium_name());
        holder.mContentTV.setText(map.getContents());
        holder.mTimeTV.setText(TimeUtils.getDate2(map.getDateline()));
        
        // Reset first because a recycled view may still show the dot from an earlier row; only an
        // is_read of exactly "0" shows it.
        holder.listItemMySystemRedIV.setVisibility(View.GONE);
        if (map.getIs_read().equals("0")) {
            holder.listItemMySystemRedIV.setVisibility(View.VISIBLE);
        }
            
        return convertView;
    }

    private class Holder {

        private TextView mContentTV;
        private TextView mTimeTV;
        private TextView mNameTV;

        private ImageView listItemMySystemRedIV;

    }

}
