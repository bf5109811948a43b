/*
 * Draws one row per score record from the list the activity hands in, and row ids equal their
 * positions. Each row view is reused through convertView, with a Holder stored in its tag. This
 * means findViewById runs only when a row is first inflated, and later calls just refill the
 * cached text views.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MyChengjiListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class MyChengjiListAdapter extends BaseAdapter {

    private MyChengjiListActivity preself;
    private Context context;
    private List<MyChengjiListBean.MyChengjiListItemBean> datas;

    /**
     * Stores the caller's list reference. The activity's add and clear calls show up here once it
     * calls notifyDataSetChanged.
     */
    public MyChengjiListAdapter(MyChengjiListActivity mContext, List<MyChengjiListBean.MyChengjiListItemBean> mDatas) {
        context = mContext;
        datas = mDatas;
        preself = mContext;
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
        // Ids are plain positions, so they change whenever rows are cleared and reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with a null parent. The Holder is attached as the tag so a recycled view
            // skips the lookups below.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_my_chengji, null);
            holder = new Holder();
            holder.listItemMyChengjiTimeTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiTimeTV);
            holder.listItemMyChengjiChangdiTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiChangdiTV);
            holder.listItemMyChengjiFenshuTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiFenshuTV);
            holder.listItemMyChengjiUsersTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiUsersTV);
            holder.listItemMyChengjiTuiganTV = (TextView)convertView.findViewById(R.id.listItemMyChengjiTuiganTV);
            convertView.setTag(holder);
        } else {
            // A recycled view keeps its old texts until every field below is set again, so each
            // text view must be assigned on every call.
            holder = (Holder)convertView.getTag();
        }

        MyChengjiListBean.MyChengjiListItemBean bean = (MyChengjiListBean.MyChengjiListItemBean) getItem(position);

        // The start time goes through TimeUtils.getDate before display. The other fields are set
        // as they come from the bean.
        String gTime = TimeUtils.getDate(bean.getStart_time());
        holder.listItemMyChengjiTimeTV.setText(gTime);
        holder.listItemMyChengjiChangdiTV.setText(bean.getStadium_name());
        holder.listItemMyChengjiFenshuTV.setText(bean.getZong());
        String users = bean.getGroup_user();
        holder.listItemMyChengjiUsersTV.setText(users);
        holder.listItemMyChengjiTuiganTV.setText(bean.getTui());

        return convertView;
    }

    /**
     * Caches the row's views for the tag-based reuse in getView.
     */
    private class Holder {
        private TextView listItemMyChengjiTimeTV;
        private TextView listItemMyChengjiChangdiTV;
        private TextView listItemMyChengjiFenshuTV;
        private TextView listItemMyChengjiUsersTV;
        private TextView listItemMyChengjiTuiganTV;

        private Button listItemMyChengjiEditBtn;
        private Button listItemMyChengjiShowBtn;
        private Button listItemMyChengjiDelBtn;
    }

}
