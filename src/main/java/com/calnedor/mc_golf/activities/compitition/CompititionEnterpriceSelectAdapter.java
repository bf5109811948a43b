/*
 * Turns each map in the activity's list into a row with a checkbox, a name and a phone line, and
 * sends checkbox clicks back through CompititionEnterpriceSelectAdapterInterface, which updates
 * is_select and refreshes the list. The adapter reads the list it was given directly, so changes
 * to that list appear after the next notifyDataSetChanged.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

import java.util.List;
import java.util.Map;

/**
 * 选择企业列表适配器
 * 
 */
public class CompititionEnterpriceSelectAdapter extends BaseAdapter {
	
	/**
	 * Listener for this adapter instance only; each list keeps its own.
	 */
	private CompititionEnterpriceSelectAdapterInterface compititionEnterpriceSelectAdapterInterface;

	private Context context;
	/**
	 * Same list object as the caller's, not a copy.
	 */
	private List<Map<String, Object>> datas;

	public CompititionEnterpriceSelectAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.datas = data;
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
		// The position doubles as the id, since the maps carry no numeric id the list could use.
		return position;
	}
	
	private class Holder {
		/** 选中框*/
		private CheckBox mIsCB;
		/** 企业名*/
		private TextView mNameTV;
		/** 电话号码 */
		private TextView mPhoneTV;
	} 

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates a row only when there is no recycled view; recycled views reuse the Holder
		// stored in their tag, which spares repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_enterprice_group, null);
			holder = new Holder();
			holder.mIsCB = (CheckBox) convertView.findViewById(R.id.listItemEnterpriceCB);
			holder.mNameTV = (TextView) convertView.findViewById(R.id.listItemEnterpriceNameTV);
			holder.mPhoneTV = (TextView) convertView.findViewById(R.id.listItemEnterpricePhoneTV);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		// Only the value 0 leaves the box unchecked; any other is_select value shows it checked.
		if(item.get("is_select").toString().equals("0")){
			holder.mIsCB.setChecked(false);
		}else{
			holder.mIsCB.setChecked(true);
		}
		holder.mNameTV.setText(item.get("name").toString());
		// A missing tel is printed as the text "null" after the prefix, since string concatenation
		// turns null into that word.
		holder.mPhoneTV.setText("联系方式：" + item.get("tel"));
		
		// The position is stored on the checkbox and the listener is set again on every bind, so a
		// recycled row reports its current position, not the one it was first built for.
		holder.mIsCB.setTag(position);
		holder.mIsCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are ignored until a listener has been set.
				if(compititionEnterpriceSelectAdapterInterface != null){
					int index = Integer.valueOf(v.getTag().toString());
					compititionEnterpriceSelectAdapterInterface.onItemClicked(index);
				}
			}
		});
		return convertView;
	}
	
	public void setCompititionEnterpriceSelectAdapterInterface(
			CompititionEnterpriceSelectAdapterInterface compititionEnterpriceSelectAdapterInterfaceIn){
		compititionEnterpriceSelectAdapterInterface = compititionEnterpriceSelectAdapterInterfaceIn;
	}
	
	public interface CompititionEnterpriceSelectAdapterInterface{
		/**
		 * 子项点击事件
		 * 
		 * @param position
		 */
		public void onItemClicked(int position);
	}
}
