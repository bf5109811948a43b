/*
 * Loads one match's settings from the server into a form, lets the user edit them, and posts them
 * back. onCreate takes the match id from the "bean" extra, binds the views, and starts a GET
 * request. Its reply reaches mHandler, which picks the hole and order lists, restores the saved
 * selections and ticks the checkboxes. The user edits through the checkbox listener and the popup
 * lists. submitData then sends the form through UploadThread to the same endpoint. The static url
 * and msgWhat fields are set before each thread starts, because getBeanProperty reads msgWhat to
 * choose how to parse the reply.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.ask.dummy.PopupList2View;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionDetailSettingBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 赛事设置
 */
public class CompititionDetailSettingActivity extends BaseActivity implements View.OnClickListener, NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener, CompoundButton.OnCheckedChangeListener, PopupList2View.PopupList2ViewInterface {

	/**
	 * The form's state. -1 in broadcast_type or match_types means "not chosen yet", and submitData
	 * refuses to send while either is -1. holessubmit is how many order slots (A–D) are shown; it
	 * is sent as "mHoles".
	 */
	EditText et_password;
	CheckBox cb_adminplay, cb_allplay, cb_four, cb_two,cb_rod;
	private Context context;
	Button btn_savesetting;
	int broadcast_type = -1;// 直播设置
	int match_types = -1;// 设置格式
	int holessubmit;
	private MyProgressDialog mProgress;
	private String id;
	private BaseThread baseThread;
	private UploadThread uploadThread;
	/**
	 * Static, so every instance shares it. It is set before each request so getBeanProperty can
	 * tell which reply it is parsing.
	 */
	private static int msgWhat;
	private static String url;
	/**
	 * The comma-separated slot order from the server. mySpinnerSet matches each part against
	 * mOrders to restore what was saved.
	 */
	private String fairway_order = null;


	TextView tvHoleSp, tvOrderA, tvOrderB, tvOrderC, tvOrderD;
	/**
	 * These start empty, so a popup opened before the reply arrives lists nothing and gets zero
	 * height. mHandler later replaces them with resource arrays.
	 */
	private List<String> mHoles, mOrders;
	/**
	 * Stays 4 unless the server sends another count.
	 */
	int stadium_holes = 4;// 球场洞数
	/**
	 * A reused buffer; submitData clears it with setLength(0) before each build.
	 */
	StringBuilder spinnerOrderValue = new StringBuilder();
	/**
	 * spinnerOrderValueA–D hold the entries shown in tvOrderA–D, and spinnerValue holds the chosen
	 * hole count text.
	 */
	String spinnerValue, spinnerOrderValueA, spinnerOrderValueB, spinnerOrderValueC, spinnerOrderValueD, spinnerOrderValueE;
	Button compititionDetailSettingStyleTwoHoleBtn,compititionDetailSettingStyleFourHoleBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_detail_setting);
		context = this;
		mProgress = new MyProgressDialog(this);
		// The activity must be started with a CompititionDetailBean under "bean"; only its id is
		// kept, and it is used by both requests.
		id = ((CompititionDetailBean) getIntent().getSerializableExtra("bean")).getId();
		mHoles = new ArrayList<String>();
		mOrders = new ArrayList<String>();

		// Views are bound before the request starts, so mHandler can fill them when the reply
		// arrives.
		prepareView();
		requestData();

	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionDetailSettingNavLayout);
		mNavLayout.setNavTitle("赛事设置");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		tvHoleSp = (TextView) findViewById(R.id.tvCompititionDetailSettingHoleSp);
		tvHoleSp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// popType 0 selects the hole-count list. The same number goes into PopupList2View
				// and comes back as the type argument of onPopupListViewItemClicked.
				popType = 0;
				handlePopupView(popType);
			}
		});
		tvOrderA = (TextView) findViewById(R.id.tvCompititionDetailSettingOrderA);
		tvOrderA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Types 1–4 are slots A–D, and all of them use the mOrders list.
				popType = 1;
				handlePopupView(popType);
			}
		});
		tvOrderB = (TextView) findViewById(R.id.tvCompititionDetailSettingOrderB);
		tvOrderB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popType = 2;
				handlePopupView(popType);
			}
		});
		tvOrderC = (TextView) findViewById(R.id.tvCompititionDetailSettingOrderC);
		tvOrderC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popType = 3;
				handlePopupView(popType);
			}
		});
		tvOrderD = (TextView) findViewById(R.id.tvCompititionDetailSettingOrderD);
		tvOrderD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popType = 4;
				handlePopupView(popType);
			}
		});
		btn_savesetting = (Button) findViewById(R.id.compititionDetailSettingBtn);
		btn_savesetting.setOnClickListener(this);

		// 直播设置
		cb_adminplay = (CheckBox) findViewById(R.id.compititionDetailSettingAdministratorPlayCB);// 仅管理员可查看直播
		// Both broadcast boxes share onCheckedChanged, which unticks the other box and sets
		// broadcast_type.
		cb_adminplay.setOnCheckedChangeListener(this);
		cb_allplay = (CheckBox) findViewById(R.id.compititionDetailSettingAllPlayCB);// 公开所有可查看直播
		cb_allplay.setOnCheckedChangeListener(this);
		
		//赛制设置

		cb_rod = (CheckBox) findViewById(R.id.compititionDetailSettingStyleRodCB);
		cb_rod.setOnCheckedChangeListener(this);
		cb_four = (CheckBox) findViewById(R.id.compititionDetailSettingStyleHoleCBFour);
		cb_four.setOnCheckedChangeListener(this);
		cb_two = (CheckBox) findViewById(R.id.compititionDetailSettingStyleHoleCBTwo);
		cb_two.setOnCheckedChangeListener(this);
		
		// These buttons get no listener here; onCheckedChanged only recolours them to show the
		// chosen match type.
		compititionDetailSettingStyleTwoHoleBtn = (Button)findViewById(R.id.compititionDetailSettingStyleTwoHoleBtn);
		compititionDetailSettingStyleFourHoleBtn = (Button)findViewById(R.id.compititionDetailSettingStyleFourHoleBtn);
		
		et_password = (EditText) findViewById(R.id.compititonDetailSettingPasswordET);
	}


	/**
	 * Shows slots A through holessubmit and hides the rest, then fills each shown slot with
	 * mOrders in list order. For example, holessubmit 2 shows A and B with mOrders entries 0 and
	 * 1. mOrders must hold at least holessubmit entries. Any other holessubmit value, such as 0
	 * when the server sent no holes, leaves visibility and text unchanged.
	 */
	private void mySpinnerSet() {
		switch (holessubmit) {
		case 1:
			tvOrderB.setVisibility(View.INVISIBLE);
			tvOrderC.setVisibility(View.INVISIBLE);
			tvOrderD.setVisibility(View.INVISIBLE);
			spinnerOrderValueA = mOrders.get(0);
			tvOrderA.setText(spinnerOrderValueA);
			break;
		case 2:
			tvOrderB.setVisibility(View.VISIBLE);
			tvOrderC.setVisibility(View.INVISIBLE);
			tvOrderD.setVisibility(View.INVISIBLE);
			spinnerOrderValueA = mOrders.get(0);
			tvOrderA.setText(spinnerOrderValueA);
			spinnerOrderValueB = mOrders.get(1);
			tvOrderB.setText(spinnerOrderValueB);
			break;
		case 3:
			tvOrderB.setVisibility(View.VISIBLE);
			tvOrderC.setVisibility(View.VISIBLE);
			tvOrderD.setVisibility(View.INVISIBLE);
			spinnerOrderValueA = mOrders.get(0);
			tvOrderA.setText(spinnerOrderValueA);
			spinnerOrderValueB = mOrders.get(1);
			tvOrderB.setText(spinnerOrderValueB);
			spinnerOrderValueC = mOrders.get(2);
			tvOrderC.setText(spinnerOrderValueC);
			break;
		case 4:
			tvOrderB.setVisibility(View.VISIBLE);
			tvOrderC.setVisibility(View.VISIBLE);
			tvOrderD.setVisibility(View.VISIBLE);
			spinnerOrderValueA = mOrders.get(0);
			tvOrderA.setText(spinnerOrderValueA);
			spinnerOrderValueB = mOrders.get(1);
			tvOrderB.setText(spinnerOrderValueB);
			spinnerOrderValueC = mOrders.get(2);
			tvOrderC.setText(spinnerOrderValueC);
			spinnerOrderValueD = mOrders.get(3);
			tvOrderD.setText(spinnerOrderValueD);
			break;
		}

		// Each comma-separated part of fairway_order replaces the default slot text with the
		// mOrders entry equal to it. For example, "q,p" puts q in A and p in B. A part with no
		// match keeps the default. When there are more than four parts, only A is matched.
		if (fairway_order != null && !fairway_order.equals("")) {
			String[] fairwayOrders = fairway_order.split(",");
			// Runs over every entry of mOrders.
			for (int i = 0; i < mOrders.size(); i++) {

				if (mOrders.get(i).equals(fairwayOrders[0])) {
					spinnerOrderValueA = mOrders.get(i);
					tvOrderA.setText(spinnerOrderValueA);
				}
				if (fairwayOrders.length == 2) {
					if (mOrders.get(i).equals(fairwayOrders[1])) {
						spinnerOrderValueB = mOrders.get(i);
						tvOrderB.setText(spinnerOrderValueB);
					}
				}
				if (fairwayOrders.length == 3) {
					if (mOrders.get(i).equals(fairwayOrders[1])) {
						spinnerOrderValueB = mOrders.get(i);
						tvOrderB.setText(spinnerOrderValueB);
					}
					if (mOrders.get(i).equals(fairwayOrders[2])) {
						spinnerOrderValueC = mOrders.get(i);
						tvOrderC.setText(spinnerOrderValueC);
					}
				}
				if (fairwayOrders.length == 4) {
					if (mOrders.get(i).equals(fairwayOrders[1])) {
						spinnerOrderValueB = mOrders.get(i);
						tvOrderB.setText(spinnerOrderValueB);
					}
					if (mOrders.get(i).equals(fairwayOrders[2])) {
						spinnerOrderValueC = mOrders.get(i);
						tvOrderC.setText(spinnerOrderValueC);
					}
					if (mOrders.get(i).equals(fairwayOrders[3])) {
						spinnerOrderValueD = mOrders.get(i);
						tvOrderD.setText(spinnerOrderValueD);
					}

				}
			}
		}
	}

	/**
	 * The load and the submit share this endpoint; msgWhat is what tells their replies apart.
	 */
	private void requestData() {
		url = "m=match&a=edit";
		msgWhat = Constans.compititionDetailSettingMsgWhat;
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("id", id));
		pairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		// The handler and progress dialog are handed over so the thread can report back to
		// mHandler.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairs, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every reply, including failures.
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.compititionDetailSettingMsgWhat:

				CompititionDetailSettingBean mBean = (CompititionDetailSettingBean) msg.obj;
				// A null bean comes from a null JSON reply or a failed parse; the form is left
				// untouched.
				if (mBean == null) {
					CustomView.showDialog("您的网络不给力！", context);
					break;
				}

				// Integer.valueOf throws if the server sends a non-numeric count. The result picks
				// the list pair: 1, 2 and 3 select the matching arrays, and any other value keeps
				// the four-entry arrays.
				stadium_holes = Integer.valueOf(mBean.getStadium_holes());
				mHoles = Arrays.asList(getResources().getStringArray(R.array.holsnumber_array4));
				mOrders = Arrays.asList(getResources().getStringArray(R.array.holsorder_array4));
				if (stadium_holes == 1) {
					mHoles = Arrays.asList(getResources().getStringArray(R.array.holsnumber_array1));
					mOrders = Arrays.asList(getResources().getStringArray(R.array.holsorder_array1));
				}
				if (stadium_holes == 2) {
					mHoles = Arrays.asList(getResources().getStringArray(R.array.holsnumber_array2));
					mOrders = Arrays.asList(getResources().getStringArray(R.array.holsorder_array2));
				}
				if (stadium_holes == 3) {
					mHoles = Arrays.asList(getResources().getStringArray(R.array.holsnumber_array3));
					mOrders = Arrays.asList(getResources().getStringArray(R.array.holsorder_array3));
				}
				// Holes "0" checks the rod box, shows mHoles entry 1 and uses two slots. Holes n
				// shows entry n-1 and uses n slots; for example, "3" shows index 2 with three
				// slots. n must lie between 1 and the size of mHoles.
				if (mBean.getHoles() != null) {
					if (mBean.getHoles().equals("0")) {
						// setChecked fires onCheckedChanged when the state changes, which sets
						// match_types to 0.
						cb_rod.setChecked(true);
						spinnerValue = mHoles.get(1);
						tvHoleSp.setText(spinnerValue);
						holessubmit = 2;
					} else {
						// Only this branch sets fairway_order before mySpinnerSet. On the "0"
						// branch, mySpinnerSet still sees the earlier value (null on first load)
						// and keeps the defaults.
						fairway_order = mBean.getFairway_order();
						spinnerValue = mHoles.get(Integer.valueOf(mBean.getHoles()) - 1);
						tvHoleSp.setText(spinnerValue);
						holessubmit = Integer.valueOf(mBean.getHoles());
					}

				}
				mySpinnerSet();
				et_password.setText(mBean.getPassword());
				// Set after mySpinnerSet, so later hole-count picks reapply this saved order.
				fairway_order = mBean.getFairway_order();

				// Non-numeric values keep the previous value, -1 at first, which blocks
				// submitData.
				if (BaseUtils.isInteger(mBean.getMatch_types())) {
					match_types = Integer.parseInt(mBean.getMatch_types());
				}
				if (BaseUtils.isInteger(mBean.getBroadcast_type())) {
					broadcast_type = Integer.parseInt(mBean.getBroadcast_type());
				}

				// Called directly rather than through setChecked. This restyles the radio
				// drawables and buttons without changing checked state, and sets match_types again
				// to the same value.
				if (mBean.getMatch_types() != null && mBean.getMatch_types().equals("0"))
					onCheckedChanged(cb_rod, true);
				
				if (mBean.getMatch_types() != null && mBean.getMatch_types().equals("2"))
					onCheckedChanged(cb_four, true);

				if (mBean.getMatch_types() != null && mBean.getMatch_types().equals("1"))
					onCheckedChanged(cb_two, true);

				// setChecked runs the listener only if the box was unchecked. broadcast_type was
				// already parsed above either way.
				if (mBean.getBroadcast_type() != null && mBean.getBroadcast_type().equals("1")) {
					cb_adminplay.setChecked(true);
				}
				if (mBean.getBroadcast_type() != null && mBean.getBroadcast_type().equals("0")) {
					cb_allplay.setChecked(true);
				}
				break;
			case Constans.compititionDetailSettingSubmitMsgWhat:
				BaseBean mBaseBean = (BaseBean) msg.obj;
				if (mBaseBean != null) {
					// Code "1" counts as success: the server message is shown as a toast and the
					// screen closes. Any other code shows that message in a dialog.
					if (mBaseBean.code.equals("1")) {
						Toast.makeText(context, mBaseBean.msg, Toast.LENGTH_SHORT).show();
						finish();
					} else {
						CustomView.showDialog(mBaseBean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// Returning null here makes mHandler show the network dialog.
		if (json == null) {
			return null;
		}
		BaseBean result = null;
		// Reads the static msgWhat at parse time, so it reflects whichever request started last.
		switch (msgWhat) {
		case Constans.compititionDetailSettingMsgWhat:
			result = CompititionDetailSettingBean.parseCompititionDetailSettingBean(json);
			break;
		case Constans.compititionDetailSettingSubmitMsgWhat:
			result = BaseBean.parseBaseBean(json);
			break;
		default:
			result = BaseBean.parseBaseBean(json);
			break;
		}
		return result;
	}

	/** 提交设置 */
	private void submitData() {

		// Only the first missing choice is reported; broadcast is checked before match type.
		if (broadcast_type == -1) {// 直播设置
			CustomView.showDialog("亲！直播设置不能为空！", context);
		} else if (match_types == -1) {// 赛事形式
			CustomView.showDialog("亲！设置比赛形式不能为空！", context);
		}  else {
			// Joins slot A with whichever of B–D are visible. Slots hidden after a smaller hole
			// count keep their old values, and the visibility test leaves them out. For example,
			// A=p and B=q with two slots gives "p,q".
			spinnerOrderValue.setLength(0);
			if(spinnerOrderValueA != null) spinnerOrderValue.append(spinnerOrderValueA);
			if(spinnerOrderValueB != null && tvOrderB.getVisibility() == View.VISIBLE) spinnerOrderValue.append(",").append(spinnerOrderValueB);
			if(spinnerOrderValueC != null && tvOrderC.getVisibility() == View.VISIBLE) spinnerOrderValue.append(",").append(spinnerOrderValueC);
			if(spinnerOrderValueD != null && tvOrderD.getVisibility() == View.VISIBLE) spinnerOrderValue.append(",").append(spinnerOrderValueD);
			
			
			url = "m=match&a=edit";
			msgWhat = Constans.compititionDetailSettingSubmitMsgWhat;
			Map<String, String> map = new HashMap<String, String>();
			map.put("mid", Constans.getUId(context));
			map.put("id", id);
			map.put("password", et_password.getText().toString());
			map.put("broadcast_type", String.valueOf(broadcast_type));// 直播设置
			// The key is "mHoles" but the value is holessubmit, the number of visible slots.
			map.put("mHoles", holessubmit+"");
			map.put("fairway_order", spinnerOrderValue.toString());
			map.put("match_types", String.valueOf(match_types));// 赛制设置

			// msgWhat was switched just above, so getBeanProperty parses the reply as a plain
			// BaseBean and mHandler takes the submit branch.
			uploadThread = new UploadThread(mHandler, mProgress, url, map, null, msgWhat);
			uploadThread.setThreadBeanListener(this);
			uploadThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compititionDetailSettingBtn:
			submitData();// 提交设置按钮
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton public_type, boolean check) {
		switch (public_type.getId()) {
		case R.id.compititionDetailSettingAdministratorPlayCB:// 仅管理员可查看直播--
			cb_allplay.setChecked(false);
			cb_allplay.setButtonDrawable(R.drawable.checkbox);// 公开所有可查看直播--be false
			cb_adminplay.setButtonDrawable(R.drawable.checkbox_true);// 仅管理员可查看直播--be true
			broadcast_type = 1;
			break;
		case R.id.compititionDetailSettingAllPlayCB:// 公开所有可查看直播--
			cb_adminplay.setChecked(false);
			cb_adminplay.setButtonDrawable(R.drawable.checkbox);// 仅管理员可查看直播--be false
			cb_allplay.setButtonDrawable(R.drawable.checkbox_true);// 公开所有可查看直播--be true
			broadcast_type = 0;
			break;
		// Both buttons are reset to grey first, then only the four-hole button turns green, so
		// exactly one is highlighted.
		case R.id.compititionDetailSettingStyleHoleCBFour:
			compititionDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.write_bg);
			compititionDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
			compititionDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.write_bg);
			compititionDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
			
			compititionDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.green_button);
			compititionDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.white));
			
			cb_rod.setButtonDrawable(R.drawable.radio);
			cb_two.setButtonDrawable(R.drawable.radio);
			cb_four.setButtonDrawable(R.drawable.radio_true);
			match_types = 2;
			break;
		case R.id.compititionDetailSettingStyleHoleCBTwo:
			compititionDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.write_bg);
			compititionDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
			compititionDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.write_bg);
			compititionDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
			
			compititionDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.green_button);
			compititionDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.white));
			
			cb_rod.setButtonDrawable(R.drawable.radio);
			cb_two.setButtonDrawable(R.drawable.radio_true);
			cb_four.setButtonDrawable(R.drawable.radio);
			match_types = 1;
			break;
			
		// Rod play resets both buttons to grey and highlights neither.
		case R.id.compititionDetailSettingStyleRodCB:
			
			compititionDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.write_bg);
			compititionDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
			compititionDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.write_bg);
			compititionDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
			
			cb_rod.setButtonDrawable(R.drawable.radio_true);
			cb_two.setButtonDrawable(R.drawable.radio);
			cb_four.setButtonDrawable(R.drawable.radio);
			match_types = 0;
			break;
		}
	}

	private int popType;
	private PopupWindow popWin;

	/**
	 * The hole popup takes its width and row height from tvHoleSp. Every order popup uses
	 * tvOrderA's size. Height is row height times entry count; for example, 40 px rows and 4
	 * entries give 160 px.
	 */
	private void handlePopupView(int type) {
		View relateView = null;
		PopupList2View popView;
		int w = 0;
		int h = 0;
		int allH = 0;
		if (type == 0) {
			popView = new PopupList2View(this, null, mHoles, type);
			w = tvHoleSp.getMeasuredWidth();
			h = tvHoleSp.getMeasuredHeight();
			allH = h * mHoles.size();
		} else {
			popView = new PopupList2View(this, null, mOrders, type);
			w = tvOrderA.getMeasuredWidth();
			h = tvOrderA.getMeasuredHeight();
			allH = h * mOrders.size();
		}
		popView.setPopupListViewInterface(this);
		popWin = new PopupWindow(popView, w, allH, false);
		// A non-null background with focus lets the popup close on an outside touch or back press.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);
		switch (type) {
		case 0:
			relateView = tvHoleSp;
			break;
		case 1:
			relateView = tvOrderA;
			break;
		case 2:
			relateView = tvOrderB;
			break;
		case 3:
			relateView = tvOrderC;
			break;
		case 4:
			relateView = tvOrderD;
			break;
		default:
			break;
		}
		int[] location = new int[2];
		relateView.getLocationOnScreen(location);
		// Shown at the anchor's screen x and at its top plus one row height, so it opens just
		// below the tapped view.
		popWin.showAtLocation(relateView, Gravity.NO_GRAVITY, location[0], location[1] + h);
	}

	@Override
	public void onPopupListViewItemClicked(int type, int pos) {
		// popWin holds the window opened last by handlePopupView, which is the one whose item was
		// clicked.
		popWin.dismiss();
		if (type == 0) {
			spinnerValue = mHoles.get(pos);
			tvHoleSp.setText(spinnerValue);
			// Positions are 0-based, so picking entry 2 gives three slots. mySpinnerSet then
			// resets A–D to the defaults and reapplies the server's fairway_order.
			holessubmit = pos + 1;
			mySpinnerSet();
		} else if (type == 1) {
			// Picking an order changes only that slot; the other slots and holessubmit stay as
			// they were.
			spinnerOrderValueA = mOrders.get(pos);
			tvOrderA.setText(spinnerOrderValueA);
		} else if (type == 2) {
			spinnerOrderValueB = mOrders.get(pos);
			tvOrderB.setText(spinnerOrderValueB);
		} else if (type == 3) {
			spinnerOrderValueC = mOrders.get(pos);
			tvOrderC.setText(spinnerOrderValueC);
		} else if (type == 4) {
			spinnerOrderValueD = mOrders.get(pos);
			tvOrderD.setText(spinnerOrderValueD);
		}
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public void handleRightNavBtn() {
	}
}
