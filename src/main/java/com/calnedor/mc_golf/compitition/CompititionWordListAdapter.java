/*
 * Binds the match messages held in the activity's list to rows that show the name, formatted time,
 * content and a check box. Each row's checked state is read from, and written back to, the
 * activity's m_str, a string of ids each followed by a comma. This keeps ticks correct when rows
 * are recycled, and m_str is what delData later sends.
 */
package com.calnedor.mc_golf.compitition;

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

public class CompititionWordListAdapter extends BaseAdapter{
	
	private Context context;
	private List<CompitionWordListBean.CompitionWordListItemBean> datas;
	private CompititionWordListActivity preself;

	/**
	 * datas is the activity's own list; the activity adds the items and calls
	 * notifyDataSetChanged.
	 */
	public CompititionWordListAdapter(Context context, List<CompitionWordListBean.CompitionWordListItemBean> datas, CompititionWordListActivity preself) {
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
		Holder holder = null;
		// Inflates a row and caches its views in a Holder only for new rows; recycled rows reuse
		// the cached Holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_word_list, null);
			holder = new Holder();
			holder.mIsCB = (CheckBox)convertView.findViewById(R.id.listItemWordListCB);
			holder.mNameTV = (TextView)convertView.findViewById(R.id.listItemWordListNameTV);
			holder.mTimeTV = (TextView)convertView.findViewById(R.id.listItemWordListTimeTV);
			holder.mContentTV = (TextView)convertView.findViewById(R.id.listItemWordListContentTV);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		CompitionWordListBean.CompitionWordListItemBean map = (CompitionWordListBean.CompitionWordListItemBean) getItem(position);
		holder.mNameTV.setText(map.getReal_name());
		holder.mTimeTV.setText(TimeUtils.getDate2(map.getDateline()));
		holder.mContentTV.setText(map.getContents());
		
		// The position tag lets the listener find the row's current item after the view has been
		// recycled.
		holder.mIsCB.setTag(position);  // 设置tag
		// Detaching the old listener before setChecked stops the state restore from firing it and
		// editing m_str.
		holder.mIsCB.setOnCheckedChangeListener(null);
		// The leading comma lets the first id match and keeps 4 from matching 40: with m_str
		// "12,40," the text ",12,40," contains ",40," but not ",4,".
		holder.mIsCB.setChecked(("," + preself.m_str).contains("," + map.getId() + ","));
		holder.mIsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				CompitionWordListBean.CompitionWordListItemBean map = (CompitionWordListBean.CompitionWordListItemBean) getItem((Integer)buttonView.getTag()); // 获取tag
				String m_str = preself.m_str;
				if(isChecked){ 
					// Appends the id with its trailing comma, for example "12," becomes "12,40,".
					m_str += map.getId()+","; 
				}else{
					// 按完整id移除，避免误删包含该id的其他id
					m_str = ("," + m_str).replace("," + map.getId() + ",", ",").substring(1);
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
