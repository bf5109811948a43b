/*
 * Binds sign-up items to list_item_my_qiuyou rows for AskFriendDealListActivity. The activity,
 * held as preself, supplies the shared appointment fields and the viewer's identity. The adapter
 * holds the activity's own list, so rows change only after the activity edits that list and calls
 * notifyDataSetChanged. Each row's two buttons pass the sign-up to preself.dealAction with
 * pass_type "2" or "1".
 */
package com.calnedor.mc_golf.ask;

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
 * 
 * @discription 约球处理列表适配器
 */
public class AskFriendDealListAdapter extends BaseAdapter {

	/**
	 * The same list instance the activity appends to, since the constructor stores the reference.
	 */
	private List<AskFriendDealListBean.AskFriendDealItem> datas;
	private AskFriendDealListActivity preself;
	private Context context;

	public AskFriendDealListAdapter(Context context,
			List<AskFriendDealListBean.AskFriendDealItem> datas,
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// A new row is inflated and its views looked up once; a recycled row reuses the Holder
		// kept in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_my_qiuyou, null);
			holder.listItemMyQiuyouUser = (TextView) convertView
					.findViewById(R.id.listItemMyQiuyouUser);
			holder.listItemMyQiuyouContent = (TextView) convertView
					.findViewById(R.id.listItemMyQiuyouContent);
			holder.listItemMyQiuyouTime = (TextView) convertView
					.findViewById(R.id.listItemMyQiuyouTime);
			holder.listItemMyQiuyouBtn1 = (Button) convertView
					.findViewById(R.id.listItemMyQiuyouBtn1);
			holder.listItemMyQiuyouBtn2 = (Button) convertView
					.findViewById(R.id.listItemMyQiuyouBtn2);
			holder.listItemMyQiuyouBtnText = (TextView) convertView
					.findViewById(R.id.listItemMyQiuyouBtnText);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final AskFriendDealListBean.AskFriendDealItem map = (AskFriendDealListBean.AskFriendDealItem) getItem(position);
		holder.listItemMyQiuyouUser.setText(map.getReal_name());
		// Stadium and start time come from the activity's appointment bean, so this text is
		// identical on every row.
		holder.listItemMyQiuyouContent.setText(preself.bean.getStadium_name() + "/" + TimeUtils.getDate3(preself.bean.getStart_time()));
		holder.listItemMyQiuyouTime.setText(TimeUtils.getDate3(map.getSign_time()));

		// The position is stored on the button and read at click time, so a recycled row's button
		// acts on the item it shows now.
		holder.listItemMyQiuyouBtn1.setTag(position);
		holder.listItemMyQiuyouBtn1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						AskFriendDealListBean.AskFriendDealItem map = (AskFriendDealListBean.AskFriendDealItem) getItem(index);
						preself.dealAction(map.getAppointment_id(),	map.getId(), "2");
					}
				});

		holder.listItemMyQiuyouBtn2.setTag(position);
		holder.listItemMyQiuyouBtn2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int index = (Integer) v.getTag();
						AskFriendDealListBean.AskFriendDealItem map = (AskFriendDealListBean.AskFriendDealItem) getItem(index);
						preself.dealAction(map.getAppointment_id(),	map.getId(), "1");
					}
				});

		// All three controls are hidden first because a recycled row keeps whatever visibility its
		// previous item set.
		holder.listItemMyQiuyouBtn1.setVisibility(View.GONE);
		holder.listItemMyQiuyouBtn2.setVisibility(View.GONE);
		holder.listItemMyQiuyouBtnText.setVisibility(View.GONE);
		
		// A pending entry (null or "0") shows both buttons for identity "1", the awaiting-review
		// text for identity "2", and nothing for any other identity.
		if (map.getIs_pass() == null || map.getIs_pass().equals("0")) {
			if (preself.bean.getIdentity().equals("1")) {
				holder.listItemMyQiuyouBtn1.setVisibility(View.VISIBLE);
				holder.listItemMyQiuyouBtn2.setVisibility(View.VISIBLE);
			}
			if (preself.bean.getIdentity().equals("2")) {
				holder.listItemMyQiuyouBtnText.setText("等待审核");
				holder.listItemMyQiuyouBtnText.setVisibility(View.VISIBLE);
			}
		} else {
			String temp = "已通过";
			// Any settled value other than "2" shows the passed text; "2" shows the
			// registration-full text.
			if(map.getIs_pass().equals("2")){
				temp = "抱歉，报名已满";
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
