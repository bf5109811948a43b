/*
 * MyQiuyouListAdapter fills one row for each appointment item in a list that it shares with
 * MyQiuyouListActivity. Each row shows the real name, the stadium with its formatted start time,
 * and the formatted sign time. The row then shows either two action buttons or a status label,
 * depending on is_pass. The two buttons call preself.dealAction with the row's appointment id and
 * the code "2" or "1". Inflated rows are reused through a Holder stored in the view tag, so each
 * call to getView must reset every part of the row that it changes.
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
import com.calnedor.mc_golf.bean.MyQiuyouListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class MyQiuyouListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is held by reference, so items the activity adds or removes appear after
	 * notifyDataSetChanged.
	 */
	private List<MyQiuyouListBean.MyQiuyouItemBean> datas;
	private MyQiuyouListActivity preself;

	public MyQiuyouListAdapter(Context context,
			List<MyQiuyouListBean.MyQiuyouItemBean> datas, MyQiuyouListActivity preself) {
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
		// The position doubles as the id, so ids are not stable if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		View view = null;
		// Views are inflated and looked up only for a new row; a recycled row takes the cached
		// Holder from its tag instead.
		if (convertView == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_my_qiuyou, null);
			holder.listItemMyQiuyouUser = (TextView) view
					.findViewById(R.id.listItemMyQiuyouUser);
			holder.listItemMyQiuyouContent = (TextView) view
					.findViewById(R.id.listItemMyQiuyouContent);
			holder.listItemMyQiuyouTime = (TextView) view
					.findViewById(R.id.listItemMyQiuyouTime);
			holder.listItemMyQiuyouBtn1 = (Button) view
					.findViewById(R.id.listItemMyQiuyouBtn1);
			holder.listItemMyQiuyouBtn2 = (Button) view
					.findViewById(R.id.listItemMyQiuyouBtn2);
			holder.listItemMyQiuyouBtnText = (TextView) view
					.findViewById(R.id.listItemMyQiuyouBtnText);

			// The tag holds the Holder so the else branch can skip findViewById when this row is
			// reused.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		final MyQiuyouListBean.MyQiuyouItemBean bean = (MyQiuyouListBean.MyQiuyouItemBean) getItem(position);
		holder.listItemMyQiuyouUser.setText(bean.getReal_name());
		holder.listItemMyQiuyouContent.setText(bean.getStadium() + "/"
				+ TimeUtils.getDate3(bean.getStart_time()));
		holder.listItemMyQiuyouTime.setText(TimeUtils.getDate3(bean
				.getSign_time()));
		
		// The position is stored on the button and read at click time, because the same button is
		// rebound to another position each time the row is recycled.
		holder.listItemMyQiuyouBtn1.setTag(position);
		// A new listener is set on every bind and replaces the previous one, so a click always
		// resolves through the current tag.
		holder.listItemMyQiuyouBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer)v.getTag();
				MyQiuyouListBean.MyQiuyouItemBean itemBean = (MyQiuyouListBean.MyQiuyouItemBean)getItem(pos);
				String id = itemBean.getAppointment_id();
				preself.dealAction(id,"2");
			}
		});
		
		holder.listItemMyQiuyouBtn2.setTag(position);
		holder.listItemMyQiuyouBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer)v.getTag();
				MyQiuyouListBean.MyQiuyouItemBean itemBean = (MyQiuyouListBean.MyQiuyouItemBean)getItem(pos);
				String id = itemBean.getAppointment_id();
				preself.dealAction(id,"1");
			}
		});
		
		// All three controls are hidden first because a recycled row may still show the buttons or
		// the label of the item it held before.
		holder.listItemMyQiuyouBtn1.setVisibility(View.GONE);
		holder.listItemMyQiuyouBtn2.setVisibility(View.GONE);
		holder.listItemMyQiuyouBtnText.setVisibility(View.GONE);
		// When is_pass is null or "0", both buttons are shown. For any other value the label is
		// shown instead: "2" gives the rejected text, while "1" or any other value gives the
		// approved text.
		if(bean.getIs_pass()==null||bean.getIs_pass().equals("0")){
			holder.listItemMyQiuyouBtn1.setVisibility(View.VISIBLE);
			holder.listItemMyQiuyouBtn2.setVisibility(View.VISIBLE);
		}else{
			String text = "已通过";
			if(bean.getIs_pass().equals("2")) text = "已拒绝";
			holder.listItemMyQiuyouBtnText.setText(text);
			holder.listItemMyQiuyouBtnText.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	private class Holder {
		private TextView listItemMyQiuyouUser;
		private TextView listItemMyQiuyouContent;
		private TextView listItemMyQiuyouTime;
		private Button listItemMyQiuyouBtn1;
		private Button listItemMyQiuyouBtn2;
		private TextView listItemMyQiuyouBtnText;
	}
}
