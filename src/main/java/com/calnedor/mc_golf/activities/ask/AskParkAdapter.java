/*
 * Binds golf-course rows for the AskFM fragment: each row shows the logo, support text, name,
 * order count and address from an AskParkItemBean. A mail icon reads as new when new_msg is a
 * positive integer. Tapping the icon opens MyParkListActivity for that course, and because it is
 * started from the fragment, the result returns there.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.sliding.left.MyParkListActivity;
import com.calnedor.mc_golf.bean.AskParkListBean;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.List;

public class AskParkAdapter extends BaseAdapter {
	private Context context;
	private List<AskParkListBean.AskParkItemBean> datas;
	private AskFM preself;

	/**
	 * context comes from the fragment's activity, so the fragment must be attached when the
	 * adapter is built.
	 */
	public AskParkAdapter(List<AskParkListBean.AskParkItemBean> datas, AskFM fragement) {
		this.datas = datas;
		this.context = fragement.getActivity();
		this.preself = fragement;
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
		// The position doubles as the id, so rows have no stable ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Views are inflated and cached in a Holder only for new rows; recycled rows reuse the
		// Holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ask_park, null);
			holder = new Holder();

			holder.youhuiTV = (TextView) convertView
					.findViewById(R.id.listItemAskParkYouhuiTV);
			holder.topsTV = (TextView) convertView
					.findViewById(R.id.listItemAskParkTopsTV);
			holder.nameTV = (TextView) convertView
					.findViewById(R.id.listItemAskParkNameTV);
			holder.numsTV = (TextView) convertView
					.findViewById(R.id.listItemAskParkNumsTV);
			holder.addressTV = (TextView) convertView
					.findViewById(R.id.listItemAskParkAddressTV);
			holder.iconIV = (ImageView) convertView
					.findViewById(R.id.listItemAskParkIconIV);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final AskParkListBean.AskParkItemBean bean = (AskParkListBean.AskParkItemBean) getItem(position);
		Bitmap bitmap = null;
		// The icon is set only when the loader returns a bitmap.
		bitmap = ImageLoader.getInstance().loadBitmapByUrl(bean.getLogo());
		if (bitmap != null) {
			holder.iconIV.setImageBitmap(bitmap);
		}
		holder.topsTV.setText(bean.getSupport());
		holder.nameTV.setText(bean.getFullname());

		holder.numsTV.setText(bean.getOrder_num());
		holder.addressTV.setText(bean.getAddress());

		// Reset to the no-mail icon first because a recycled row may still show new mail: new_msg
		// "3" switches to icon_mail_yes, while "0" or a non-integer keeps icon_mail_no.
		holder.youhuiTV.setBackgroundResource(R.drawable.icon_mail_no);
		if (BaseUtils.isInteger(bean.getNew_msg())) {
			if (Integer.parseInt(bean.getNew_msg()) > 0) {
				holder.youhuiTV
						.setBackgroundResource(R.drawable.icon_mail_yes);
			}
		}
		holder.youhuiTV.setClickable(true);
		// The position is stored in the tag and read back on click, which picks the bean for this
		// row.
		holder.youhuiTV.setTag(position);
		holder.youhuiTV.setVisibility(View.VISIBLE);
		holder.youhuiTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AskParkListBean.AskParkItemBean b = (AskParkListBean.AskParkItemBean) getItem(Integer.valueOf(v
						.getTag() + ""));
				Intent intent = new Intent();
				intent.putExtra("stadium_id", b.getId());
				intent.setClass(context, MyParkListActivity.class);
				// Started through the fragment with request code 0, so the result goes to the
				// fragment rather than to its activity.
				preself.startActivityForResult(intent, 0);
			}
		});

		return convertView;
	}

	private class Holder {
		private TextView youhuiTV;
		private TextView topsTV;
		private TextView nameTV;
		private TextView numsTV;
		private TextView addressTV;
		private ImageView iconIV;
	}
}
