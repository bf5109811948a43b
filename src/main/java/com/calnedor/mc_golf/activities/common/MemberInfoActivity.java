/*
 * Shows one member's detail screen: onCreate reads the "member_id" extra, builds the views and the
 * Handler, then starts the first request to load the member. Each request method (load, save note
 * name, add friend, delete friend) sets the static url and msgWhat, then starts a BaseThread that
 * is given mHandler and mProgress. getBeanProperty is the thread's parse callback, and
 * handleMessage switches on msg.what to update the views. The field popWin is shared by the
 * right-button menu and the note-name popup; PopupMemberInfoView dismisses it and calls back into
 * editNotenameAction. Both the back button in the bar and the hardware back key finish the screen
 * with result code 999.
 */
package com.calnedor.mc_golf.activities.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MemberInfoBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会员信息
 * 
 */
public class MemberInfoActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener,
		PopupTopView.PopupTopViewInterface {

	/**
	 * Set to this in onCreate; used for dialogs and for Constans.getUId.
	 */
	private Context context;
	/**
	 * Each request method overwrites url and msgWhat before starting its thread; getBeanProperty
	 * reads msgWhat, so parsing follows whichever request was started last. Being static, both
	 * values are shared by every instance of this class.
	 */
	private static String url; // 接口地址的后缀
	private static int msgWhat = 0;
	private BaseThread baseThread; // 获取网络数据的线程
	private MyProgressDialog mProgress; // 显示线程执行的对话框
	Handler mHandler; // handler用于回应网络数据
	private String member_id; // 球友ID
	private CircleImageView memberInfoDetailIconCIV;
	private TextView memberInfoDetailTitleTV;
	private TextView memberInfoDetailNotenameTV;
	private TextView memberInfoNotenameBtn;
	private TextView memberInfoDetailCityTV;
	private TextView memberInfoDetailAlmostTV;
	private TextView memberInfoDetailVeteranTV;
	private TextView memberInfoDetailSignTV;
	private RelativeLayout memberInfoCjRL;
	private TextView memberInfoCjTV;
	private TextView memberInfoCj1TV;
	private TextView memberInfoCj2TV;
	private TextView memberInfoCj3TV;
	private Button memberInfoAddBtn;
	private Button memberInfoMessageBtn;
	private Button memberInfoCallBtn;
	private String gol_notename;

	/**
	 * Stays null until the load message arrives; the call button, the right menu, the note-name
	 * popup and the delete handler all read it.
	 */
	private MemberInfoBean detailbean;

	/* tips数组 */
	private List<Map<String, Object>> mPopupList;

	/**
	 * Public so PopupMemberInfoView can dismiss it; it holds whichever popup was created most
	 * recently, either the menu or the note-name form.
	 */
	public PopupWindow popWin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_detail);
		context = this;
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.memberInfoDetailNavLayout);
		mNavLayout.setNavTitle("详细资料");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_more);
		mNavLayout.setNavButtonClickListener(this);

		memberInfoDetailIconCIV = (CircleImageView) findViewById(R.id.memberInfoDetailIconCIV);
		memberInfoDetailTitleTV = (TextView) findViewById(R.id.memberInfoDetailTitleTV);
		memberInfoDetailNotenameTV = (TextView) findViewById(R.id.memberInfoDetailNotenameTV);
		memberInfoNotenameBtn = (TextView) findViewById(R.id.memberInfoNotenameBtn);
		memberInfoDetailCityTV = (TextView) findViewById(R.id.memberInfoDetailCityTV);
		memberInfoDetailAlmostTV = (TextView) findViewById(R.id.memberInfoDetailAlmostTV);
		memberInfoDetailVeteranTV = (TextView) findViewById(R.id.memberInfoDetailVeteranTV);
		memberInfoDetailSignTV = (TextView) findViewById(R.id.memberInfoDetailSignTV);
		memberInfoCjRL = (RelativeLayout) findViewById(R.id.memberInfoCjRL);
		memberInfoCjTV = (TextView) findViewById(R.id.memberInfoCjTV);
		memberInfoCj1TV = (TextView) findViewById(R.id.memberInfoCj1TV);
		memberInfoCj2TV = (TextView) findViewById(R.id.memberInfoCj2TV);
		memberInfoCj3TV = (TextView) findViewById(R.id.memberInfoCj3TV);
		memberInfoAddBtn = (Button) findViewById(R.id.memberInfoAddBtn);
		memberInfoMessageBtn = (Button) findViewById(R.id.memberInfoMessageBtn);
		memberInfoCallBtn = (Button) findViewById(R.id.memberInfoCallBtn);

		// If detailbean is still null, showPopupMemberInfoView returns and nothing opens.
		memberInfoNotenameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupMemberInfoView(detailbean);
			}
		});

		memberInfoAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addFriendAction();
			}
		});

		memberInfoCallBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without the dialer step, which the platform allows
				// only when the app holds the CALL_PHONE permission.
				CustomView.showDialogSelect("确定要拨打电话吗？", context,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + detailbean.getMobile_phone()));
								startActivity(intent);
							}
						});
			}
		});

		// The member id is sent unchanged as "id" and "rid" in the requests; if the extra is
		// missing it is null.
		member_id = getIntent().getStringExtra("member_id");

		// A Handler created with no arguments binds to the current thread's looper, which in
		// onCreate is the main thread, so handleMessage can touch views. It must exist before
		// requestData, which passes it to BaseThread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The progress dialog is dismissed for every message, including codes that fall to
				// default.
				mProgress.dismiss();
				switch (msg.what) {
				case Constans.memberInfoMsgWhat:
					detailbean = (MemberInfoBean) msg.obj;
					if (detailbean != null) {
						// Only code 1 counts as success; a code that is not numeric makes
						// Integer.valueOf throw NumberFormatException.
						if (Integer.valueOf(detailbean.code) == 1) {
							// If no bitmap is returned, the icon keeps whatever image it already
							// shows.
							Bitmap iconBitmap = ImageLoader.getInstance().loadBitmapByUrl(detailbean.getUser_face());
							if (iconBitmap != null) {
								memberInfoDetailIconCIV.setImageBitmap(iconBitmap);
							}
							memberInfoDetailTitleTV.setText(detailbean.getName());
							memberInfoDetailNotenameTV.setText(detailbean.getNote_name());
							// Province and city are joined with no separator, e.g. "A" and "B"
							// show as "AB".
							memberInfoDetailCityTV.setText(detailbean.getProvince() + detailbean.getCity());
							memberInfoDetailAlmostTV.setText(detailbean.getAlmost());
							memberInfoDetailVeteranTV.setText(detailbean.getVeteran());
							// A sign equal to the literal text "null" is shown as empty.
							memberInfoDetailSignTV.setText(detailbean.getSign().equals("null") ? "" : detailbean
									.getSign());
							// On your own profile none of the friend-dependent views are changed,
							// so the call button, the records block and the add button keep their
							// layout visibility.
							if (!Constans.getUId(context).equals(detailbean.getId())) {
								if (detailbean.getIs_friend().equals("1")) {
									memberInfoCallBtn.setVisibility(View.VISIBLE);
									memberInfoCjRL.setVisibility(View.VISIBLE);
									// At most three records are shown, each as date, stadium name
									// and zong separated by spaces; with two records Cj1 and Cj2
									// are filled and Cj3 keeps its layout text.
									List<MemberInfoBean.MemberInfoChengjiItem> chengjiList = detailbean.getChengjiList();
									if (chengjiList != null) {
										if (chengjiList.size() > 0) {
											MemberInfoBean.MemberInfoChengjiItem cjItem1 = chengjiList.get(0);
											memberInfoCj1TV.setText(TimeUtils.getDate(cjItem1.getStart_time()) + " "
													+ cjItem1.getStadium_name() + " " + cjItem1.getZong());
										}
										if (chengjiList.size() > 1) {
											MemberInfoBean.MemberInfoChengjiItem cjItem1 = chengjiList.get(1);
											memberInfoCj2TV.setText(TimeUtils.getDate(cjItem1.getStart_time()) + " "
													+ cjItem1.getStadium_name() + " " + cjItem1.getZong());
										}
										if (chengjiList.size() > 2) {
											MemberInfoBean.MemberInfoChengjiItem cjItem1 = chengjiList.get(2);
											memberInfoCj3TV.setText(TimeUtils.getDate(cjItem1.getStart_time()) + " "
													+ cjItem1.getStadium_name() + " " + cjItem1.getZong());
										}
									}
								} else {
									// Not a friend: only the add button is revealed.
									memberInfoAddBtn.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// A non-1 code shows the bean's own msg.
							CustomView.showDialog(detailbean.msg, context);
						}
					} else {
						// A null bean is reported as a network problem.
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				// The note popup is dismissed only on success, so after a failure it stays open
				// with its text; gol_notename was stored by editNotenameAction before the request.
				case Constans.memberInfoNotenameSaveMsgWhat:
					BaseBean bean = (BaseBean) msg.obj;
					if (bean != null) {
						if (Integer.valueOf(bean.code) == 1) {
							popWin.dismiss();
							memberInfoDetailNotenameTV.setText(gol_notename);
							CustomView.showDialog(bean.msg, context);
						} else {
							CustomView.showDialog(bean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				// Adding a friend changes no view state; both outcomes only show the returned msg.
				case Constans.friendAddListMsgWhat:
					bean = (BaseBean) msg.obj;
					if (bean != null) {
						if (Integer.valueOf(bean.code) == 1) {
							CustomView.showDialog(bean.msg, context);
						} else {
							CustomView.showDialog(bean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				// Setting is_friend to "0" makes the next right menu leave out the delete item;
				// the friend-only views are hidden and the add button is shown.
				case Constans.friendDelListMsgWhat:
					bean = (BaseBean) msg.obj;
					if (bean != null) {
						if (Integer.valueOf(bean.code) == 1) {
							detailbean.setIs_friend("0");
							memberInfoCallBtn.setVisibility(View.GONE);
							memberInfoCjRL.setVisibility(View.GONE);
							memberInfoAddBtn.setVisibility(View.VISIBLE);
							CustomView.showDialog(bean.msg, context);
						} else {
							CustomView.showDialog(bean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					break;
				default:
					break;
				}
			}
		};
		// Created before requestData because BaseThread is given this dialog.
		mProgress = new MyProgressDialog(this);
		requestData();
	}

	private void showPopupMemberInfoView(MemberInfoBean bean) {
		if (bean == null) {
			return;
		}
		// Copies the currently displayed note name into the bean, so after a successful save the
		// popup opens pre-filled with the new name rather than the loaded one.
		bean.setNote_name(memberInfoDetailNotenameTV.getText().toString());
		PopupMemberInfoView popView = new PopupMemberInfoView(this, null, bean);
		popWin = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that touches outside the window and the back key can
		// dismiss it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		// Lets the keyboard resize the popup instead of covering the input field.
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.showAtLocation(mNavLayout, Gravity.CENTER, 0, 0);
	}

	/**
	 * GET request sending "mid" and "id"; the result arrives under memberInfoMsgWhat and is parsed
	 * as a MemberInfoBean.
	 */
	private void requestData() {
		url = "m=account&a=show";
		msgWhat = Constans.memberInfoMsgWhat;

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		list.add(new BasicNameValuePair("id", member_id));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat,
				true);
		baseThread.setThreadBeanListener(MemberInfoActivity.this);
		baseThread.start();
	}

	/**
	 * Reads detailbean.getId(), so it needs a loaded bean; its only caller, the popup, is built
	 * only when detailbean is non-null. The name is kept in gol_notename for the handler to show
	 * on success.
	 */
	public void editNotenameAction(String gol_notename) {
		this.gol_notename = gol_notename;
		
		url = "m=note&a=member";
		msgWhat = Constans.memberInfoNotenameSaveMsgWhat;

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		list.add(new BasicNameValuePair("tid", detailbean.getId()));
		list.add(new BasicNameValuePair("note_name", gol_notename));

		baseThread = new BaseThread(mHandler, mProgress, url, "post", list, msgWhat,
				true);
		baseThread.setThreadBeanListener(MemberInfoActivity.this);
		baseThread.start();
	}

	/**
	 * GET request sending "mid" and "rid"; handled under friendAddListMsgWhat.
	 */
	public void addFriendAction() {
		url = "m=friend&a=add";
		msgWhat = Constans.friendAddListMsgWhat;

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		list.add(new BasicNameValuePair("rid", member_id));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat,
				true);
		baseThread.setThreadBeanListener(MemberInfoActivity.this);
		baseThread.start();
	}

	/**
	 * Same parameters as addFriendAction; on success the handler switches the screen to the
	 * non-friend state.
	 */
	public void delFriendAction() {
		url = "m=friend&a=del";
		msgWhat = Constans.friendDelListMsgWhat;

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		list.add(new BasicNameValuePair("rid", member_id));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", list, msgWhat,
				true);
		baseThread.setThreadBeanListener(MemberInfoActivity.this);
		baseThread.start();
	}

	@Override
	public void handleLeftNavBtn() {
		// Same result code as the back key in onKeyDown.
		this.setResult(999, new Intent());
		finish();
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public void handleRightNavBtn() {
		// The menu is rebuilt on every open: for a friend it is ["删好友", "备注名"], otherwise only
		// ["备注名"], so positions differ between the two cases.
		mPopupList = new ArrayList<Map<String, Object>>();
		if (detailbean != null && detailbean.getIs_friend().equals("1")) {
			Map<String, Object> map0 = new HashMap<String, Object>();
			map0.put("hasicon", false);
			map0.put("value", "删好友");
			mPopupList.add(map0);
		}
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("hasicon", false);
		map2.put("value", "备注名");
		mPopupList.add(map2);

		PopupTopView popView = new PopupTopView(context, null, mPopupList);
		popView.setPopupTopViewInterface(this);
		popWin = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		// Drops down 3 pixels below the right navigation button.
		popWin.showAsDropDown(mNavLayout.getRightView(), 0, 3);
	}

	@Override
	public void handleItemClick(int position) {
		// Items are matched by their "value" text, not by position, so a label changed here must
		// also be changed in handleRightNavBtn.
		Map<String, Object> map = mPopupList.get(position);
		if (popWin != null) {
			popWin.dismiss();
		}
		if (map.get("value").equals("删好友")) {
			delFriendAction();
		}
		if (map.get("value").equals("备注名")) {
			showPopupMemberInfoView(detailbean);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat events from a held key, so the screen finishes
		// only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			this.setResult(999, new Intent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public BaseBean getBeanProperty(String jsonString) {
		if (jsonString == null) {
			return null;
		}
		BaseBean bean = null;
		if (msgWhat == Constans.memberInfoMsgWhat) {
			bean = MemberInfoBean.parseMemberInfoBean(jsonString);
		} else {
			bean = BaseBean.parseBaseBean(jsonString);
		}
		return bean;
	}
}
