/*
 * Binds each post of a shared feed list to a row view and runs the row's actions: praise, comment,
 * deleting a post or a comment, vote detail, image preview and sharing. getView fills a recycled
 * row through a Holder. It resets every optional part before showing it, and stores the row
 * position and nearby views as tags so click handlers and later replies find the right post. Each
 * network action builds its parameters, sets the static url and msgWhat, and starts a BaseThread
 * whose parser is fixed to that code. Replies arrive on mHandler, which dismisses the shared
 * progress dialog and checks for code 1; on success it either updates the praised row in place or
 * asks ShareFM to refresh.
 */
package com.calnedor.mc_golf.activities.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.common.ImagePreviewActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean.ShareBbsPicItemBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean.ShareBbsVoteItemBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsVoteItemItemBean;
import com.calnedor.mc_golf.bean.SharePraiseAckBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.TimeUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Also acts as the comment popup's callback target (see showCommentDailog) and as a
 * ThreadBeanListener itself, though each request here registers a separate per-code listener from
 * beanListener.
 */
public class ShareAdapter extends BaseAdapter implements PopupShareComment.PopupShareCommentInterface,ThreadBeanListener {

	private Context context;
	private ShareFM shareFM;
	/**
	 * Backing list, indexed by the positions stored in view tags; the praise handler writes the
	 * updated item back into it at the clicked position.
	 */
	private List<ShareBbsItemBean> datas;

	/**
	 * Thread of the most recent request; each request method replaces it with a new one.
	 */
	private BaseThread baseThread;
	/**
	 * Created lazily by the first request and reused by later ones; mHandler dismisses it when any
	 * reply arrives.
	 */
	private MyProgressDialog mProgress;
	/**
	 * Comment popup currently shown; replaced on every showCommentDailog call and dismissed on
	 * cancel or after a successful comment.
	 */
	private PopupWindow popWinPw;
	private PopupShareComment popupView;
	/**
	 * msgWhat and url are static, so every adapter instance shares them. Each request sets msgWhat
	 * before starting its thread and gives that value to its own thread's parser.
	 */
	private static int msgWhat;
	private static String url;

	/**
	 * Last comment text that passed the empty check in onPopupShareCommentSubmitBtnClick.
	 */
	private String contents;


	public ShareAdapter(ShareFM shareFM,List<ShareBbsItemBean> datas) {
		this.shareFM = shareFM;
		// The context is taken once, from the fragment's activity at construction time, and used
		// for inflating, resources, toasts and dialogs.
		this.context = shareFM.getActivity();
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
		// The position doubles as the id, so ids follow list order rather than post ids.
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		View curView = convertView;
		// Inflate and look up the child views only when there is no recycled row; the Holder is
		// stored as the row's tag so recycled rows skip the findViewById calls.
		if (convertView == null) {
			holder = new Holder();
			curView = LayoutInflater.from(context).inflate(
					R.layout.list_item_share_bbs, null);
			holder.mThumb = (SimpleDraweeView) curView.findViewById(R.id.listItemShareBbsThumbIV);
			holder.mTitle = (TextView) curView.findViewById(R.id.listItemShareBbsTitleTV);
			holder.mContent = (TextView) curView.findViewById(R.id.listItemShareBbsContentTV);
			holder.mFrom = (TextView) curView.findViewById(R.id.listItemShareBbsFromTV);

			holder.listItemSharePhoto1IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto1IV);
			holder.listItemSharePhoto2IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto2IV);
			holder.listItemSharePhoto3IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto3IV);
			holder.listItemSharePhoto4IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto4IV);
			holder.listItemSharePhoto5IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto5IV);
			holder.listItemSharePhoto6IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto6IV);
			holder.listItemSharePhoto7IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto7IV);
			holder.listItemSharePhoto8IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto8IV);
			holder.listItemSharePhoto9IV = (SimpleDraweeView) curView.findViewById(R.id.listItemSharePhoto9IV);
			holder.listItemShareVoteRL = (RelativeLayout) curView.findViewById(R.id.listItemShareVoteRL);
			holder.item_share_vote_name1 = (TextView) curView.findViewById(R.id.item_share_vote_name1);
			holder.item_share_vote_value1 = (TextView) curView.findViewById(R.id.item_share_vote_value1);
			holder.item_share_vote_name2 = (TextView) curView.findViewById(R.id.item_share_vote_name2);
			holder.item_share_vote_value2 = (TextView) curView.findViewById(R.id.item_share_vote_value2);
			holder.item_share_vote_content1 = (RelativeLayout) curView.findViewById(R.id.item_share_vote_content1);
			holder.item_share_vote_content2 = (RelativeLayout) curView.findViewById(R.id.item_share_vote_content2);
			holder.item_share_bubble_count = (TextView) curView.findViewById(R.id.item_share_bubble_count);
			holder.item_share_bubble_count2 = (TextView) curView.findViewById(R.id.item_share_bubble_count2);
			holder.listItemShareThumbRL = (RelativeLayout) curView.findViewById(R.id.listItemShareThumbRL);
			holder.listItemShareCommentRL = (RelativeLayout) curView.findViewById(R.id.listItemShareCommentRL);
			holder.listItemShareShareRL = (RelativeLayout) curView.findViewById(R.id.listItemShareShareRL);
			holder.item_share_tab_img1 = (ImageView) curView.findViewById(R.id.item_share_tab_img1);
			holder.item_share_tab_tv1 = (TextView) curView.findViewById(R.id.item_share_tab_tv1);
			holder.item_share_vote_btn = (TextView) curView.findViewById(R.id.item_share_vote_btn);
			holder.listItemShareBbsDelTV = (TextView) curView.findViewById(R.id.listItemShareBbsDelTV);


			holder.item_share_bubble_listview = (ListView) curView.findViewById(R.id.item_share_bubble_listview);

			// Lets the content TextView scroll its own text when it is longer than the view.
			holder.mContent.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			curView.setTag(holder);
		} else {
			holder = (Holder) curView.getTag();
		}
		final ShareBbsItemBean shareItem = (ShareBbsItemBean) getItem(position);

		holder.mThumb
				.setImageURI(Uri.parse(shareItem.getFaces()));
		holder.mTitle.setText(shareItem.getMember_name());
		holder.mContent.setText(shareItem.getContents());
		holder.mFrom.setText(TimeUtils.getDate2(shareItem.getDateline()));
		
		// All nine thumbnails are hidden first because a recycled row may still show the previous
		// post's pictures; the blocks below reveal only the first min(size, 9).
		holder.listItemSharePhoto1IV.setVisibility(View.GONE);
		holder.listItemSharePhoto2IV.setVisibility(View.GONE);
		holder.listItemSharePhoto3IV.setVisibility(View.GONE);
		holder.listItemSharePhoto4IV.setVisibility(View.GONE);
		holder.listItemSharePhoto5IV.setVisibility(View.GONE);
		holder.listItemSharePhoto6IV.setVisibility(View.GONE);
		holder.listItemSharePhoto7IV.setVisibility(View.GONE);
		holder.listItemSharePhoto8IV.setVisibility(View.GONE);
		holder.listItemSharePhoto9IV.setVisibility(View.GONE);

		List<ShareBbsPicItemBean> pic_list = shareItem.getPic_list();

		// Holds every picture URL, including any beyond the ninth, and is captured by each
		// thumbnail listener; tapping the third thumbnail, for example, calls
		// toPreview(imageDatas, 2).
		final ArrayList<String> imageDatas = new ArrayList<>(
				pic_list.size());
		for (ShareBbsPicItemBean item : pic_list) {
			imageDatas.add(item.getUrl());
		}
		// Block N shows thumbnail N+1 when the list has more than N entries; with 4 pictures,
		// views 1 to 4 are shown and 5 to 9 stay gone.
		if (pic_list.size() > 0) {
			holder.listItemSharePhoto1IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(0).getUrl());
			holder.listItemSharePhoto1IV.setImageURI(mUri);
			holder.listItemSharePhoto1IV.setClickable(true);
			holder.listItemSharePhoto1IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 0);
						}
					});
		}

		if (pic_list.size() > 1) {
			holder.listItemSharePhoto2IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(1).getUrl());
			holder.listItemSharePhoto2IV.setImageURI(mUri);
			holder.listItemSharePhoto2IV.setClickable(true);
			holder.listItemSharePhoto2IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 1);
						}
					});
		}
		if (pic_list.size() > 2) {
			holder.listItemSharePhoto3IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(2).getUrl());
			holder.listItemSharePhoto3IV.setImageURI(mUri);
			holder.listItemSharePhoto3IV.setClickable(true);
			holder.listItemSharePhoto3IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 2);
						}
					});
		}
		
		if (pic_list.size() > 3) {
			holder.listItemSharePhoto4IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(3).getUrl());
			holder.listItemSharePhoto4IV.setImageURI(mUri);
			holder.listItemSharePhoto4IV.setClickable(true);
			holder.listItemSharePhoto4IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 3);
						}
					});
		}
		
		
		if (pic_list.size() > 4) {
			holder.listItemSharePhoto5IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(4).getUrl());
			holder.listItemSharePhoto5IV.setImageURI(mUri);
			holder.listItemSharePhoto5IV.setClickable(true);
			holder.listItemSharePhoto5IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 4);
						}
					});
		}
		
		
		if (pic_list.size() > 5) {
			holder.listItemSharePhoto6IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(5).getUrl());
			holder.listItemSharePhoto6IV.setImageURI(mUri);
			holder.listItemSharePhoto6IV.setClickable(true);
			holder.listItemSharePhoto6IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 5);
						}
					});
		}
		
		if (pic_list.size() > 6) {
			holder.listItemSharePhoto7IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(6).getUrl());
			holder.listItemSharePhoto7IV.setImageURI(mUri);
			holder.listItemSharePhoto7IV.setClickable(true);
			holder.listItemSharePhoto7IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 6);
						}
					});
		}
		
		if (pic_list.size() > 7) {
			holder.listItemSharePhoto8IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(7).getUrl());
			holder.listItemSharePhoto8IV.setImageURI(mUri);
			holder.listItemSharePhoto8IV.setClickable(true);
			holder.listItemSharePhoto8IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 7);
						}
					});
		}
		
		if (pic_list.size() > 8) {
			holder.listItemSharePhoto9IV.setVisibility(View.VISIBLE);
			final Uri mUri = Uri.parse(pic_list.get(8).getUrl());
			holder.listItemSharePhoto9IV.setImageURI(mUri);
			holder.listItemSharePhoto9IV.setClickable(true);
			holder.listItemSharePhoto9IV
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							toPreview(imageDatas, 8);
						}
					});
		}

		// The vote block starts hidden and becomes visible only when the loop reaches a first
		// option, so an empty option list leaves it hidden.
		holder.listItemShareVoteRL.setVisibility(View.GONE);
		ShareBbsVoteItemBean vote = shareItem.getVote();
		List<ShareBbsVoteItemItemBean> item = vote.getItem();
		if(item!=null) {
			String voteTotal = vote.getTotal();
			Integer total = 0;
			// A total that is not an integer string stays 0, which makes every bar width 0 below.
			if(BaseUtils.isInteger(voteTotal)){
				total = Integer.parseInt(voteTotal);
			}
			// Measuring with UNSPECIFIED gives the first option container's natural width and
			// height; that width is the full-scale length of a vote bar.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			holder.item_share_vote_content1.measure(w, h);

			int width = holder.item_share_vote_content1.getMeasuredWidth();
			int height = holder.item_share_vote_content1.getMeasuredHeight();
			// The second option is cleared to an empty name and a zero-width bar before the loop,
			// so a one-option post in a recycled row shows no leftover second option.
			holder.item_share_vote_name2.setText("");
			holder.item_share_vote_value2.setLayoutParams(new RelativeLayout.LayoutParams(0, height));
			for(int i=0;i<item.size();i++) {
				ShareBbsVoteItemItemBean v = item.get(i);
				Integer support = 0;
				String supportStr = v.getSupport();
				if(BaseUtils.isInteger(supportStr)){
					support = Integer.parseInt(supportStr);
				}

				int voteContent1Width = 0;
				if(total!=0){
					// Bar width is support / total of the full width, rounded; with support 3,
					// total 10 and width 200 the bar is round(0.3 * 200) = 60 px.
					voteContent1Width = (int) Math.round(support*1.0/total*width);
				}
				// Only the first two options are drawn; options at index 2 and above are read but
				// not shown.
				if(i==0) {
					holder.listItemShareVoteRL.setVisibility(View.VISIBLE);
					holder.item_share_vote_name1.setText(v.getTopic());
					holder.item_share_vote_value1.setLayoutParams(new RelativeLayout.LayoutParams(voteContent1Width, height));
				}
				if(i==1) {
					holder.item_share_vote_name2.setText(v.getTopic());
					holder.item_share_vote_value2.setLayoutParams(new RelativeLayout.LayoutParams(voteContent1Width, height));
				}
			}
		}

		// Praise controls are reset to enabled and gray because the recycled row may have shown a
		// praised post.
		holder.listItemShareThumbRL.setEnabled(true);
		holder.item_share_tab_img1.setEnabled(true);
		holder.item_share_tab_tv1.setTextColor(context.getResources().getColor(R.color.gray_text));
		// A praiseself of "1" is treated as already praised by the current user: the thumb area is
		// disabled so it cannot send a second praise, and the label turns dark blue.
		if(shareItem.getPraiseself()!=null && shareItem.getPraiseself().equals("1")){
			holder.listItemShareThumbRL.setEnabled(false);
			holder.item_share_tab_img1.setEnabled(false);
			holder.item_share_tab_tv1.setTextColor(context.getResources().getColor(R.color.dark_blue));
		}

		List commentList = shareItem.getComment();

		// The praise count and the comment-list size are each shown with a fixed text suffix.
		holder.item_share_bubble_count.setText(shareItem.getPraise() + "个人觉得很赞");
		holder.item_share_bubble_count2.setText(commentList.size() + "条评论");

		// A new comment adapter is built on every bind, given the post author's member id and this
		// adapter.
		ShareBssPinlunAdapter adapter=new ShareBssPinlunAdapter(context,commentList,shareItem.getMember_id(),this);
		holder.item_share_bubble_listview.setAdapter(adapter);
		// The nested ListView is sized by hand to show all comments: each comment row is inflated
		// and measured, and the divider heights are added; 3 rows of 40 px with 2 px dividers give
		// 120 + 2 * 2 = 124 px.
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, holder.item_share_bubble_listview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		int dividers = adapter.getCount() - 1;
		ViewGroup.LayoutParams params = holder.item_share_bubble_listview.getLayoutParams();
		params.height = totalHeight + holder.item_share_bubble_listview.getDividerHeight() * (dividers);
		holder.item_share_bubble_listview.setLayoutParams(params);
		adapter.notifyDataSetChanged();

		// Besides the position, the thumb area carries the praise-count text, icon and label under
		// keyed tags, so mHandler can update this row's views when the reply arrives without
		// rebinding.
		holder.listItemShareThumbRL.setTag(position);
		holder.listItemShareThumbRL.setTag(R.id.share_tag_1, holder.item_share_bubble_count);
		holder.listItemShareThumbRL.setTag(R.id.share_tag_2, holder.item_share_tab_img1);
		holder.listItemShareThumbRL.setTag(R.id.share_tag_3, holder.item_share_tab_tv1);
		holder.listItemShareThumbRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickview must be set before submitData, which reads the post position from it;
				// mHandler reads it again on success.
				clickview = v;
				submitData();
			}
		});



		// The delete control is shown only when the post's member id equals the current user's id;
		// it holds the position, which is read at click time.
		holder.listItemShareBbsDelTV.setVisibility(View.GONE);
		holder.listItemShareBbsDelTV.setTag(position);
		if(shareItem.getMember_id().equals(Constans.getUId(context))){
			holder.listItemShareBbsDelTV.setVisibility(View.VISIBLE);
		}
		holder.listItemShareBbsDelTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final int p = (int) v.getTag();
				final ShareBbsItemBean shareItem = datas.get(p);

				final String msgid = shareItem.getId();

				// The delete request is sent only after the user confirms the dialog, and it uses
				// the post id looked up when the control was clicked.
				CustomView.showDialogSelect("确定要删除吗？",context, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						delAction(msgid);
					}
				});
			}
		});


		// The comment-count view is tagged alongside the position; the click opens the comment
		// popup for the post at that position.
		holder.listItemShareCommentRL.setTag(position);
		holder.listItemShareCommentRL.setTag(R.id.share_tag_comment_1, holder.item_share_bubble_count2);
		holder.listItemShareCommentRL
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						clickCommentView = v;
						ShareBbsItemBean bean = datas.get((int) v.getTag());
						showCommentDailog(bean);
					}
				});

		// The vote button and the vote block both open the vote detail in ShareFM for the post at
		// their tagged position.
		holder.item_share_vote_btn.setTag(position);
		holder.item_share_vote_btn
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareBbsItemBean shareItem = datas.get((int) v.getTag());
						shareFM.showVoteDetail(shareItem);
					}
				});
		holder.listItemShareVoteRL.setTag(position);
		holder.listItemShareVoteRL
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareBbsItemBean shareItem = datas.get((int) v.getTag());
						shareFM.showVoteDetail(shareItem);
					}
				});

		// The share area is hidden on every bind, though it still gets the click listener below.
		holder.listItemShareShareRL.setVisibility(View.GONE);
		holder.listItemShareShareRL.setTag(position);
		holder.listItemShareShareRL
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareBbsItemBean shareItem = datas.get((int) v.getTag());

						// The first picture, if any, becomes the shared image; otherwise the media
						// is null and only the text is passed. The share panel offers only the two
						// WEIXIN targets and has no result callback.
						List<ShareBbsPicItemBean> picList =  shareItem.getPic_list();
						UMImage image = null;
						if(picList.size()>0) {
							image = new UMImage(context, picList.get(0).getUrl());
						}
						new ShareAction(shareFM.getActivity())
								.withText(shareItem.getContents())
								.withMedia(image)
								.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
								.setCallback(null).open();

					}
				});

		return curView;
	}

	/**
	 * Caches the child views of one inflated row so that getView can rebind a recycled row without
	 * looking them up again.
	 */
	private class Holder {
		private SimpleDraweeView mThumb;  //头像
		private TextView mTitle;  //姓名
		private TextView mContent;  //内容
		private TextView mFrom;  //时间


		private SimpleDraweeView listItemSharePhoto1IV;
		private SimpleDraweeView listItemSharePhoto2IV;
		private SimpleDraweeView listItemSharePhoto3IV;

		private SimpleDraweeView listItemSharePhoto4IV;
		private SimpleDraweeView listItemSharePhoto5IV;
		private SimpleDraweeView listItemSharePhoto6IV;
		private SimpleDraweeView listItemSharePhoto7IV;
		private SimpleDraweeView listItemSharePhoto8IV;
		private SimpleDraweeView listItemSharePhoto9IV;

		private RelativeLayout listItemShareVoteRL;
		private TextView item_share_vote_value1;
		private TextView item_share_vote_value2;
		private TextView item_share_vote_name1;
		private TextView item_share_vote_name2;
		private RelativeLayout item_share_vote_content1;
		private RelativeLayout item_share_vote_content2;

		private TextView item_share_bubble_count;
		private TextView item_share_bubble_count2;

		private RelativeLayout listItemShareThumbRL;
		private RelativeLayout listItemShareCommentRL;
		private RelativeLayout listItemShareShareRL;

		private ImageView item_share_tab_img1;
		private TextView item_share_tab_tv1;

		private TextView item_share_vote_btn;

		private TextView listItemShareBbsDelTV;

		private ListView item_share_bubble_listview;
	}


	/**
	 * Created with the no-argument constructor, so it runs on the thread that built the adapter.
	 * msg.what selects the request type and msg.obj is cast to that request's bean; a null bean is
	 * shown as a network failure dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
				// 上传点赞结果
				case Constans.sharePraiseMsgWhat:
					// On code 1 the praise count and praiseself "1" are written into the item, and
					// the tagged views of the clicked row are updated and disabled the same way
					// getView does for an already praised post.
					SharePraiseAckBean data = (SharePraiseAckBean) msg.obj;
					if (data != null) {
						if (Integer.valueOf(data.code) == 1) {
							Toast.makeText(context, "点赞成功！",
									Toast.LENGTH_LONG).show();
							ShareBbsItemBean bean = datas.get((int) clickview.getTag());
							bean.setPraise(data.getPraise());
							bean.setPraiseself("1");
							datas.set((int) clickview.getTag(), bean);

							TextView tv1 = (TextView)clickview.getTag(R.id.share_tag_1);
							tv1.setText("你和" + data.getPraise() + "个人觉得很赞");

							clickview.setEnabled(false);
							ImageView iv2 = (ImageView)clickview.getTag(R.id.share_tag_2);
							iv2.setEnabled(false);
							TextView tv3 = (TextView)clickview.getTag(R.id.share_tag_3);
							tv3.setTextColor(context.getResources().getColor(R.color.dark_blue));
						} else {
							// Any code other than 1 shows the server's message in a dialog; the
							// other cases below do the same.
							CustomView.showDialog(data.msg,context);
						}
					}else{
						CustomView.showDialog("您的网络不给力！",context);
					}
					break;
				// 上传评论结果
				case Constans.shareCommentSaveMsgWhat:
					// A successful comment closes the comment popup and asks ShareFM to reload the
					// list, so the new comment and count come from the refreshed data.
					BaseBean data1 = (BaseBean) msg.obj;
					if (data1 != null) {
						if (Integer.valueOf(data1.code) == 1) {
							Toast.makeText(context, "评论成功！",
									Toast.LENGTH_LONG).show();
							popWinPw.dismiss();
							shareFM.refreshData();
						} else {
							CustomView.showDialog(data1.msg,context);
						}
					}else{
						CustomView.showDialog("您的网络不给力！",context);
					}
					break;
				// 删除帖子
				case Constans.shareDelMsgWhat:
					// A successful post delete toasts the server's message and asks ShareFM to
					// reload the list.
					BaseBean response = (BaseBean) msg.obj;
					if (response != null) {
						if (Integer.valueOf(response.code) == 1) {
							Toast.makeText(context, response.msg,
									Toast.LENGTH_LONG).show();
							shareFM.refreshData();
						} else {
							CustomView.showDialog(response.msg,context);
						}
					}else{
						CustomView.showDialog("您的网络不给力！",context);
					}
				break;
				// 删除评论
				case Constans.shareDelCommentMsgWhat:
					// A successful comment delete is handled the same way: toast the message, then
					// refresh.
					BaseBean response409 = (BaseBean) msg.obj;
					if (response409 != null) {
						if (Integer.valueOf(response409.code) == 1) {
							Toast.makeText(context, response409.msg, Toast.LENGTH_LONG).show();
							shareFM.refreshData();
						} else {
							CustomView.showDialog(response409.msg,context);
						}
					}else{
						CustomView.showDialog("您的网络不给力！",context);
					}
					break;
			}
		}
	};

	// 重写回调接口
	@Override
	public BaseBean getBeanProperty(String json) {
		// Parses using the value the static msgWhat holds at the moment of the call; the request
		// methods register beanListener(what) instead, which fixes the code for each thread.
		return parseBean(msgWhat, json);
	}

	/**
	 * Returns null for null JSON, which mHandler reports as a network failure. A praise reply is
	 * parsed as a SharePraiseAckBean so its praise count is available; every other code uses a
	 * plain BaseBean.
	 */
	private BaseBean parseBean(int what, String json) {
		// 将单条数据对象通过json解析来取并返回
		if (json == null) {
			return null;
		}

		return what == Constans.sharePraiseMsgWhat?SharePraiseAckBean.parseSharePraiseAckBean(json):BaseBean
				.parseBaseBean(json);
	}

	/**
	 * The returned listener captures the request code, so a later request that changes the static
	 * msgWhat does not change how an earlier thread parses its reply.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String json) {
				return parseBean(what, json);
			}
		};
	}

	/**
	 * Thumb area of the row whose praise was tapped last; its tags provide the position and the
	 * views to update.
	 */
	private View clickview;
	//点击点赞
	private void submitData() {
		// The post comes from clickview's position tag, so clickview must already be set by the
		// thumb click listener.
		ShareBbsItemBean bean = datas.get((int) clickview.getTag());

		if (mProgress == null) {
			mProgress = new MyProgressDialog(context);
		}

		// Praise is a GET carrying the current user id as mid and the post id as id; the code
		// passed to BaseThread selects the handler case and the parser.
		url = "m=bbs&a=praise";
		msgWhat = Constans.sharePraiseMsgWhat;
		List<BasicNameValuePair> paras = new ArrayList<>();
		paras.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paras.add(new BasicNameValuePair("id", bean.getId()));

		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", paras, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	/**
	 * Sends a GET delete for the post id confirmed in the dialog; the reply is handled under
	 * shareDelMsgWhat.
	 */
	private void delAction(String msgid) {
		if (mProgress == null) {
			mProgress = new MyProgressDialog(context);
		}

		url = "m=bbs&a=del";
		msgWhat = Constans.shareDelMsgWhat;
		List<BasicNameValuePair> paras = new ArrayList<>();
		paras.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paras.add(new BasicNameValuePair("id", msgid));

		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", paras, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	/**
	 * Public, unlike the other request methods; sends a GET del_comment with the given id, and the
	 * reply is handled under shareDelCommentMsgWhat.
	 */
	public void delActionPL(String msgid) {
		if (mProgress == null) {
			mProgress = new MyProgressDialog(context);
		}

		url = "m=bbs&a=del_comment";
		msgWhat = Constans.shareDelCommentMsgWhat;
		List<BasicNameValuePair> paras = new ArrayList<>();
		paras.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paras.add(new BasicNameValuePair("id", msgid));

		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", paras, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}


	private View clickCommentView;
	@Override
	public void onPopupShareCommentCancelBtnClick() {
		// Closes the comment popup without sending anything.
		popWinPw.dismiss();
	}

	@Override
	public void onPopupShareCommentSubmitBtnClick(String bbs_id, String contents) {
		// Empty text shows a short toast and returns before any request is made.
		if(contents.length()==0){
			Toast.makeText(context, "内容不能为空!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		this.contents = contents;
		if (mProgress == null) {
			mProgress = new MyProgressDialog(context);
		}

		// Comments are the only request here sent as POST, with the user id, the post id from the
		// popup and the text.
		url = "m=bbs&a=comment";
		msgWhat = Constans.shareCommentSaveMsgWhat;
		List<BasicNameValuePair> paras = new ArrayList<>();
		paras.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		paras.add(new BasicNameValuePair("bbs_id", bbs_id));
		paras.add(new BasicNameValuePair("contents", contents));

		baseThread = new BaseThread(mHandler, mProgress, url,
				"post", paras, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	/**
	 * Builds a new popup on every call, bound to the post id, and registers this adapter for its
	 * cancel and submit callbacks.
	 */
	public void showCommentDailog(ShareBbsItemBean bean) {
		popupView = new PopupShareComment(context, null, bean.getId());
		popupView.setPopupShareCommentInterface(this);
		popWinPw = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		// The popup is focusable so its input can take the keyboard; ADJUST_RESIZE keeps the input
		// visible while the keyboard is open.
		popWinPw.setFocusable(true);
		// 软键盘弹出时调整布局大小，避免输入框被遮挡
		popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The popup is centered in the window, anchored to the fragment's shareNavLayout view.
		popWinPw.showAtLocation((View) shareFM.getView().findViewById(
				R.id.shareNavLayout), Gravity.CENTER, 0, 0);
	}




	/**
	 * Opens the preview screen with the full URL list under "data" and the tapped index under
	 * "index".
	 */
	private void toPreview(ArrayList<String> imageDatas, int position) {
		Intent intent = new Intent(context, ImagePreviewActivity.class);
		intent.putStringArrayListExtra("data", imageDatas);
		intent.putExtra("index", position);
		context.startActivity(intent);
	}


	/**
	 * 大图显示弹出窗口
	 */
	private void initPopWindow(Uri mUri) {
		// Shows one image in a full-screen popup; tapping anywhere on it dismisses the popup, and
		// the transparent background drawable is set before it is shown centered over the
		// fragment's shareNavLayout.
		View showPhotoV = LayoutInflater.from(context).inflate(
				R.layout.big_image1, null);
		final PopupWindow popupWindow = new PopupWindow(showPhotoV,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		SimpleDraweeView contentPic = (SimpleDraweeView)showPhotoV.findViewById(R.id.content);

		contentPic.setImageURI(mUri);
		showPhotoV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setFocusable(true);
		// 设置可触
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置显示位置
		popupWindow.showAtLocation((View) shareFM.getView().findViewById(
				R.id.shareNavLayout), Gravity.CENTER, 0, 0);
	}
}
