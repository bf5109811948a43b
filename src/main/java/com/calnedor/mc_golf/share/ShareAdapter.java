/*
 * Binds a list of forum posts to list rows, each showing the author's avatar, name, text and date,
 * up to four photos, a two-option vote bar chart, praise and comment counts, and a nested comment
 * list. Taps on a row start network requests: praising a post, deleting a post, deleting a comment
 * (public delActionPL), or submitting a comment from a popup. Each request stores url and msgWhat,
 * builds name-value pairs and starts a BaseThread whose listener parses the JSON by that request's
 * code. Replies reach mHandler under the same codes 404, 405, 408 and 409. A praise reply updates
 * the row in place through views stored as tags on the tapped view, while comment and delete
 * replies ask ShareFM to reload. Photo taps and comment taps open popups centred on the fragment's
 * shareNavLayout.
 */
package com.calnedor.mc_golf.share;

import android.content.Context;
import android.content.DialogInterface;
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
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean.ShareBbsCommentItemBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean.ShareBbsPicItemBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsItemBean.ShareBbsVoteItemBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean.ShareBbsVoteItemItemBean;
import com.calnedor.mc_golf.bean.SharePraiseAckBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.TimeUtils;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareAdapter extends BaseAdapter implements PopupShareComment.PopupShareCommentInterface,
		BaseThread.ThreadBeanListener
{
	/**
	 * Held by reference from the caller, not copied. Row positions stored as view tags index into
	 * this list, and a successful praise writes its updated element back with set.
	 */
	private List<ShareBbsItemBean> datas;
	private Context context;
	/**
	 * The current comment popup, replaced each time showCommentDailog runs; the cancel button
	 * closes it, and so does a successful comment reply.
	 */
	private PopupWindow popWinPw;
	private UMSocialService mController;
	private MyProgressDialog mProgress;
	/**
	 * Holds the most recently started request thread; every request overwrites it.
	 */
	private BaseThread baseThread;
	private PopupShareComment popupView;
	/**
	 * Static, so all instances share it; each request assigns it just before building its
	 * BaseThread.
	 */
	private static String url;
	/**
	 * Shared by every instance: each request sets it before its BaseThread starts and gives that
	 * value to its own thread's parser.
	 */
	private static int msgWhat;
	private String contents;// 要评论的内容
	private ShareFM shareFM;
	private View clickCommentView;
	/**
	 * Set by the praise click listener so that case 404 can later read the row position and the
	 * three views stored as tags on it once the thread replies.
	 */
	private View clickview;// 获得焦点的点赞视图
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the adapter. Every reply first dismisses mProgress, which each request creates before
	 * starting, and msg.what is the code that request passed to BaseThread.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what)
			{
				// Praise reply, parsed as SharePraiseAckBean by parseBean. A null object means
				// parseBean got no JSON and is shown as a network failure; a code of 1 is success,
				// and any other code shows the server's msg.
				case 404:

					SharePraiseAckBean bean = (SharePraiseAckBean) msg.obj;
					if (bean != null)
					{
						if (Integer.valueOf(bean.code) == 1)
						{
							Toast.makeText(context, "点赞成功！", Toast.LENGTH_LONG).show();
							// The model is updated as well as the views, so a recycled row redrawn
							// later still shows the post as praised, because getView disables
							// praise when praiseself is "1".
							ShareBbsItemBean itembean = datas.get((Integer) clickview.getTag());
							itembean.setPraise(bean.getPraise());
							itembean.setPraiseself("1");
							datas.set((Integer) clickview.getTag(), itembean);
							// Tags share_tag_1 to share_tag_3 were set in getView to the row's
							// count text, thumb icon and label. For example, a returned praise of
							// "5" shows "你和5个人觉得很赞".
							TextView praiseTV = (TextView) clickview.getTag(R.id.share_tag_1);
							praiseTV.setText("你和" + bean.getPraise() + "个人觉得很赞");
							clickview.setEnabled(false);
							ImageView praiseIV = (ImageView) clickview.getTag(R.id.share_tag_2);
							praiseIV.setEnabled(false);
							TextView praiseTV2 = (TextView) clickview.getTag(R.id.share_tag_3);
							praiseTV2.setTextColor(context.getResources().getColor(R.color.dark_blue));
						} else
						{
							CustomView.showDialog(bean.msg, context);
						}
					} else
					{
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				// Comment reply. On success the popup closes and the whole list is reloaded
				// through shareFM.refreshData instead of the row being patched; on failure the
				// popup stays open with its text.
				case 405:

					BaseBean beanPL = (BaseBean) msg.obj;
					if (beanPL != null)
					{
						if (Integer.valueOf(beanPL.code) == 1)
						{
							Toast.makeText(context, "评论成功！", Toast.LENGTH_LONG).show();
							popWinPw.dismiss();
							shareFM.refreshData();
						} else
						{
							CustomView.showDialog(beanPL.msg, context);
						}
					} else
					{
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;

				// Delete-post reply. Unlike praise, success shows the server's own msg as the
				// toast before the reload.
				case 408:

					BaseBean bean_del = (BaseBean) msg.obj;
					if (bean_del != null)
					{
						if (Integer.valueOf(bean_del.code) == 1)
						{
							Toast.makeText(context, bean_del.msg, Toast.LENGTH_LONG).show();
							shareFM.refreshData();
						} else
						{
							CustomView.showDialog(bean_del.msg, context);
						}
					} else
					{
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;

				// Delete-comment reply, handled the same way as 408.
				case 409:

					BaseBean bean_del_pl = (BaseBean) msg.obj;
					if (bean_del_pl != null)
					{
						if (Integer.valueOf(bean_del_pl.code) == 1)
						{
							Toast.makeText(context, bean_del_pl.msg, Toast.LENGTH_LONG).show();
							shareFM.refreshData();
						} else
						{
							CustomView.showDialog(bean_del_pl.msg, context);
						}
					} else
					{
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
			}
		}
	};

	/**
	 * The context comes from the fragment's activity, so the fragment must be attached when the
	 * adapter is constructed.
	 */
	public ShareAdapter(ShareFM shareFM, List<ShareBbsItemBean> datas,
			UMSocialService mController)
	{
		this.shareFM=shareFM;
		this.context = shareFM.getActivity();
		this.datas = datas;
		this.mController = mController;
	}

	public int getCount()
	{
		return datas.size();
	}

	public Object getItem(int position)
	{
		return datas.get(position);
	}

	public long getItemId(int position)
	{
		// Rows have no stable ids, so the position doubles as the id.
		return position;
	}

	/**
	 * Caches the findViewById results for one inflated row; it is stored as the row's tag and
	 * reused whenever that row is recycled.
	 */
	private class Holder
	{
		private SimpleDraweeView mThumb;
		private TextView mTitle;
		private TextView mContent;
		private TextView mFrom;
		private TextView listItemShareBbsDelTV;
		private SimpleDraweeView listItemSharePhoto1IV;
		private SimpleDraweeView listItemSharePhoto2IV;
		private SimpleDraweeView listItemSharePhoto3IV;
		private SimpleDraweeView listItemSharePhoto4IV;
		private RelativeLayout listItemShareVoteRL;
		private TextView item_share_vote_name1;
		private TextView item_share_vote_value1;
		private TextView item_share_vote_name2;
		private TextView item_share_vote_value2;
		private TextView item_share_vote_btn;
		private RelativeLayout item_share_vote_content1;
		private RelativeLayout item_share_vote_content2;
		private TextView item_share_bubble_count;
		private TextView item_share_bubble_count2;

		private RelativeLayout listItemShareThumbRL;
		private ImageView item_share_tab_img1;
		private TextView item_share_tab_tv1;

		private RelativeLayout listItemShareCommentRL;
		private RelativeLayout listItemShareShareRL;

		private ListView item_share_bubble_listview;
	}

	/**
	 * Recycled rows keep the previous post's state, so every part that varies is reset here before
	 * the bean is applied: photos and the vote set to GONE, praise enabled, the second vote label
	 * cleared, and the delete button hidden.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Holder holder;
		if (convertView == null)
		{
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_share_bbs, null);
			holder.mThumb = (SimpleDraweeView) convertView
					.findViewById(R.id.listItemShareBbsThumbIV);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.listItemShareBbsTitleTV);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.listItemShareBbsContentTV);
			holder.mFrom = (TextView) convertView
					.findViewById(R.id.listItemShareBbsFromTV);

			holder.listItemSharePhoto1IV = (SimpleDraweeView) convertView
					.findViewById(R.id.listItemSharePhoto1IV);
			holder.listItemSharePhoto2IV = (SimpleDraweeView) convertView
					.findViewById(R.id.listItemSharePhoto2IV);
			holder.listItemSharePhoto3IV = (SimpleDraweeView) convertView
					.findViewById(R.id.listItemSharePhoto3IV);
			holder.listItemSharePhoto4IV = (SimpleDraweeView) convertView
					.findViewById(R.id.listItemSharePhoto4IV);

			holder.listItemShareVoteRL = (RelativeLayout) convertView
					.findViewById(R.id.listItemShareVoteRL);

			holder.item_share_vote_name1 = (TextView) convertView
					.findViewById(R.id.item_share_vote_name1);
			holder.item_share_vote_value1 = (TextView) convertView
					.findViewById(R.id.item_share_vote_value1);

			holder.item_share_vote_name2 = (TextView) convertView
					.findViewById(R.id.item_share_vote_name2);
			holder.item_share_vote_value2 = (TextView) convertView
					.findViewById(R.id.item_share_vote_value2);
					holder.item_share_vote_content1 = (RelativeLayout) convertView
					.findViewById(R.id.item_share_vote_content1);
					holder.item_share_vote_content2 = (RelativeLayout) convertView
					.findViewById(R.id.item_share_vote_content2);

			holder.item_share_bubble_count = (TextView) convertView
					.findViewById(R.id.item_share_bubble_count);
			holder.item_share_bubble_count2 = (TextView) convertView
					.findViewById(R.id.item_share_bubble_count2);

			holder.listItemShareThumbRL = (RelativeLayout) convertView
					.findViewById(R.id.listItemShareThumbRL);
			holder.listItemShareCommentRL = (RelativeLayout) convertView
					.findViewById(R.id.listItemShareCommentRL);
			holder.listItemShareShareRL = (RelativeLayout) convertView
					.findViewById(R.id.listItemShareShareRL);

			holder.item_share_tab_img1 = (ImageView) convertView
					.findViewById(R.id.item_share_tab_img1);
			holder.item_share_tab_tv1 = (TextView) convertView
					.findViewById(R.id.item_share_tab_tv1);

			holder.item_share_vote_btn = (TextView) convertView
					.findViewById(R.id.item_share_vote_btn);
			holder.listItemShareBbsDelTV = (TextView) convertView
					.findViewById(R.id.listItemShareBbsDelTV);

			holder.item_share_bubble_listview = (ListView) convertView
					.findViewById(R.id.item_share_bubble_listview);

			// Lets long post text scroll inside its own TextView.
			holder.mContent.setMovementMethod(ScrollingMovementMethod
					.getInstance());
			convertView.setTag(holder);
		} else
		{
			holder = (Holder) convertView.getTag();
		}

		final ShareBbsItemBean bean = datas.get(position);
		holder.mThumb.setImageURI(Uri.parse(bean.getFaces()));
		holder.mTitle.setText(bean.getMember_name());
		holder.mContent.setText(bean.getContents());
		holder.mFrom.setText(TimeUtils.getDate2(bean.getDateline()));

		// All four slots start hidden. For example, a post with two pictures shows slots 1 and 2,
		// leaves 3 and 4 GONE, and ignores any pictures past the fourth.
		holder.listItemSharePhoto1IV.setVisibility(View.GONE);
		holder.listItemSharePhoto2IV.setVisibility(View.GONE);
		holder.listItemSharePhoto3IV.setVisibility(View.GONE);
		holder.listItemSharePhoto4IV.setVisibility(View.GONE);
		List<ShareBbsPicItemBean> piclist = bean.getPic_list();
		if (piclist.size() > 0)
		{
			holder.listItemSharePhoto1IV.setVisibility(View.VISIBLE);
			// Each slot captures its own final Uri, so its listener opens the matching large image
			// in initPopWindow.
			final Uri uri = Uri.parse(piclist.get(0).getUrl());
			holder.listItemSharePhoto1IV.setImageURI(uri);
			holder.listItemSharePhoto1IV.setClickable(true);
			holder.listItemSharePhoto1IV.setOnClickListener(new OnClickListener()
			{
				public void onClick(View view)
				{
					initPopWindow(uri);
				}
			});
		}
		if (piclist.size() > 1)
		{
			holder.listItemSharePhoto2IV.setVisibility(View.VISIBLE);
			final  Uri uri = Uri.parse(piclist.get(1).getUrl());
			holder.listItemSharePhoto2IV.setImageURI(uri);
			holder.listItemSharePhoto2IV.setClickable(true);
			holder.listItemSharePhoto2IV.setOnClickListener(new OnClickListener()
			{
				public void onClick(View view)
				{
					initPopWindow(uri);
				}
			});
		}
		if (piclist.size() > 2)
		{
			holder.listItemSharePhoto3IV.setVisibility(View.VISIBLE);
			final Uri uri = Uri.parse(piclist.get(2).getUrl());
			holder.listItemSharePhoto3IV.setImageURI(uri);
			holder.listItemSharePhoto3IV.setClickable(true);
			holder.listItemSharePhoto3IV.setOnClickListener(new OnClickListener()
			{
				public void onClick(View view)
				{
					initPopWindow(uri);
				}
			});
		}
		if (piclist.size() > 3)
		{
			holder.listItemSharePhoto4IV.setVisibility(View.VISIBLE);
			final Uri uri = Uri.parse(piclist.get(3).getUrl());
			holder.listItemSharePhoto4IV.setImageURI(uri);
			holder.listItemSharePhoto4IV.setClickable(true);
			holder.listItemSharePhoto4IV.setOnClickListener(new OnClickListener()
			{
				public void onClick(View view)
				{
					initPopWindow(uri);
				}
			});
		}
		
		
	
		// The vote area stays hidden unless the loop below meets a first item. getVote and
		// getPic_list are dereferenced without checks, so the bean must supply both.
		holder.listItemShareVoteRL.setVisibility(View.GONE);
		ShareBbsVoteItemBean votebean = bean.getVote();

		List<ShareBbsVoteItemItemBean> items = votebean.getItem();
		if (items != null)
		{
			int item_sum = 0;
			// A total that is not an integer leaves item_sum at 0, which makes every bar 0 wide.
			if (BaseUtils.isInteger(votebean.getTotal()))
			{
				item_sum = Integer.parseInt(votebean.getTotal());
			}
			
				// The first option's container is measured without constraints; its natural width
				// and height then serve as the full-scale bar, 100 percent of votes.
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				
				holder.item_share_vote_content1.measure(w, h);
			int width_sum = holder.item_share_vote_content1.getMeasuredWidth();
			int height_sum = holder.item_share_vote_content1.getMeasuredHeight();
			// Clears the second option so that a recycled row showing a one-item vote does not
			// keep the previous post's second bar, which is also set to width 0.
			holder.item_share_vote_name2.setText("");
			holder.item_share_vote_value2
					.setLayoutParams(new RelativeLayout.LayoutParams(0, height_sum));


			for (int i = 0; i < items.size(); i++)
			{
				ShareBbsVoteItemItemBean itembean = items.get(i);
				int support = 0;
				if (BaseUtils.isInteger(itembean.getSupport()))
				{
					support = Integer.parseInt(itembean.getSupport());
				}
				// 按得票比例计算条形宽度
				int width = 0;
				if (item_sum != 0)
				{
					// For example, support 3 of a total of 12 with width_sum 200 gives round(3.0 /
					// 12 * 200) = 50 pixels.
					width = (int) Math
							.round(support * 1.0 / item_sum * width_sum);
				}
				// Only the first two items are drawn; later items are still parsed in the loop but
				// not shown.
				if (items.size() >= 1 && i == 0)
				{
					holder.listItemShareVoteRL.setVisibility(View.VISIBLE);
					holder.item_share_vote_name1.setText(itembean.getTopic());
					holder.item_share_vote_value1
							.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
				}
				if (items.size() >= 2 && i == 1)
				{
					holder.item_share_vote_name2.setText(itembean.getTopic());
					holder.item_share_vote_value2
					.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
				}

			}
		}

		holder.listItemShareThumbRL.setEnabled(true);
		holder.item_share_tab_img1.setEnabled(true);
		holder.item_share_tab_tv1.setTextColor(context.getResources().getColor(R.color.gray_text));
		// "1" means the current user already praised the post; the layout and icon are disabled so
		// a tap does not send another praise, and the label turns dark blue.
		if (bean.getPraiseself() != null && bean.getPraiseself().equals("1"))
		{
			holder.listItemShareThumbRL.setEnabled(false);
			holder.item_share_tab_img1.setEnabled(false);
			holder.item_share_tab_tv1.setTextColor(context.getResources().getColor(R.color.dark_blue));
		}

		// The comment list must be non-null, because its size is read directly.
		List<ShareBbsCommentItemBean> commentlist = bean.getComment();

		holder.item_share_bubble_count.setText(bean.getPraise() + "个人觉得很赞");
		holder.item_share_bubble_count2.setText(commentlist.size() + "条评论");

		// A new nested adapter is created on every bind. It gets the post owner's id and this
		// adapter, so it can reach this adapter's public methods.
		ShareBssPinlunAdapter adapter = new ShareBssPinlunAdapter(context,
				commentlist, bean.getMember_id(), this);
		holder.item_share_bubble_listview.setAdapter(adapter);

		// 根据评论条目计算列表总高度
		int totalHeight = 0;
		// The nested ListView sits inside a list row, so its height is set by hand. Each item is
		// inflated and measured, then the dividers between items are added; for example, three
		// 40-pixel items with a 1-pixel divider give 120 + 1 * 2 = 122.
		for (int i = 0; i < adapter.getCount(); i++)
		{
			View listItem = adapter.getView(i, null,
					holder.item_share_bubble_listview);
			// measure(0, 0) passes a size-0 UNSPECIFIED spec in both directions, so each item
			// reports its natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		int count = adapter.getCount() - 1;
		ViewGroup.LayoutParams params = holder.item_share_bubble_listview
				.getLayoutParams();
		params.height = totalHeight
				+ holder.item_share_bubble_listview.getDividerHeight() * count;
		holder.item_share_bubble_listview.setLayoutParams(params);
		adapter.notifyDataSetChanged();

		// The position and the three views that case 404 needs are attached to the tapped layout,
		// because the handler only has clickview to go on.
		holder.listItemShareThumbRL.setTag(position);
		holder.listItemShareThumbRL.setTag(R.id.share_tag_1,
				holder.item_share_bubble_count);
		holder.listItemShareThumbRL.setTag(R.id.share_tag_2,
				holder.item_share_tab_img1);
		holder.listItemShareThumbRL.setTag(R.id.share_tag_3,
				holder.item_share_tab_tv1);
		holder.listItemShareThumbRL.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				clickview = view;
				submitData();
			}
		});

		holder.listItemShareBbsDelTV.setVisibility(View.GONE);
		holder.listItemShareBbsDelTV.setTag(position);
		// The delete option shows only on the current user's own posts; the position tag is set
		// either way.
		if (bean.getMember_id().equals(Constans.getUId(context)))
		{
			holder.listItemShareBbsDelTV.setVisibility(View.VISIBLE);
		}
		holder.listItemShareBbsDelTV.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				// The post is looked up from the tag at click time, because this listener stays
				// attached while the row is rebound to other positions.
				final ShareBbsItemBean bean = datas.get((Integer) view.getTag());
				final String msgid = bean.getId();
				// Only the confirming button of the dialog calls delAction, which receives the
				// captured post id.
				CustomView.showDialogSelect("确定要删除吗？", context,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
								delAction(msgid);

							}
						});

			}
		});

		// 评论监听
		holder.listItemShareCommentRL.setTag(position);
		// Stores the comment-count view on the comment layout under its own tag key, next to the
		// position.
		holder.listItemShareCommentRL.setTag(R.id.share_tag_comment_1,
				holder.item_share_bubble_count2);

		// Opens the comment popup for whichever post the recycled row shows at tap time.
		holder.listItemShareCommentRL.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				clickCommentView = view;
				ShareBbsItemBean bean = datas.get((Integer) view.getTag());
				showCommentDailog(bean);
			}
		});

		// The vote button and the vote area below both hand the tapped post to the fragment's vote
		// detail view.
		holder.item_share_vote_btn.setTag(position);
		holder.item_share_vote_btn.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				ShareBbsItemBean bean = datas.get((Integer) view.getTag());
				shareFM.showVoteDetail(bean);

			}
		});
		// 投票显示
		holder.listItemShareVoteRL.setTag(position);
		holder.listItemShareVoteRL.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				ShareBbsItemBean bean = datas.get((Integer) view.getTag());
				shareFM.showVoteDetail(bean);

			}
		});
		// 分享显示
		holder.listItemShareShareRL.setVisibility(View.GONE);// 隐藏分享入口
		holder.listItemShareShareRL.setTag(position);
		// Sets the post text, and its first photo if it has one, as share content before opening
		// the share panel for the fragment's activity.
		holder.listItemShareShareRL.setOnClickListener(new OnClickListener()
		{
			public void onClick(View view)
			{
				ShareBbsItemBean bean = datas.get((Integer) view.getTag());
				mController.setShareContent(bean.getContents());
				List<ShareBbsPicItemBean> piclist = bean.getPic_list();
				if (piclist.size() > 0)
				{
					mController.setShareMedia(new UMImage(context, piclist.get(0)
							.getUrl()));
				}
				mController.openShare(shareFM.getActivity(), false);
			}
		});
		return convertView;
	}

	/**
	 * Called when the adapter itself is the thread listener. It reads the static msgWhat, so it
	 * parses by whichever request was started last, whereas each request's own thread uses the
	 * listener from beanListener.
	 */
	public BaseBean getBeanProperty(String json)
	{
		return parseBean(msgWhat, json);
	}

	/**
	 * JSON of null yields null, which the handler reports as a network failure. Code 404 parses a
	 * praise acknowledgement that carries the new praise count, and every other code parses a
	 * plain BaseBean.
	 */
	private BaseBean parseBean(int what, String json)
	{
		BaseBean bean = null;
		if (json == null)
		{
			return null;
		} else
		{ // 默认的josn
			switch (what)
			{
				case 404:
					bean = SharePraiseAckBean.parseSharePraiseAckBean(json);
					break;
				default:
					bean = BaseBean.parseBaseBean(json);
					break;
			}
		}

		return bean;
	}

	/**
	 * Captures the code when the listener is created, so a later request that reassigns the static
	 * msgWhat does not change how this thread parses its reply.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what)
	{
		return new BaseThread.ThreadBeanListener()
		{
			@Override
			public BaseBean getBeanProperty(String json)
			{
				return parseBean(what, json);
			}
		};
	}

	/**
	 * Requires clickview to be set by the praise listener, since the post comes from its position
	 * tag. The single progress dialog is created lazily, shared by all requests and dismissed by
	 * mHandler; the GET sends the current user id as mid and the post id.
	 */
	private void submitData()
	{
		ShareBbsItemBean bean = datas.get((Integer) clickview.getTag());
		if (mProgress == null)
		{
			mProgress = new MyProgressDialog(context);
		}
		url = "m=bbs&a=praise";
		msgWhat = 404;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("id", bean.getId()));
		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	/**
	 * Runs only after the confirm dialog. It sends a GET with the user id and post id under code
	 * 408, whose reply reloads the list.
	 */
	private void delAction(String msgid)
	{
		if (mProgress == null)
		{
			mProgress = new MyProgressDialog(context);
		}
		url = "m=bbs&a=del";
		msgWhat = 408;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("id", msgid));
		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}

	/**
	 * Same request shape as delAction, but for a comment id under code 409.
	 */
	public void  delActionPL(String msgid)
	{
		
		if (mProgress == null)
		{
			mProgress = new MyProgressDialog(context);
		}
		url = "m=bbs&a=del_comment";
		msgWhat = 409;

		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("id", msgid));
		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(beanListener(msgWhat));
		baseThread.start();
	}
	/*
	 * 评论弹窗
	 */

	public void onPopupShareCommentCancelBtnClick()
	{
		// popWinPw is set only by showCommentDailog, so this callback relies on the popup having
		// been opened first.
		popWinPw.dismiss();
	}

	/**
	 * Empty text only shows a toast and sends nothing. Otherwise a POST carries the user id,
	 * bbs_id and the text under code 405, and the popup closes only when the reply succeeds.
	 */
	public void onPopupShareCommentSubmitBtnClick(String msgid, String contents)
	{
		if (contents.length() == 0)
		{
			Toast.makeText(context, "内容不能为空!", Toast.LENGTH_SHORT).show();
		} else
		{
			this.contents = contents;
			if (mProgress == null)
			{
				mProgress = new MyProgressDialog(context);
			}
			url = "m=bbs&a=comment";
			msgWhat = 405;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("mid", Constans
					.getUId(context)));
			pairsList.add(new BasicNameValuePair("bbs_id", msgid));
			pairsList.add(new BasicNameValuePair("contents", contents));
			baseThread = new BaseThread(mHandler, mProgress, url,
					"post", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(beanListener(msgWhat));
			baseThread.start();
		}
	}

	/**
	 * 显示评论弹窗界面
	 */
	public void showCommentDailog(ShareBbsItemBean bean)
	{
		// The popup view is bound to this post's id and reports its cancel and submit buttons back
		// to this adapter.
		popupView = new PopupShareComment(context, null, bean.getId());
		popupView.setPopupShareCommentInterface(this);
		popWinPw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,false);
		// Focusable so the popup's text input can take the soft keyboard, and ADJUST_RESIZE makes
		// the window resize when the keyboard opens. The anchor lookup needs the fragment's view
		// to exist.
		popWinPw.setFocusable(true);
		popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popWinPw.showAtLocation(shareFM.getView().findViewById(R.id.shareNavLayout), Gravity.CENTER, 0, 0);// 显示窗体
	}

	
	/**
	 * 弹出大图
	 */
	private void initPopWindow(Uri uri)
	{
		// 获取大图布局的视图
		View customView = LayoutInflater.from(context).inflate(
				R.layout.big_image1, null, false);
		 // A full-screen popup showing one photo; a tap anywhere on its layout dismisses it
		 // through the captured final reference.
		 final PopupWindow popupWindow = new PopupWindow(customView,ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		 SimpleDraweeView image=(SimpleDraweeView)(customView.findViewById(R.id.content));
		 image.setImageURI(uri);
		 customView.setOnClickListener(new OnClickListener() {

			public void onClick(View v)
			{
				popupWindow.dismiss();
			}
		});
		 popupWindow.setFocusable(true);
		// 实例化一个透明的ColorDrawable
	    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
	    // 设置弹出窗体的背景
	    popupWindow.setBackgroundDrawable(dw);
	    // Centred over the fragment's nav layout, the same anchor the comment popup uses.
	    popupWindow.showAtLocation(shareFM.getView().findViewById(R.id.shareNavLayout), Gravity.CENTER, 0, 0);// 显示窗体
	}
}
