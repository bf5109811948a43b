/*
 * Adapts a caller-supplied list of ask-friend items for a list owned by the AskFM fragment.
 * getView reuses rows through a Holder stored in the row's tag and restyles each row on every
 * bind: green or grey boxes, open-slot icons, joined member names and badges. It also wires
 * buttons that open detail, edit, scoring and deal-list screens through the fragment or the
 * context. The sign-up button calls submitData, which starts a BaseThread with this adapter as its
 * parsing listener; replies arrive at mHandler, which dismisses the progress dialog and reports
 * the result. msgWhat, url, selectPosition and the interface reference are static, so every
 * adapter instance shares them.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.common.MemberInfoActivity;
import com.calnedor.mc_golf.bean.AskFriendListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AskFriendAdapter extends BaseAdapter implements UploadThread.ImageThreadBeanListener, BaseThread.ThreadBeanListener {

	public static interface AskFriendAdapterInterface {

	}

	/**
	 * Created lazily in submitData and reused for later requests; mHandler dismisses it whenever a
	 * message arrives.
	 */
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	/**
	 * Caller's list, stored without copying; every position lookup in getView and the click
	 * handlers reads it directly.
	 */
	private List<AskFriendListBean.AskFriendItemBean> datas;
	private AskFM aFM;
	private Context context;
	private static AskFriendAdapterInterface askFriendAdapterInterface;
	/**
	 * Static request code set by submitData, passed to the thread and checked in getBeanProperty.
	 */
	private static int msgWhat = 0;
	private static String url;
	/**
	 * Static index of the row whose child panel is shown; -1 matches no position, so every panel
	 * is hidden.
	 */
	private static int selectPosition = -1;
	private LinearLayout selectChildLL;

	/**
	 * The context comes from the fragment's activity, so build the adapter while the fragment is
	 * attached.
	 */
	public AskFriendAdapter(List<AskFriendListBean.AskFriendItemBean> datas,
			AskFM aFM) {
		this.datas = datas;
		context = aFM.getActivity();
		this.aFM = aFM;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the row id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder hh = null;
		if (convertView == null) {
			// A new row is inflated only when there is no view to recycle; the Holder caches its
			// lookups so reused rows skip findViewById.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_ask_friend, null);
			hh = new Holder();
			hh.iconIV = (CircleImageView) convertView
					.findViewById(R.id.listItemAskFriendAvatarIV);
			hh.dateTV = (TextView) convertView
					.findViewById(R.id.listItemAskFriendDateTV);
			hh.timeTV = (TextView) convertView
					.findViewById(R.id.listItemAskFriendTimeTV);
			hh.numTV = (TextView) convertView
					.findViewById(R.id.listItemAskFriendNumTV);
			hh.parkTV = (TextView) convertView
					.findViewById(R.id.listItemAskFriendParkTV);
			hh.num1IV = (ImageView) convertView
					.findViewById(R.id.listItemAskFriendNum1IV);
			hh.num2IV = (ImageView) convertView
					.findViewById(R.id.listItemAskFriendNum2IV);
			hh.num3IV = (ImageView) convertView
					.findViewById(R.id.listItemAskFriendNum3IV);
			hh.num4IV = (ImageView) convertView
					.findViewById(R.id.listItemAskFriendNum4IV);
			hh.moreIB = (ImageButton) convertView
					.findViewById(R.id.listItemAskFriendMoreIB);
			hh.childLL = (LinearLayout) convertView
					.findViewById(R.id.listItemAskFriendChildLL);
			hh.baomingIB = (ImageButton) convertView
					.findViewById(R.id.listItemAskFriendChildBaomingBtn);
			hh.leavewordIB = (ImageButton) convertView
					.findViewById(R.id.listItemAskFriendChildLeavewordBtn);
			hh.mapIB = (ImageButton) convertView
					.findViewById(R.id.listItemAskFriendChildEditBtn);
			hh.scoreIB = (ImageButton) convertView
					.findViewById(R.id.listItemAskFriendChildScoreBtn);
			hh.baomingNameTV = (TextView) convertView
					.findViewById(R.id.listItemAskFriendChildBaomingTV);
			hh.listItemAskFriendNumBtn = (Button) convertView
					.findViewById(R.id.listItemAskFriendNumBtn);
			hh.listItemAskFriendNumLL = (LinearLayout) convertView
					.findViewById(R.id.listItemAskFriendNumLL);
			hh.listItemAskFriendDateLL = (LinearLayout) convertView
					.findViewById(R.id.listItemAskFriendDateLL);
			hh.listItemAskFriendTitleTV = (TextView) convertView
					.findViewById(R.id.listItemAskFriendTitleTV);
			hh.listItemAskFriendTitleTV2 = (TextView) convertView
					.findViewById(R.id.listItemAskFriendTitleTV2);
			hh.listItemAskFriendTitleTV3 = (TextView) convertView
					.findViewById(R.id.listItemAskFriendTitleTV3);

			hh.listItemAskFriendDateRedBtn = (Button) convertView
					.findViewById(R.id.listItemAskFriendDateRedBtn);

			convertView.setTag(hh);
			hh.listItemAskFriend = (LinearLayout) convertView
					.findViewById(R.id.listItemAskFriend);
		} else {
			hh = (Holder) convertView.getTag();
		}

		// 默认绿色
		hh.listItemAskFriendDateLL
				.setBackgroundResource(R.drawable.green_line_box);
		// Backgrounds are reset to green on every bind because a recycled row may still carry the
		// grey style of an ended item.
		hh.listItemAskFriendNumLL
				.setBackgroundResource(R.drawable.green_line_box);
		hh.parkTV.setBackgroundResource(R.drawable.green_line_box);
		hh.dateTV.setBackgroundResource(R.drawable.green_top_round);

		final AskFriendListBean.AskFriendItemBean item = (AskFriendListBean.AskFriendItemBean) this
				.getItem(position);
		// 更换头像
		Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(
				item.getFace());
		// When loadBitmapByUrl returns null, the image view keeps whatever bitmap it last showed.
		if (bitmap != null) {
			hh.iconIV.setImageBitmap(bitmap);
		}

		// Only a call_me value of "1" shows the third title; any other value hides it.
		if (item.getCall_me().equals("1")) {
			hh.listItemAskFriendTitleTV3.setVisibility(View.VISIBLE);
		} else {
			hh.listItemAskFriendTitleTV3.setVisibility(View.GONE);
		}
		// Cleared first so a recycled row does not keep the previous item's pinned label.
		hh.listItemAskFriendTitleTV2.setText("");
		if (item.getIs_top() != null && item.getIs_top().equals("1")) {
			// 置顶
			hh.listItemAskFriendTitleTV2.setText("置顶");
		}
		// 结束
		if (item.getIs_end() != null && item.getIs_end().equals("1")) {
			// An is_end of "1" switches the date box, count box, park label and date header to
			// grey.
			hh.listItemAskFriendDateLL
					.setBackgroundResource(R.drawable.grey_line_box);
			hh.listItemAskFriendNumLL
					.setBackgroundResource(R.drawable.grey_line_box);
			hh.parkTV.setBackgroundResource(R.drawable.grey_line_box);
			hh.dateTV.setBackgroundResource(R.drawable.grey_top_round);
		}
		hh.listItemAskFriendTitleTV.setText(item.getPoster());
		// Each clickable view carries its row index in its tag; the handler reads the index back
		// at click time to fetch the item.
		hh.iconIV.setTag(position);
		hh.iconIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int showItemPosition = (Integer) view.getTag();
				final AskFriendListBean.AskFriendItemBean item = (AskFriendListBean.AskFriendItemBean) AskFriendAdapter.this
						.getItem(showItemPosition);

				Intent intent = new Intent();
				intent.setClass(context, MemberInfoActivity.class);
				intent.putExtra("member_id", item.getMid());
				aFM.startActivity(intent);
			}
		});

		hh.listItemAskFriendDateLL.setTag(position);
		// Opens AskDetailActivity with three prebuilt labels. For example, members A and B give
		// label2 "组员：A，B", and label3 joins the date and weekday, the stadium name and the 24-hour
		// start time.
		hh.listItemAskFriendDateLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int showItemPosition = (Integer) view.getTag();
				final AskFriendListBean.AskFriendItemBean item = (AskFriendListBean.AskFriendItemBean) AskFriendAdapter.this
						.getItem(showItemPosition);

				Intent intent = new Intent();
				intent.setClass(context, AskDetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra(
						"label1",
						String.format("发起人：%s", item.getPoster()));

				List<String> members = new ArrayList<String>();
				// Iterates sign_list directly; an empty list gives an empty member label.
				for (AskFriendListBean.AskFriendItemBean.MemberItemBean memberBean : item
						.getSign_list()) {
					members.add(memberBean.getReal_name());
				}
				intent.putExtra(
						"label2",
						String.format("组员：%s", TextUtils.join("，", members)));
				String date = String.format("%s(%s)",
						TimeUtils.getDate(item.getStart_time()),
						TimeUtils.getXingQi(item.getStart_time()));
				String time = TimeUtils.getTime24(item.getStart_time());
				intent.putExtra(
						"label3",
						String.format("%s %s %s 开球", date,
								item.getStadium_name(), time));

				intent.putExtra("face", item.getFace());
				aFM.startActivity(intent);
			}
		});

		hh.listItemAskFriend.setTag(position);

		// The date header pads the date and weekday with spaces, e.g. " date(weekday) ".
		hh.dateTV.setText(" "
				+ TimeUtils.getDate1(datas.get(position).getStart_time()) + "("
				+ TimeUtils.getXingQi(datas.get(position).getStart_time())
				+ ") ");
		hh.timeTV.setText(TimeUtils.getTime24(datas.get(position)
				.getStart_time()));
		String startDate = TimeUtils.getDate4(datas.get(position)
				.getStart_time());
		String curDate = TimeUtils.getCurDate1();

		String str = "";
		// need_num counts open places out of four, and parseInt throws on non-numeric text. For
		// "2", icons one and two turn dark blue, three and four stay grey, and the label is "二缺二".
		// Values outside 0–3 leave all icons grey and the label empty.
		int num = Integer.parseInt(item.getNeed_num());
		// All four icons start grey on each bind so a recycled row loses its earlier colouring.
		hh.num1IV.setImageResource(R.drawable.user_gray);
		hh.num2IV.setImageResource(R.drawable.user_gray);
		hh.num3IV.setImageResource(R.drawable.user_gray);
		hh.num4IV.setImageResource(R.drawable.user_gray);
		switch (num) {
		case 1:
			str = "三缺一";
			hh.num1IV.setImageResource(R.drawable.user_dark_blue);
			hh.num2IV.setImageResource(R.drawable.user_dark_blue);
			hh.num3IV.setImageResource(R.drawable.user_dark_blue);
			break;
		case 2:
			str = "二缺二";
			hh.num1IV.setImageResource(R.drawable.user_dark_blue);
			hh.num2IV.setImageResource(R.drawable.user_dark_blue);
			break;
		case 3:
			str = "一缺三";
			hh.num1IV.setImageResource(R.drawable.user_dark_blue);
			break;
		case 0:
			str = "已约满";
			hh.num1IV.setImageResource(R.drawable.user_dark_blue);
			hh.num2IV.setImageResource(R.drawable.user_dark_blue);
			hh.num3IV.setImageResource(R.drawable.user_dark_blue);
			hh.num4IV.setImageResource(R.drawable.user_dark_blue);
			break;
		default:
			break;
		}

		hh.numTV.setText(str);

		hh.parkTV.setText(item.getStadium_name());

		List<AskFriendListBean.AskFriendItemBean.MemberItemBean> memberList = item
				.getSign_list();

		String memberStr = "";
		// Joins the names with "、" and adds no separator after the last one; A, B, C gives
		// "A、B、C".
		for (int i = 0; i < memberList.size(); i++) {
			AskFriendListBean.AskFriendItemBean.MemberItemBean memberItemBean = memberList
					.get(i);
			if (i == memberList.size() - 1) {
				memberStr += memberItemBean.getReal_name();
			} else {
				memberStr = memberStr + memberItemBean.getReal_name() + "、";
			}
		}
		// 成员名字标为绿色
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The builder is new, so start is 0 and the span covers only the names, not the suffix.
		// With no members, start equals end and the span is empty.
		int start = builder.length();
		builder.append(memberStr);
		int end = builder.length();
		if (memberStr.equals("")) {
			builder.append("无人加入");
		} else {
			builder.append("，已加入。");
		}
		builder.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(R.color.green)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		hh.baomingNameTV.setText(builder);

		// 判断是否显示
		hh.childLL.setVisibility(View.GONE);
		// Only the row whose index equals selectPosition shows its child panel; the panel is
		// hidden first because rows are recycled.
		if (selectPosition == position) {
			hh.childLL.setVisibility(View.VISIBLE);
		}

		hh.moreIB.setTag(position);
		// The child panel is also stored under a keyed tag; the handler below reads only the
		// position tag.
		hh.moreIB.setTag(R.id.ask_tag_1, hh.childLL);
		hh.moreIB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int childPosition = (Integer) view.getTag();
				final AskFriendListBean.AskFriendItemBean item = datas
						.get(childPosition);

				// The fragment receives the button as an anchor together with the item for its
				// popup.
				aFM.showListChildPopup(view, item);
			}
		});

		hh.baomingIB.setTag(position);
		// Sign-up sends the item's id to submitData; the outcome is shown by mHandler.
		hh.baomingIB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				int childPosition = (Integer) view.getTag();
				final AskFriendListBean.AskFriendItemBean item = datas
						.get(childPosition);
				// 报名
				submitData(item.getId());

			}
		});

		hh.leavewordIB.setTag(position);
		hh.leavewordIB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		hh.mapIB.setTag(position);
		hh.mapIB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int childPosition = (Integer) view.getTag();
				final AskFriendListBean.AskFriendItemBean item = datas
						.get(childPosition);

				// Only the poster may edit: the item's mid must equal the current user id. The
				// edit screen reports back to the fragment under request code 100.
				if (!item.getMid().equals(Constans.getUId(context))) {
					Toast.makeText(context, "您没有设置该约球的权限！",
							Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent();
				intent.putExtra("mDetailBean", item);
				intent.setClass(context, AskFriendEditActivity.class);
				aFM.startActivityForResult(intent, 100);
			}
		});

		hh.scoreIB.setTag(position);
		hh.scoreIB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				int childPosition = (Integer) view.getTag();
				AskFriendListBean.AskFriendItemBean item = datas
						.get(childPosition);

				boolean isMember = false;
				List<AskFriendListBean.AskFriendItemBean.MemberItemBean> memberList = item
						.getSign_list();
				for (int i = 0; i < memberList.size(); i++) {
					AskFriendListBean.AskFriendItemBean.MemberItemBean memberItemBean = memberList
							.get(i);
					// Membership needs both a matching member_id and is_pass equal to "1", so a
					// sign-up that is not yet passed does not count.
					if (memberItemBean.getMember_id().equals(
							Constans.getUId(context))
							&& memberItemBean.getIs_pass().equals("1")) {
						isMember = true;
						break;
					}
				}

				// Entry is allowed for the poster or a passed member; is_admin is true only for
				// the poster.
				if (!item.getMid().equals(Constans.getUId(context)) && !isMember) {
					CustomView.showDialog("只有发起者或者本组成员才可以进入！", context);
					return;
				}

				intent.putExtra("id", item.getId());
				intent.putExtra("is_admin",
						item.getMid().equals(Constans.getUId(context)));
				intent.setClass(context, AskJifenReadyActivity.class);

				// Started from the context rather than the fragment, so no result returns to the
				// fragment.
				context.startActivity(intent);
			}
		});

		// The badge is hidden unless new_msg is an integer above zero; the isInteger check runs
		// first so parseInt only sees numeric text.
		hh.listItemAskFriendNumBtn.setVisibility(View.INVISIBLE);
		if (BaseUtils.isInteger(item.getNew_msg())
				&& Integer.parseInt(item.getNew_msg()) > 0) {
			hh.listItemAskFriendNumBtn.setVisibility(View.VISIBLE);
		}
		// An identity that is present and not "0" makes the count box open the deal list with
		// request code 0. Otherwise the listener is removed so a recycled row does not keep the
		// previous row's handler.
		if (item.getIdentity() != null && !item.getIdentity().equals("0")) {
			 hh.listItemAskFriendNumLL.setTag(position);
				hh.listItemAskFriendNumLL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int position = (Integer) arg0.getTag();
						AskFriendListBean.AskFriendItemBean bean = datas.get(position);

						Intent intent = new Intent();
						intent.setClass(context, AskFriendDealListActivity.class);
						intent.putExtra("bean", bean);
						aFM.startActivityForResult(intent, 0);
					}
				});
		} else {
			hh.listItemAskFriendNumLL.setOnClickListener(null);
		}

		return convertView;
	}

	/**
	 * Listener callback registered on the thread in submitData; parses the response text with
	 * BaseBean.parseBaseBean and returns null for null input.
	 */
	@Override
	public BaseBean getBeanProperty(String jsonString) {
		if (jsonString == null)
			return null;

		if (msgWhat == Constans.askBallApplyMsgWhat) {
			return BaseBean.parseBaseBean(jsonString);
		}

		return BaseBean.parseBaseBean(jsonString);
	}

	public void setAskFriendAdapterInterface(
			AskFriendAdapterInterface askFriendAdapterInterface) {
		// Stored statically, so the last call from any instance replaces it for all instances.
		AskFriendAdapter.askFriendAdapterInterface = askFriendAdapterInterface;
	}

	private class Holder {
		private CircleImageView iconIV; // 头像
		private TextView dateTV;
		private TextView timeTV;
		private TextView numTV;
		private TextView parkTV;
		private ImageButton moreIB;
		private LinearLayout childLL;
		private Button listItemAskFriendNumBtn;
		private LinearLayout listItemAskFriendNumLL;
		private LinearLayout listItemAskFriendDateLL;
		private ImageView num1IV, num2IV, num3IV, num4IV;
		private TextView listItemAskFriendTitleTV;// 标题
		private TextView listItemAskFriendTitleTV2;
		private TextView listItemAskFriendTitleTV3;
		private Button listItemAskFriendDateRedBtn;

		private LinearLayout listItemAskFriend;

		private ImageButton baomingIB;
		private ImageButton leavewordIB;
		private ImageButton mapIB;
		private ImageButton scoreIB;
		private TextView baomingNameTV;
	}

	/**
	 * Sends a sign-up request for one item with the current user id and the item id as parameters.
	 * The BaseThread receives mHandler, the progress dialog and msgWhat, so its reply can be
	 * matched in mHandler.
	 */
	public void submitData(String id) {
		// 进度条
		if (mProgress == null) {
			mProgress = new MyProgressDialog(context);
		}
		url = "m=appointment&a=sign";
		msgWhat = Constans.askBallApplyMsgWhat;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("id", id));
		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", params, msgWhat, true);
		// The listener is set before start() so the thread can parse the reply with
		// getBeanProperty.
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * A Handler built with no Looper argument binds to the creating thread's Looper, so replies
	 * are handled on the thread that built the adapter.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, before msg.what is checked.
			mProgress.dismiss();
			if (msg.what == Constans.askBallApplyMsgWhat) {
				BaseBean _baseBean = (BaseBean) msg.obj;
				if (_baseBean != null) {

					// Integer.valueOf throws on non-numeric text in code. A code of 1 shows a
					// success toast, any other code shows the server's msg in a dialog, and a null
					// bean shows the network-failure dialog.
					if (Integer.valueOf(_baseBean.code) == 1) {
						Toast.makeText(context, "报名成功！",
								 Toast.LENGTH_LONG).show();

					} else {
						CustomView.showDialog(_baseBean.msg, context);
					}

				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			} 
		}
	};

}
