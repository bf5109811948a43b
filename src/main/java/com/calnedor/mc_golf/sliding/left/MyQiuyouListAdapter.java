/*
 * Binds each item of a shared list to a recycled row that shows the name, the stadium plus
 * formatted start time, and the sign time, with either two action buttons or a status label. The
 * list is held by reference, so the activity that owns it changes the list and then notifies the
 * adapter. Button clicks go back to the owning MyQiuyouListActivity through dealAction, with the
 * row's appointment id and a code string. A Holder stored in each row's tag caches its child
 * views, so findViewById only runs when a row is first inflated.
 */
package com.calnedor.mc_golf.sliding.left;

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
	private MyQiuyouListActivity preself;
	private Context context;
	private List<MyQiuyouListBean.MyQiuyouItemBean> datas;

	public MyQiuyouListAdapter(Context context, List<MyQiuyouListBean.MyQiuyouItemBean> datas, MyQiuyouListActivity preself) {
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
		// A null convertView means there is no row to reuse, so one is inflated and its views are
		// looked up once; otherwise the cached Holder is read back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_qiuyou, null);
			holder.listItemMyQiuyouUser = (TextView) convertView.findViewById(R.id.listItemMyQiuyouUser);
			holder.listItemMyQiuyouContent = (TextView) convertView.findViewById(R.id.listItemMyQiuyouContent);
			holder.listItemMyQiuyouTime = (TextView) convertView.findViewById(R.id.listItemMyQiuyouTime);
			holder.listItemMyQiuyouBtn1 = (Button) convertView.findViewById(R.id.listItemMyQiuyouBtn1);
			holder.listItemMyQiuyouBtn2 = (Button) convertView.findViewById(R.id.listItemMyQiuyouBtn2);
			holder.listItemMyQiuyouBtnText = (TextView) convertView.findViewById(R.id.listItemMyQiuyouBtnText);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MyQiuyouListBean.MyQiuyouItemBean map = (MyQiuyouListBean.MyQiuyouItemBean) getItem(position);
		holder.listItemMyQiuyouUser.setText(map.getReal_name());
		holder.listItemMyQiuyouContent.setText(map.getStadium() + "/" + TimeUtils.getDate3(map.getStart_time()));
		holder.listItemMyQiuyouTime.setText(TimeUtils.getDate3(map.getSign_time()));
		// The position is stored on the button itself rather than captured, so the listener reads
		// whichever row the recycled button was last bound to.
		holder.listItemMyQiuyouBtn1.setTag(position);
		holder.listItemMyQiuyouBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int index = (Integer) arg0.getTag();
				MyQiuyouListBean.MyQiuyouItemBean map = (MyQiuyouListBean.MyQiuyouItemBean) getItem(index);
				// Btn1 sends code "2" and Btn2 sends "1" for the same appointment id.
				preself.dealAction(map.getAppointment_id(), "2");
			}
		});
		holder.listItemMyQiuyouBtn2.setTag(position);
		holder.listItemMyQiuyouBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int index = (Integer) arg0.getTag();
				MyQiuyouListBean.MyQiuyouItemBean map = (MyQiuyouListBean.MyQiuyouItemBean) getItem(index);
				preself.dealAction(map.getAppointment_id(), "1");
			}
		});

		// Everything is hidden first because a recycled row may still show the buttons or label of
		// the row it held before.
		holder.listItemMyQiuyouBtn1.setVisibility(View.GONE);
		holder.listItemMyQiuyouBtn2.setVisibility(View.GONE);
		holder.listItemMyQiuyouBtnText.setVisibility(View.GONE);
		// A null or "0" is_pass shows both buttons. Any other value shows the label, which
		// switches to the second text only for "2", so values such as "1" or "3" get the first.
		if (map.getIs_pass() == null || map.getIs_pass().equals("0")) {
			holder.listItemMyQiuyouBtn1.setVisibility(View.VISIBLE);
			holder.listItemMyQiuyouBtn2.setVisibility(View.VISIBLE);
		} else {
			String temp = "已通过";
			if (map.getIs_pass().equals("2")) {
				temp = "已拒绝";
			}
			holder.listItemMyQiuyouBtnText.setText(temp);
			holder.listItemMyQiuyouBtnText.setVisibility(View.VISIBLE);
		}
		return convertView;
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
