/*
 * Builds the rows of the message list for AskLeaveWorldFragment: each row shows the poster's
 * avatar, name, time and text, plus a nested ListView of replies fed by AskLeaveWordPinlunAdapter.
 * The nested list's height is set by hand from its measured items, so every reply shows inside the
 * outer row. Delete and reply taps go back to the fragment through delAction and
 * showCommentDailog, and the row's data is looked up from the position stored in the tapped view's
 * tag.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskLeaveWordListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class AskLeaveWordAdapter extends BaseAdapter{
	private List<AskLeaveWordListBean.AskLeaveWordItem> datas;
	private Context context;
	private AskLeaveWorldFragment preself;
	/**
	 * The fragment supplies the Context used for inflating views and showing dialogs, and it also
	 * receives the delete and reply actions. It must already be attached, because getActivity() is
	 * read only once, here.
	 */
	public AskLeaveWordAdapter(List<AskLeaveWordListBean.AskLeaveWordItem> datas,AskLeaveWorldFragment context) {
		this.datas=datas;
		this.context=context.getActivity();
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
	public View getView(final int position, View view, ViewGroup parent) {
		Holder mHolder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the Holder
		// kept in its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.list_item_ask_leaveword,null);

			mHolder = new Holder();
			mHolder.circleImg_title = (CircleImageView) view.findViewById(R.id.listItemCompititionLiveIconCIV);
			mHolder.tv_compititionlive_title = (TextView) view.findViewById(R.id.listItemCompititionLiveTitleTV);
			mHolder.tv_compititionlive_time = (TextView) view.findViewById(R.id.listItemCompititionLiveTime);
			mHolder.tv_compititionlive_conments = (TextView) view.findViewById(R.id.listItemCompititionLiveConments);
			mHolder.listItemAskLeaveWordDel = (TextView) view.findViewById(R.id.listItemAskLeaveWordDel);
			mHolder.listItemAskLeaveWordComment = (TextView) view.findViewById(R.id.listItemAskLeaveWordComment);
			mHolder.itemAskLeaveWordCommentRL= (RelativeLayout) view.findViewById(R.id.itemAskLeaveWordCommentRL);
			mHolder.item_share_bubble_listview = (ListView) view.findViewById(R.id.item_share_bubble_listview);
			view.setTag(mHolder);
		} else {
			mHolder = (Holder) view.getTag();
		}

		AskLeaveWordListBean.AskLeaveWordItem map = (AskLeaveWordListBean.AskLeaveWordItem) getItem(position);
		
		
		ImageLoader loader = ImageLoader.getInstance();
		// If no bitmap comes back, the default face drawable is set, so a recycled row never keeps
		// the previous poster's picture.
		Bitmap bmp = loader.loadBitmapByUrl(map.getFace());
		if (bmp != null) {
			mHolder.circleImg_title.setImageBitmap(bmp);
		} else {
			mHolder.circleImg_title.setImageResource(R.drawable.face);
		}
		
		mHolder.tv_compititionlive_title.setText(map.getReal_name());
		mHolder.tv_compititionlive_time.setText(TimeUtils.getDate2(map.getDateline()));
		mHolder.tv_compititionlive_conments.setText(map.getContents());
		
		
		List<AskLeaveWordListBean.AskLeaveWordCommentItem> commentList=map.getCommentList();
		// Reset to GONE first, because the row may be recycled from one that showed replies.
		mHolder.itemAskLeaveWordCommentRL.setVisibility(View.GONE);
		if(commentList!=null&&commentList.size()>0){
			mHolder.itemAskLeaveWordCommentRL.setVisibility(View.VISIBLE);
		}
		//评论列表适配器，并按内容撑开ListView高度
		AskLeaveWordPinlunAdapter adapter =new AskLeaveWordPinlunAdapter(preself,commentList);
		mHolder.item_share_bubble_listview.setAdapter(adapter);
		int totalHeight = 0;
		for(int i=0; i<adapter.getCount();i++){
			View listItem = adapter.getView(i, null, mHolder.item_share_bubble_listview);
			listItem.measure(0,0);
			totalHeight += listItem.getMeasuredHeight();
		}
		int count=adapter.getCount() -1;
		ViewGroup.LayoutParams params = mHolder.item_share_bubble_listview.getLayoutParams();
		params.height = totalHeight +  (mHolder.item_share_bubble_listview.getDividerHeight()*count );
		mHolder.item_share_bubble_listview.setLayoutParams(params);
		adapter.notifyDataSetChanged();
		
		// Reset before the check for the same recycling reason as the reply block.
		mHolder.listItemAskLeaveWordDel.setVisibility(View.GONE);
		if(map.getIs_del().equals("1")){//可删除时显示删除
			mHolder.listItemAskLeaveWordDel.setVisibility(View.VISIBLE);
		}
		//条目删除
		mHolder.listItemAskLeaveWordDel.setTag(Integer.valueOf(position));
		mHolder.listItemAskLeaveWordDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AskLeaveWordListBean.AskLeaveWordItem map=(AskLeaveWordListBean.AskLeaveWordItem) getItem((Integer)v.getTag());
				final String msgid=map.getId();
				// The id is captured before the dialog opens, and deletion runs only after the
				// user confirms.
				CustomView.showDialogSelect("确定要删除吗？",context,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						preself.delAction(msgid);
					}
				});
			}
		});
		//评论
		mHolder.listItemAskLeaveWordComment.setTag(Integer.valueOf(position));
		mHolder.listItemAskLeaveWordComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AskLeaveWordListBean.AskLeaveWordItem map=(AskLeaveWordListBean.AskLeaveWordItem) getItem((Integer)v.getTag());
				preself.showCommentDailog(map.getId());
			}
		});
		
		return view;
	}
	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	public class Holder {
		private CircleImageView circleImg_title;
		private TextView tv_compititionlive_title;
		private TextView tv_compititionlive_time;
		private TextView tv_compititionlive_conments;
		private TextView listItemAskLeaveWordDel;
		private TextView listItemAskLeaveWordComment;
		private RelativeLayout itemAskLeaveWordCommentRL;
		private ListView item_share_bubble_listview;
	}
}
