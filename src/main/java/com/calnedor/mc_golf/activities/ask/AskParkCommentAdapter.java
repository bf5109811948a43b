/*
 * Binds park comment rows: the avatar from the face URL, the user name, the contents, and a time
 * string that TimeUtils.getDate2 builds from dateline. Views are cached in a Holder so recycled
 * rows skip the lookups.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskParkCommentListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class AskParkCommentAdapter extends BaseAdapter {
	private Context context;
	private List<AskParkCommentListBean.AskParkCommentItemBean> datas;

	/**
	 * Keeps a reference to the given list, so later changes show after notifyDataSetChanged.
	 */
	public AskParkCommentAdapter(List<AskParkCommentListBean.AskParkCommentItemBean> datas,
			Context context) {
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
		// The position is the id, so there are no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		// New rows are inflated once and their views cached; recycled rows reuse the Holder stored
		// in their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ask_park_comment, null);
			holder.mThumb = (CircleImageView) convertView
					.findViewById(R.id.listItemAskParkCommentThumbIV);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.listItemAskParkCommentTitleTV);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.listItemAskParkCommentContentTV);
			holder.mFrom = (TextView) convertView
					.findViewById(R.id.listItemAskParkCommentFromTV);
			holder.mCount = (TextView) convertView
					.findViewById(R.id.listItemAskParkCommentCountTV);
			// Set once at inflation so that long contents scroll inside their own TextView;
			// recycled rows keep this setting.
			holder.mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AskParkCommentListBean.AskParkCommentItemBean bean = (AskParkCommentListBean.AskParkCommentItemBean) getItem(position);
		Bitmap bitmap = null;
		// The avatar is replaced only when the loader returns a bitmap.
		bitmap = ImageLoader.getInstance().loadBitmapByUrl(bean.getFace());
		if (bitmap != null) {
			holder.mThumb.setImageBitmap(bitmap);
		}
		holder.mTitle.setText(bean.getUser_name());
		holder.mContent.setText(bean.getContents());
		holder.mFrom.setText(TimeUtils.getDate2(bean.getDateline()));
		return convertView;
	}

	private class Holder {
		private CircleImageView mThumb;
		private TextView mTitle;
		private TextView mContent;
		private TextView mFrom;
		private TextView mCount;
	}

}
