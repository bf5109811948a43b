/*
 * Binds match messages to rows showing the poster's name, the formatted time and the content, with
 * a checkbox on each row. Rows read from the list that the activity owns. Ticking or unticking a
 * box edits the activity's m_str, the comma-terminated id string that is later sent for deletion.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompitionWordListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class CompititionWordListAdapter extends BaseAdapter {
	private List<CompitionWordListBean.CompitionWordListItemBean> datas;
	private Context context;
    /**
     * The activity whose m_str every checkbox reads and writes.
     */
    private CompititionWordListActivity preself;

	public CompititionWordListAdapter(Context context, List<CompitionWordListBean.CompitionWordListItemBean> list,CompititionWordListActivity activity) {
		this.context = context;
		datas = list;
        preself = activity;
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// The holder caches the four views on new rows, so recycled rows skip the view
			// lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_word_list, null);
			holder = new Holder();
			holder.mIsCB = (CheckBox) convertView.findViewById(R.id.listItemWordListCB);
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemWordListNameTV);
			holder.mTimeTV = (TextView) convertView.findViewById(R.id.listItemWordListTimeTV);
			holder.mContentTV = (TextView) convertView.findViewById(R.id.listItemWordListContentTV);
			

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

			//内容填充
		final CompitionWordListBean.CompitionWordListItemBean item = (CompitionWordListBean.CompitionWordListItemBean) getItem(position);

        holder.mNameTV.setText(item.getReal_name());
        holder.mTimeTV.setText(TimeUtils.getDate2(item.getDateline()));
        holder.mContentTV.setText(item.getContents());

        //每一个CheckBox选中事件
        holder.mIsCB.setTag(position);
        // Removing the listener first stops setChecked on a recycled box from firing the previous
        // listener and editing m_str.
        holder.mIsCB.setOnCheckedChangeListener(null);
        // The leading comma puts commas on both sides of every id: "5,9," becomes ",5,9,", which
        // contains ",9," but not ",59,".
        holder.mIsCB.setChecked(("," + preself.m_str).contains("," + item.getId() + ","));
        holder.mIsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (Integer) buttonView.getTag();
                CompitionWordListBean.CompitionWordListItemBean item = (CompitionWordListBean.CompitionWordListItemBean) getItem(position);
                    String m_str = preself.m_str;
                    if (isChecked) {
                        // Checking appends "id,", so id 7 turns "" into "7,".
                        m_str += item.getId() + ",";
                    }else{
                        // Unchecking strips the whole entry "id," from the list, matched between
                        // separators.
                        m_str = ("," + m_str).replace("," + item.getId() + ",", ",").substring(1);
                    }
                    preself.m_str = m_str;
            }
        });

		return convertView;
	}

    private class Holder {
		private CheckBox mIsCB;
        private TextView mNameTV;
        private TextView mTimeTV;
        private TextView mContentTV;
    }
}
