/*
 * Renders each map of a list of enterprise maps as a row with a checkbox, a name and a phone line,
 * reading the "is_select", "name" and "tel" keys. The adapter keeps the very list object passed to
 * its constructor. When the owner edits that list and calls notifyDataSetChanged, the rows redraw.
 * A checkbox tap only reports its row position through
 * CompititionEnterpriceSelectAdapterInterface, and the listener decides which flags change.
 */
package com.calnedor.mc_golf.compitition;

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
 * 团队发起比赛——企业适配器类
 * @地址 com.calnedor.mc_golf.compitition.CompititionEnterpriceSelectAdapter
 *
 */
public class CompititionEnterpriceSelectAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Assigned without copying, so getCount and getView always reflect the caller's current
	 * contents.
	 */
	private List<Map<String,Object>> datas;
	/**
	 * Each adapter instance holds its own listener, and a setter call replaces it for that
	 * instance only.
	 */
	private CompititionEnterpriceSelectAdapterInterface compititionEnterpriceSelectAdapterInterface;
	
	/**
	 * @param context
	 * @param datas  企业列表
	 * 
	 * 构造函数
	 */
	public CompititionEnterpriceSelectAdapter(Context context,List<Map<String,Object>> datas) {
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
		// The position doubles as the id, so ids are not stable across refreshes.
		return position;
	}

	/**
	 * 主要方法，创建视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Recycled rows reuse the Holder stored in the tag, which avoids repeating the
		// findViewById lookups.
		if (convertView == null) {
			
			//创建视图
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_enterprice_group, null);
			
			//对象赋值
			holder = new Holder();
			holder.mIsCB = (CheckBox)convertView.findViewById(R.id.listItemEnterpriceCB);
			holder.mNameTV = (TextView)convertView.findViewById(R.id.listItemEnterpriceNameTV);
			holder.mPhoneTV = (TextView)convertView.findViewById(R.id.listItemEnterpricePhoneTV);

			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		
		
		//获取当前数据项
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		
		//单选选择标识
		if (map.get("is_select").toString().equals("0")) {
			holder.mIsCB.setChecked(false);
		}else {
			holder.mIsCB.setChecked(true);
		}
		
		//企业名称
		holder.mNameTV.setText(map.get("name").toString());
		
		//联系方式显示
		holder.mPhoneTV.setText("联系方式：" + map.get("tel"));
		
		// Reset on every bind because a recycled row may now show a different position, and the
		// listener reads the position from this tag when clicked.
		holder.mIsCB.setTag(position);
		//绑定选择触发函数
		holder.mIsCB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a listener has been set.
				if (compititionEnterpriceSelectAdapterInterface != null) {
					compititionEnterpriceSelectAdapterInterface.onItemClicked((Integer)v.getTag());
				}
			}
		});
			
		return convertView;
	}
	
	/**
	 * 选择响应
	 * @param compititionEnterpriceSelectAdapterInterface 对像
	 */
	public void setCompititionEnterpriceSelectAdapterInterface(CompititionEnterpriceSelectAdapterInterface compititionEnterpriceSelectAdapterInterface) {
		this.compititionEnterpriceSelectAdapterInterface = compititionEnterpriceSelectAdapterInterface;
	}

	/**
	 * 内部类，定义视图
	 */
	private class Holder {
		private CheckBox mIsCB;    //选择标识
		private TextView mNameTV;  //企业名称
		private TextView mPhoneTV; //联系电话
	}
	
	public interface CompititionEnterpriceSelectAdapterInterface {

		public void onItemClicked(int index);
	}
}
