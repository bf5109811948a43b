/*
 * Adapter that draws the comments under one post as rows of coloured author name, comment text and
 * time, reusing row views through a Holder kept in each view's tag. A row shows a delete link when
 * the current user, read from Constans.getUId, equals either the member_id given to the adapter or
 * the comment's own author. Confirming the dialog passes that comment's id to delActionPL on the
 * ShareAdapter passed in.
 */
package com.calnedor.mc_golf.share;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class ShareBssPinlunAdapter extends BaseAdapter {
	private Context context;
	private List<ShareBbsItemBean.ShareBbsCommentItemBean> datas;
	/**
	 * Member id compared with the current user; when they match, every row in this adapter gets a
	 * delete link, not only the user's own comments.
	 */
	private String member_id;
	/**
	 * The parent adapter that receives delete requests through delActionPL.
	 */
	private ShareAdapter preself;

	public ShareBssPinlunAdapter(Context context,
			List<ShareBbsItemBean.ShareBbsCommentItemBean> datas,
			String member_id, ShareAdapter preself) {
		this.context = context;
		this.datas = datas;
		this.member_id = member_id;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_share_bbs_pinlun, null);
			holder = new Holder();
			holder.item_share_bubble_name1 = (TextView) convertView.findViewById(R.id.item_share_bubble_name1);
			holder.item_share_bubble_time1 = (TextView) convertView.findViewById(R.id.item_share_bubble_time1);
			holder.item_share_bubble_del1 = (TextView) convertView.findViewById(R.id.item_share_bubble_del1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ShareBbsItemBean.ShareBbsCommentItemBean bean = (ShareBbsItemBean.ShareBbsCommentItemBean) getItem(position);
		// Reset to hidden first because a recycled row may still show the link from an earlier
		// position where deleting was allowed.
		holder.item_share_bubble_del1.setVisibility(View.GONE);
		if (member_id.equals(Constans.getUId(context)) || bean.getMember_id().equals(Constans.getUId(context))) {
			holder.item_share_bubble_del1.setVisibility(View.VISIBLE);
			// The row position is stored on the link and read back from the tag at click time, so
			// the listener looks up the comment for the row's current position.
			holder.item_share_bubble_del1.setTag(position);
			holder.item_share_bubble_del1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ShareBbsItemBean.ShareBbsCommentItemBean bean = datas.get((Integer) v.getTag());
					final String msgid = bean.getId();
					CustomView.showDialogSelect("确定要删除吗？", context,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog is closed before the delete request is handed to the
							// parent adapter.
							dialog.dismiss();
							preself.delActionPL(msgid);
						}
					});
				}
			});
		}
		
		// The author name is coloured with inline HTML and followed by a colon and the comment
		// text, all parsed together into one TextView.
		holder.item_share_bubble_name1.setText(Html.fromHtml("<font color='#015093'>" 
				+ bean.getReal_name() + "</font>:" + bean.getContents()));
		holder.item_share_bubble_time1.setText(TimeUtils.getDate2(bean.getDateline()));
		return convertView;
	}
	
	/**
	 * Caches the three child views of a row so findViewById runs only when a row is first
	 * inflated.
	 */
	private class Holder{
		private TextView item_share_bubble_name1;
		private TextView item_share_bubble_time1;
		private TextView item_share_bubble_del1;
	}

}
