/*
 * Lets the scorer role of a match be handed to one of up to four members. The screen fetches the
 * candidate list, shows the names in four fixed slots with the current scorer preselected, and
 * posts the chosen member id back to the server. Both requests use the same change_scorer endpoint
 * and are told apart by GET versus POST and by msgWhat, which also picks the parser in
 * getBeanProperty and the branch in mHandler. On success the new scorer flag is posted on EventBus
 * and the scoring screen is opened with the match extras passed along.
 */
package com.calnedor.mc_golf.activities.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AskJifenTransferListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.events.EventOpenLiveChange;
import com.calnedor.mc_golf.events.EventScorerChange;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskJifenTransferActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	/**
	 * Marker buttons, one per slot. Each holds its slot's member id as its tag, and only the
	 * selected slot's marker is visible.
	 */
	private Button compititionJifenReadyGroupDel1;
	/**
	 * Name slots. Each text view's tag is the marker button of the same slot, which lets one
	 * shared listener find the member id.
	 */
	private TextView compititionJifenReadyGroupText2;
	private TextView compititionJifenReadyGroupText3;
	private TextView compititionJifenReadyGroupText4;
	private TextView compititionJifenReadyGroupText1;
	private Button compititionJifenReadyGroupDel2;
	private Button compititionJifenReadyGroupDel3;
	private Button compititionJifenReadyGroupDel4;
	private Button compititionJifenTransferBtn;
	private Button compititionJifenCancelBtn;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	/**
	 * Code of the request most recently started. getBeanProperty reads it to choose the parser, so
	 * each request sets it before its thread starts.
	 */
	private int msgWhat = 0;
	private String url = "";
	
	private Context context;

	/**
	 * Member id sent as the new scorer. It is set from the server's current scorer when the list
	 * loads and replaced when a name is tapped.
	 */
	private String mTransferMemberId;
	
	private String id;// 赛事id
	private boolean is_admin;
	/**
	 * Recomputed after a successful transfer: "1" when the new scorer is the logged-in user,
	 * otherwise "2".
	 */
	private String score_record;// 1可以 2不可以

	private String open_live;// 赛事中打开直播时由 EventOpenLiveChange 更新
	
	/**
	 * Single-choice selection: hides all four markers, shows the marker tagged on the tapped name
	 * and takes that marker's tag as the member id. For example, tapping slot 3 leaves only Del3
	 * visible and sets mTransferMemberId to slot 3's member id.
	 */
	private View.OnClickListener mSelectedClick = new View.OnClickListener() {

		public void onClick(View view) {

			compititionJifenReadyGroupDel1.setVisibility(View.INVISIBLE);
			compititionJifenReadyGroupDel2.setVisibility(View.INVISIBLE);
			compititionJifenReadyGroupDel3.setVisibility(View.INVISIBLE);
			compititionJifenReadyGroupDel4.setVisibility(View.INVISIBLE);

			((Button) view.getTag()).setVisibility(View.VISIBLE);
			mTransferMemberId = (String) ((Button) view.getTag()).getTag();

		}
	};
	/**
	 * Reads the match id, admin flag, scorer flag and live flag from the launching intent, whose
	 * extras must be present. prepareView starts the list request right away. The EventBus
	 * registration keeps open_live current until onDestroy unregisters it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ask_jifen_transfer);

		id = getIntent().getExtras().getString("id");
		is_admin = getIntent().getExtras().getBoolean("is_admin");
		score_record = getIntent().getExtras().getString("score_record");
		open_live = getIntent().getExtras().getString("open_live");

		context = this;

		mProgress = new MyProgressDialog(this);

		prepareView();
		EventBus.getDefault().register(this);
	}

	/**
	 * Delivered on the main thread. Only the latest value is kept, and it is forwarded when the
	 * scoring screen opens.
	 */
	public void onEventMainThread(EventOpenLiveChange event ){
		open_live = event.getOpenLive();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Links each name slot to its marker, hides every slot until data arrives and hooks up the
	 * transfer and cancel buttons. requestData runs last because the response handler writes into
	 * these views.
	 */
	private void prepareView() {

		mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenReadyNavLayout);
		mNavLayout.setNavTitle("计分转让");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		mNavLayout.getRightView().setVisibility(View.GONE);

		compititionJifenReadyGroupText1 = (TextView) findViewById(R.id.compititionJifenReadyGroupText1);
		compititionJifenReadyGroupText2 = (TextView) findViewById(R.id.compititionJifenReadyGroupText2);
		compititionJifenReadyGroupText3 = (TextView) findViewById(R.id.compititionJifenReadyGroupText3);
		compititionJifenReadyGroupText4 = (TextView) findViewById(R.id.compititionJifenReadyGroupText4);

		compititionJifenReadyGroupDel1 = (Button) findViewById(R.id.compititionJifenReadyGroupDel1);
		compititionJifenReadyGroupDel2 = (Button) findViewById(R.id.compititionJifenReadyGroupDel2);
		compititionJifenReadyGroupDel3 = (Button) findViewById(R.id.compititionJifenReadyGroupDel3);
		compititionJifenReadyGroupDel4 = (Button) findViewById(R.id.compititionJifenReadyGroupDel4);

		compititionJifenReadyGroupText1.setTag(compititionJifenReadyGroupDel1);
		compititionJifenReadyGroupText2.setTag(compititionJifenReadyGroupDel2);
		compititionJifenReadyGroupText3.setTag(compititionJifenReadyGroupDel3);
		compititionJifenReadyGroupText4.setTag(compititionJifenReadyGroupDel4);

		compititionJifenReadyGroupText1.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupText2.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupText3.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupText4.setVisibility(View.INVISIBLE);

		compititionJifenReadyGroupDel1.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupDel2.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupDel3.setVisibility(View.INVISIBLE);
		compititionJifenReadyGroupDel4.setVisibility(View.INVISIBLE);

		compititionJifenReadyGroupText1.setOnClickListener(mSelectedClick);
		compititionJifenReadyGroupText2.setOnClickListener(mSelectedClick);
		compititionJifenReadyGroupText3.setOnClickListener(mSelectedClick);
		compititionJifenReadyGroupText4.setOnClickListener(mSelectedClick);

		compititionJifenTransferBtn = (Button) findViewById(R.id.compititionJifenTransferBtn);
		compititionJifenTransferBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestTransfer();
					}
				});

		compititionJifenCancelBtn = (Button) findViewById(R.id.compititionJifenCancelBtn);
		compititionJifenCancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		requestData();
	}

	

	/**
	 * Posts the match id, the logged-in user's id and the chosen scorer id. The reply reaches
	 * mHandler under askChangeScorerMsgWhat.
	 */
	private void requestTransfer() {

		url = "m=appointment&a=change_scorer";

		msgWhat = Constans.askChangeScorerMsgWhat;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("mid",Constans.getUId(context)));
		params.add(new BasicNameValuePair("scorer",mTransferMemberId));

		baseThread = new BaseThread(mHandler, mProgress, url, "post", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * GETs the candidate list for this match. It runs again whenever a child screen returns
	 * RESULT_OK.
	 */
	private void requestData() {
		url = "m=appointment&a=change_scorer";

		msgWhat = Constans.askScorerListMsgWhat;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));

		baseThread = new BaseThread(mHandler, mProgress, url, "get", params,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * 响应处理
	 */
	Handler mHandler = new Handler() {
		// Dismisses the progress dialog for every message, then branches on the request code. A
		// bean counts as success only when its code parses as an integer equal to 1. Any other
		// code shows the server's msg, and a null bean shows a network-failure dialog.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.askScorerListMsgWhat://list 
				AskJifenTransferListBean bean1 = (AskJifenTransferListBean) msg.obj;

				if (bean1 != null) {

					if (BaseUtils.isInteger(bean1.code)
							&& Integer.valueOf(bean1.code) == 1) {

						List<AskJifenTransferListBean.AskJifenTransferItemBean> datas = bean1
								.getList();
						// j tracks i and picks the slot, so only the first four items are shown
						// and later ones fall through every branch. For example, members A, B and
						// C with scorer B fill slots 1 to 3, show only Del2, set mTransferMemberId
						// to B and leave slot 4 hidden.
						int j = 0;
						for (int i = 0; i < datas.size(); i++) {

							AskJifenTransferListBean.AskJifenTransferItemBean item = datas
									.get(i);

							if (j == 0) {

								compititionJifenReadyGroupText1.setText(item
										.getReal_name());
								compititionJifenReadyGroupText1
										.setVisibility(View.VISIBLE);
								compititionJifenReadyGroupDel1
										.setTag(item.getMember_id());

								// 判断当前计分员
								if (bean1.getScorer().equals(
										item.getMember_id())) {

									compititionJifenReadyGroupDel1
											.setVisibility(View.VISIBLE);
									mTransferMemberId = item.getMember_id();

								}

							} else if (j == 1) {
								compititionJifenReadyGroupText2.setText(item
										.getReal_name());
								compititionJifenReadyGroupText2
										.setVisibility(View.VISIBLE);
								compititionJifenReadyGroupDel2
										.setTag(item.getMember_id());

								// 判断当前计分员
								if (bean1.getScorer().equals(
										item.getMember_id())) {

									compititionJifenReadyGroupDel2
											.setVisibility(View.VISIBLE);
									mTransferMemberId = item.getMember_id();

								}
							} else if (j == 2) {
								compititionJifenReadyGroupText3.setText(item
										.getReal_name());
								compititionJifenReadyGroupText3
										.setVisibility(View.VISIBLE);
								compititionJifenReadyGroupDel3
										.setTag(item.getMember_id());

								// 判断当前计分员
								if (bean1.getScorer().equals(
										item.getMember_id())) {

									compititionJifenReadyGroupDel3
											.setVisibility(View.VISIBLE);
									mTransferMemberId = item.getMember_id();

								}
							} else if (j == 3) {
								compititionJifenReadyGroupText4.setText(item
										.getReal_name());
								compititionJifenReadyGroupText4
										.setVisibility(View.VISIBLE);
								compititionJifenReadyGroupDel4
										.setTag(item.getMember_id());

								// 判断当前计分员
								if (bean1.getScorer().equals(
										item.getMember_id())) {

									compititionJifenReadyGroupDel4
											.setVisibility(View.VISIBLE);
									mTransferMemberId = item.getMember_id();
								}
							}
							j++;
						}

					} else {
						CustomView
								.showDialog(bean1.msg, AskJifenTransferActivity.this);
					}

				} else {
					CustomView.showDialog("您的网络不给力！", AskJifenTransferActivity.this);
				}
				break;
			case Constans.askChangeScorerMsgWhat://transfer
				BaseBean bean3 = (BaseBean) msg.obj;

				if (bean3 != null) {

					if (BaseUtils.isInteger(bean3.code)
							&& Integer.valueOf(bean3.code) == 1) {

						// Compares the logged-in user's id with the chosen scorer, so a transfer
						// to oneself gives "1" and a transfer to anyone else gives "2". The value
						// is posted as EventScorerChange before the next screen opens.
						if(Constans.getUId(context).equals(mTransferMemberId)){
							score_record = "1";
						}else {
							score_record = "2";
						}
						EventBus.getDefault().post(new EventScorerChange(score_record));

						// Starts the scoring screen with the same id and admin flag, the
						// recomputed score_record and the latest open_live. This activity is not
						// finished and stays on the back stack.
						Intent mIntent = new Intent();
						mIntent.setClass(context, AskFriendJifenActivity.class);
						mIntent.putExtra("id", id);
						mIntent.putExtra("is_admin", is_admin);
						mIntent.putExtra("score_record", score_record);
						mIntent.putExtra("open_live",open_live);
						startActivity(mIntent);

					} else {
						CustomView.showDialog(bean3.msg,
								AskJifenTransferActivity.this);
					}

				} else {
					CustomView.showDialog("您的网络不给力！",
							AskJifenTransferActivity.this);
				}

				break;

			}

		}
	};

	 /**
	 * onActivityResult 接收返回值处理
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 * 
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK with any request code reloads the list.
		if (resultCode == Activity.RESULT_OK) {

			requestData();

		}
	}
	
	/**
	 * 左侧按钮处理
	 */
	public void handleLeftNavBtn() {

		finish();
	}

	/**
	 * 导航标题
	 */
	public void handleNavTitle() {

	}

	/**
	 * 右侧按钮处理
	 */
	public void handleRightNavBtn() {

	}

	/**
	 * 返回网络对应的Bean对象
	 * 
	 * @param result
	 * @return
	 */
	public BaseBean getBeanProperty(String result) {

		// A list code gets AskJifenTransferListBean. Every other code gets the plain BaseBean that
		// the transfer reply uses.
		BaseBean baseBean;

		if(msgWhat == Constans.askScorerListMsgWhat){//list

			baseBean = AskJifenTransferListBean.parseAskJifenTransferListBean(result);

		}else {//transfer
			baseBean =  BaseBean.parseBaseBean(result);
		}
		
		return baseBean;
	}
}
