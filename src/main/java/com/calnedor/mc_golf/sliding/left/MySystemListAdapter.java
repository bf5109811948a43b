/*
 * Binds each system-message item from a list shared with MySystemListActivity to a row with a
 * fixed title, the message contents, and its send time formatted by TimeUtils.getDate3. A Holder
 * kept in the row's tag caches the three text views, so recycled rows skip findViewById. Items are
 * read straight from the shared list, so the activity changes that list and then notifies the
 * adapter.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.MySystemListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class MySystemListAdapter extends BaseAdapter {
    private MySystemListActivity preself;
    private Context context;
    private List<MySystemListBean.MySystemListItemBean> datas;

    public MySystemListAdapter(Context context, List<MySystemListBean.MySystemListItemBean> datas, MySystemListActivity preself) {
        this.context = context;
        this.datas = datas;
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
		Holder holder;
		// Only a fresh inflate looks up views; reused rows take their Holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_system, null);
			holder = new Holder();
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemMySystemNameTV);
			holder.mContentTV = (TextView) convertView.findViewById(R.id.listItemMySystemContentTV);
			holder.mTimeTV = (TextView) convertView.findViewById(R.id.listItemMySystemTimeTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
        MySystemListBean.MySystemListItemBean map = (MySystemListBean.MySystemListItemBean) getItem(position);
        // The title is the same constant for every row; only the contents and time come from the
        // item.
        holder.mNameTV.setText("系统消息");
        holder.mContentTV.setText(map.getContents());
        holder.mTimeTV.setText(TimeUtils.getDate3(map.getSend_time()));
        return convertView;
    }

	private class Holder {
		private TextView mNameTV;
		private TextView mContentTV;
		private TextView mTimeTV;
	}
}
