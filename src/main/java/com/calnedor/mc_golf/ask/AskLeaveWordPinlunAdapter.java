/*
 * Renders the replies under one message as "name:contents" with a time line. Where the server
 * marks a reply deletable, it adds a delete link that asks for confirmation and then calls
 * delActionPL on the owning fragment. AskLeaveWordAdapter creates one instance per message row and
 * also calls getView directly to measure item heights.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskLeaveWordListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

/**
 * 留言评论列表
 */
public class AskLeaveWordPinlunAdapter extends BaseAdapter {
	private List<AskLeaveWordListBean.AskLeaveWordCommentItem> datas;
	private Context context;
	private AskLeaveWorldFragment preself;
	public AskLeaveWordPinlunAdapter(AskLeaveWorldFragment context,List<AskLeaveWordListBean.AskLeaveWordCommentItem> datas) {
		this.context=context.getActivity();
		this.datas=datas;
		preself=context;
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
		Holder mHolder;
		if (convertView == null) {
			// New views are inflated without a parent, and the Holder cached in the tag spares the
			// lookups when a view is reused.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_share_bbs_pinlun,null);
			mHolder = new Holder();
			
			mHolder.item_share_bubble_name1 = (TextView) convertView.findViewById(R.id.item_share_bubble_name1);
			mHolder.item_share_bubble_time1 = (TextView) convertView.findViewById(R.id.item_share_bubble_time1);
			mHolder.item_share_bubble_del1 = (TextView) convertView.findViewById(R.id.item_share_bubble_del1);
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		AskLeaveWordListBean.AskLeaveWordCommentItem bean=(AskLeaveWordListBean.AskLeaveWordCommentItem) getItem(position);
		// Hidden first, so a recycled view that showed a delete link does not keep it; the
		// listener is set only in the deletable branch.
		mHolder.item_share_bubble_del1.setVisibility(View.GONE);
		if(bean.getIs_del().equals("1")){//可删除时显示删除
			mHolder.item_share_bubble_del1.setVisibility(View.VISIBLE);
			//条目删除
			mHolder.item_share_bubble_del1.setTag(Integer.valueOf(position));
			mHolder.item_share_bubble_del1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is fetched by the position stored in the tag at bind time, and its
					// id is captured before the confirmation dialog opens.
					final AskLeaveWordListBean.AskLeaveWordCommentItem bean=(AskLeaveWordListBean.AskLeaveWordCommentItem) datas.get((Integer)v.getTag());
					final String msgid=bean.getId();
					CustomView.showDialogSelect("确定要删除吗？",context,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
							preself.delActionPL(msgid);
						}
					});
				}
			});
		}
		// Name and contents share one line, joined by a colon, e.g. "Name:text".
		mHolder.item_share_bubble_name1.setText(bean.getReal_name()+":"+bean.getContents());
		mHolder.item_share_bubble_time1.setText(TimeUtils.getDate2(bean.getDateline()));
				
		return convertView;
	}
	private class Holder {
		private TextView item_share_bubble_name1;
		private TextView item_share_bubble_time1;
		private TextView item_share_bubble_del1;
	}
}
