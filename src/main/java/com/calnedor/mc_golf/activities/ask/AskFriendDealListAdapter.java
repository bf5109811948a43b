/*
 * Binds each sign-up item to a list_item_my_qiuyou row, taking the venue and start time from the
 * activity's bean, so every row shows the same appointment. Pending sign-ups get accept and reject
 * buttons when the viewer's identity is "1" and a waiting label when it is "2"; decided ones get a
 * status label. Button clicks go to the activity's dealAction, which sends the decision.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskFriendDealListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

/**
 * 约球申请列表的adapter
 */
public class AskFriendDealListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The activity's own list object, so its adds and clears show up here once
	 * notifyDataSetChanged is called.
	 */
	private List<AskFriendDealListBean.AskFriendDealItem> datas;
	private AskFriendDealListActivity preself;

	public AskFriendDealListAdapter(Context context, List<AskFriendDealListBean.AskFriendDealItem> datas,
			AskFriendDealListActivity preself) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder;
		// A new row is inflated only when there is no view to recycle; the Holder kept in the
		// view's tag spares later findViewById calls.
		if (convertView == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.list_item_my_qiuyou, null);
			holder.listItemMyQiuyouUser = (TextView) view.findViewById(R.id.listItemMyQiuyouUser);
			holder.listItemMyQiuyouContent = (TextView) view.findViewById(R.id.listItemMyQiuyouContent);
			holder.listItemMyQiuyouTime = (TextView) view.findViewById(R.id.listItemMyQiuyouTime);
			holder.listItemMyQiuyouBtn1 = (Button) view.findViewById(R.id.listItemMyQiuyouBtn1);
			holder.listItemMyQiuyouBtn2 = (Button) view.findViewById(R.id.listItemMyQiuyouBtn2);
			holder.listItemMyQiuyouBtnText = (TextView) view.findViewById(R.id.listItemMyQiuyouBtnText);
			view.setTag(holder);

		} else {
			holder = (Holder) view.getTag();
		}

		AskFriendDealListBean.AskFriendDealItem item = (AskFriendDealListBean.AskFriendDealItem) getItem(position);

		holder.listItemMyQiuyouUser.setText(item.getReal_name());
		holder.listItemMyQiuyouContent.setText(preself.bean.getStadium_name() + "/"
				+ TimeUtils.getDate3(preself.bean.getStart_time()));
		holder.listItemMyQiuyouTime.setText(TimeUtils.getDate3(item.getSign_time()));

		// The listener finds its item through the button's tag, which is rewritten on every bind,
		// so a recycled row acts on its current position.
		holder.listItemMyQiuyouBtn1.setTag(position);
		holder.listItemMyQiuyouBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				AskFriendDealListBean.AskFriendDealItem item = (AskFriendDealListBean.AskFriendDealItem) getItem(position);
				// Btn1 sends pass_type "2" and Btn2 sends "1"; the item's id goes out as sign_id.
				preself.dealAction(item.getAppointment_id(), item.getId(), "2");
			}
		});

		holder.listItemMyQiuyouBtn2.setTag(position);
		holder.listItemMyQiuyouBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				AskFriendDealListBean.AskFriendDealItem item = (AskFriendDealListBean.AskFriendDealItem) getItem(position);
				preself.dealAction(item.getAppointment_id(), item.getId(), "1");
			}
		});

		// All three are hidden first because a recycled row may still show the controls of its
		// previous item.
		holder.listItemMyQiuyouBtn1.setVisibility(View.GONE);
		holder.listItemMyQiuyouBtn2.setVisibility(View.GONE);
		holder.listItemMyQiuyouBtnText.setVisibility(View.GONE);

		// A null or "0" is_pass counts as pending. Any other value is decided: "2" shows as full,
		// and every other value shows as passed.
		if (item.getIs_pass() == null || item.getIs_pass().equals("0")) {
			if (preself.bean.getIdentity().equals("1")) {
				// 接受或拒绝的按钮
				holder.listItemMyQiuyouBtn1.setVisibility(View.VISIBLE);
				holder.listItemMyQiuyouBtn2.setVisibility(View.VISIBLE);
			}

			if (preself.bean.getIdentity().equals("2")) {
				holder.listItemMyQiuyouBtnText.setText("等待审核");
				holder.listItemMyQiuyouBtnText.setVisibility(View.VISIBLE);
			}

		}
		else
		{
			String str = "已通过";
			if(item.getIs_pass().equals("2"))
			{
				str = "抱歉，报名已满";
			}
			
			holder.listItemMyQiuyouBtnText.setText(str);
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
