/*
 * Drives the scorecard screen for one appointment, switching among four tabs: an editable per-hole
 * score grid, a technical statistics grid, an admin-only settings panel and a web page of match
 * results. Each tab click records the current tab in gol_type and fetches that tab's data.
 * BaseThread replies come back through mHandler keyed by message what, while GolfHttpClient
 * requests answer in their own listeners. Score edits flow from inputValue into the param_*
 * fields; submitData then rewrites the cell string in listGV and posts it, restoring the old
 * string if the server rejects it. Settings are loaded once by requestData3, edited through popup
 * lists and tee pickers, and saved by onClick, which then jumps back to the scorecard tab.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.ask.dummy.PopupList2View;
import com.calnedor.mc_golf.activities.ask.scores.AppointmentNotesActivity;
import com.calnedor.mc_golf.bean.AskFriendJifenJsBean;
import com.calnedor.mc_golf.bean.AskFriendJifenShowBean;
import com.calnedor.mc_golf.bean.AskFriendSettingDetailBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView3;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.AskScoreSaveResponse;
import com.calnedor.mc_golf.datas.response.AskSettingResponse;
import com.calnedor.mc_golf.events.EventOpenLiveChange;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the navigation, thread-parsing, checkbox, click and popup-list callbacks itself, so
 * this instance is passed as the listener for BaseThread requests, the save button and the hole
 * and order popups.
 */
public class AskFriendJifenActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener, CompoundButton.OnCheckedChangeListener,
		View.OnClickListener, PopupList2View.PopupList2ViewInterface {
	/**
	 * Static, so shared by every instance: url holds the last BaseThread endpoint and msgWhat the
	 * last message id, which getBeanProperty reads to pick a parser for whichever request
	 * finishes.
	 */
	private static String url;
	private static int msgWhat;

	/**
	 * Request codes for startActivityForResult; onActivityResult reloads the settings for
	 * REQUEST_ADD_PK and the results page for REQUEST_SORT and REQUEST_PRIZE, which the notes
	 * screen also uses.
	 */
	private final static int REQUEST_ADD_PK = 0;
	private final static int REQUEST_SORT = 1;
	private final static int REQUEST_PRIZE = 2;

	/**
	 * Appointment id from the launching intent, sent with every request this screen makes.
	 */
	private String id;
	private TextView compitition_jifen_tab_tv1, compitition_jifen_tab_tv2, compitition_jifen_tab_tv3,
			compitition_jifen_tab_tv4;
	private ImageView compitition_jifen_tab_img1, compitition_jifen_tab_img2, compitition_jifen_tab_img3,
			compitition_jifen_tab_img4;
	private LinearLayout mTstandLayout;
	private GridView compititionJifenTitleGV, compititionJifenGV, compititionJifenGV2;
	private LinearLayout compititionJifenGV3;
	private WebView compititionJifenGV4;
	private RelativeLayout compitition_jifen_tab_1, compitition_jifen_tab_2, compitition_jifen_tab_3,
			compitition_jifen_tab_4;
	/**
	 * Adapters are recreated on each reply and bound to the same listGV and listGV2 objects that
	 * the handler refills.
	 */
	private AskFriendJifenAdapter adapter;
	private AskFriendJifen2Adapter adapter2;
	private AskFriendJifenTitleAdapter titleadapter;
	private TextView tvHoleSp, tvOrderA, tvOrderB, tvOrderC, tvOrderD;
	private Button askFriendDetailSettingStyleTwoHoleBtn, askFriendDetailSettingStyleFourHoleBtn;
	Button btn_savesetting;
	/**
	 * Number of order slots in use, 1 to 4, sent as holes on save; set from the server reply or
	 * the hole-count picker.
	 */
	int holessubmit;
	public TextView tv;
	public TextView tv1;
	public TextView tv2;
	private BaseThread baseThread;
	private UploadThread uploadThread;
	/**
	 * Backing lists for the grids: titlelistGV is the scorecard header row, listGV the scorecard
	 * body and listGV2 the statistics grid, each holding one string per grid cell in row order.
	 */
	private List<String> titlelistGV = new ArrayList<String>();
	private List<String> listGV = new ArrayList<String>();
	private List<String> listGV2 = new ArrayList<String>();
	private Context context;
	private AskFriendJifenActivity self;
	/**
	 * State of the score cell being edited: param_1, param_2 and param_3 carry the strokes, putts
	 * and mark that submitData posts as zong, tui and sqd. They are public so other classes can
	 * set them.
	 */
	public String param_name = "";
	public String param_id = "";
	public String param_hole = "";
	public String param_bzg = "";
	public String param_1 = "";
	public String param_2 = "";
	public String param_3 = "";
	/**
	 * Current tab as a string, "1" to "4", empty until the first tab opens; each tab listener
	 * skips its work when its tab is already selected.
	 */
	private String gol_type = "";
	/**
	 * actionflag turns true once the statistics tab has had a reply, so later score or setting
	 * saves refresh it; actionflag3 turns true once the settings have loaded, so reopening that
	 * tab does not fetch them again.
	 */
	private boolean actionflag = false;
	private boolean actionflag3 = false;

	/**
	 * Set by onCheckedChanged to 1, 2 or 3 according to which match-style box was checked.
	 */
	int match_types;

	/**
	 * Shared progress dialog, shown before requests and dismissed by each reply path and at the
	 * top of mHandler.
	 */
	private MyProgressDialog mProgress;
	public boolean is_admin;
	private String open_live;
	public String score_record;
	private PopupJifenView popupJifenView;
	private PopupWindow popWin;
	private PopupWindow popWinTop;
	private PopupWindow popWinJifen;
	private int popType;
	/**
	 * Choices for the hole-count picker and for the order slots; both are replaced when the
	 * settings load.
	 */
	private List<String> mHoles;
	private List<String> mOrders;

	public String m_str = "";
	/**
	 * Hole-count setting from the server, 4 until requestData3 sets it; it bounds the loop in
	 * mySpinnerSet.
	 */
	int stadium_holes = 4;
	@BindView(R.id.layout_holes_second)
	LinearLayout mLayoutHolesSecond;
	/**
	 * Text chosen in the hole-count picker and in order slots A to D; onClick sends only the slots
	 * that are non-null and visible.
	 */
	String spinnerValue;
	String spinnerOrderValueA;
	String spinnerOrderValueB;
	String spinnerOrderValueC;
	String spinnerOrderValueD;
	String spinnerOrderValueE;
	/**
	 * Comma-joined fairway order from the server, compared with the edited order before saving to
	 * decide whether to warn that scores will be cleared.
	 */
	private String fairway_order;
	/**
	 * Server flag; when it is "1" a changed fairway order needs confirmation before saving. It is
	 * set to "0" when the settings request fails.
	 */
	private String mIsRecord;
	/**
	 * Member id to tee value, filled from the settings reply and from the tee picker, and sent as
	 * t_stand[id] on save.
	 */
	private HashMap<String, String> mTstandValues = new HashMap<>();
	private HashMap<String, String> mLaiDeBiDongValues = new HashMap<>();
	@BindView(R.id.button_add_pk)
	ImageView mButtonAddPk;
	@BindView(R.id.layout_pk_rules)
	LinearLayout mLayoutPkRules;
	@BindView(R.id.layout_t_stand)
	LinearLayout mLayoutTStand;
	@BindView(R.id.layout_t_member1)
	LinearLayout mLayoutTMember1;
	@BindView(R.id.tv_t_member1)
	TextView mTvTMember1;
	@BindView(R.id.tv_t_member1_name)
	TextView mTvTMember1Name;
	@BindView(R.id.layout_t_member2)
	LinearLayout mLayoutTMember2;
	@BindView(R.id.tv_t_member2_name)
	TextView mTvTMember2Name;
	@BindView(R.id.tv_t_member2)
	TextView mTvTMember2;
	@BindView(R.id.layout_t_member3)
	LinearLayout mLayoutTMember3;
	@BindView(R.id.tv_t_member3)
	TextView mTvTMember3;
	@BindView(R.id.tv_t_member3_name)
	TextView mTvTMember3Name;
	@BindView(R.id.layout_t_member4)
	LinearLayout mLayoutTMember4;
	@BindView(R.id.tv_t_member4)
	TextView mTvTMember4;
	@BindView(R.id.tv_t_member4_name)
	TextView mTvTMember4Name;

	/**
	 * Receives BaseThread and ImageThread results on the thread that built the activity, dismisses
	 * the progress dialog for every message, then dispatches on msg.what.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();

			switch (msg.what) {
			case Constans.askFriendJifenShowMsgWhat: {
				AskFriendJifenShowBean result = (AskFriendJifenShowBean) msg.obj;
				// A null bean or non-numeric code is reported as a network failure; code 1 is
				// success and any other code shows the server's message.
				if (result != null && BaseUtils.isInteger(result.code)) {
					if (Integer.valueOf(result.code) == 1) {
						List<AskFriendJifenShowBean.AskFriendJifenfairwayBean> l1 = result.getFairwayList();
						List<AskFriendJifenShowBean.AskFriendJifenUserBean> l2 = result.getUserList();

						// Column count is players plus two, for the hole name and par columns, so
						// three players give five cells per row. The adapters keep these same list
						// objects, so clearing and refilling them below and then notifying updates
						// the grid.
						titleadapter = new AskFriendJifenTitleAdapter(self, titlelistGV, l2.size() + 2);
						compititionJifenTitleGV.setAdapter(titleadapter);// 设置菜单Adapter
						compititionJifenTitleGV.setNumColumns(l2.size() + 2);

						titlelistGV.clear();
						listGV.clear();

						adapter = new AskFriendJifenAdapter(self, listGV, l2.size() + 2, compititionJifenGV);
						compititionJifenGV.setAdapter(adapter);// 设置菜单Adapter
						compititionJifenGV.setNumColumns(l2.size() + 2);

						titlelistGV.add("Hole");
						titlelistGV.add("标准杆");

						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenShowBean.AskFriendJifenUserBean na = l2.get(i);
							titlelistGV.add(na.getReal_name());
						}

						// Each fairway adds one row: its name, its par, then one cell per player.
						// Player j's score for fairway i is read from index i of that player's par
						// list, so the server lists must line up with the fairway order.
						for (int i = 0; i < l1.size(); i++) {
							AskFriendJifenShowBean.AskFriendJifenfairwayBean fa = l1.get(i);
							listGV.add(fa.getName());
							listGV.add(fa.getValue());

							for (int j = 0; j < l2.size(); j++) {
								AskFriendJifenShowBean.AskFriendJifenUserBean na = l2.get(j);
								AskFriendJifenShowBean.AskFriendJifenUserParBean pb = na.getParList().get(i);
								// Player cells pack seven fields joined by semicolons,
								// name;id;key;par;strokes;putts;mark, which submitData splits
								// apart again; for example P;12;3;4;5;2;1 on a par-4 hole with 5
								// strokes and 2 putts.
								listGV.add(na.getReal_name() + ";" + na.getId() + ";" + pb.getKey() + ";" + fa.getValue()
										+ ";" + pb.getZong() + ";" + pb.getTui() + ";" + pb.getSqd());
							}
						}
						titleadapter.notifyDataSetChanged();
						adapter.notifyDataSetChanged();
					} else {
						CustomView.showDialog(result.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}

			case Constans.askFriendJifenJsMsgWhat: {
				AskFriendJifenJsBean result = (AskFriendJifenJsBean) msg.obj;
				if (result != null && BaseUtils.isInteger(result.code)) {
					// Set before the code is checked, so any numeric reply marks the statistics as
					// loaded and later saves refresh them.
					actionflag = true;

					if (Integer.valueOf(result.code) == 1) {
						List<AskFriendJifenJsBean.AskFriendJifenJsUserBean> l2 = result.getUserList();

						listGV2.clear();
						// One label column plus one column per player; each row below is a label
						// followed by one value per player.
						adapter2 = new AskFriendJifen2Adapter(self, listGV2, l2.size() + 1);
						compititionJifenGV2.setAdapter(adapter2);// 设置菜单Adapter
						compititionJifenGV2.setNumColumns(l2.size() + 1);

						listGV2.add("成员");

						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getReal_name());
						}

						// Half-round rows take their order from the first player's keys; for each
						// key, every player contributes the values whose key matches, so with keys
						// "1" and "2" the grid gains two half-round rows.
						if (l2.size() > 0) {
							List<AskFriendJifenJsBean.AskFriendJifenJsHalf> l3 = l2.get(0).getHalfList();
							adapter2.setHalfSize(l3.size());

							for (int i = 0; i < l3.size(); i++) {
								String key = l3.get(i).getKey();
								listGV2.add("半场 " + key);
								for (int j = 0; j < l2.size(); j++) {
									List<AskFriendJifenJsBean.AskFriendJifenJsHalf> l4 = l2.get(j).getHalfList();
									for (int k = 0; k < l4.size(); k++) {
										AskFriendJifenJsBean.AskFriendJifenJsHalf ha = l4.get(k);
										if (key.equals(ha.getKey()))
											listGV2.add(ha.getValue());
									}
								}
							}
						}

						listGV2.add("总杆");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getZg());
						}

						listGV2.add("老鹰");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getLy());
						}

						listGV2.add("小鸟");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getXn());
						}

						listGV2.add("Par");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getPar());
						}

						listGV2.add("柏忌");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getBj());
						}

						listGV2.add("双柏忌");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getSbj());
						}

						listGV2.add("+3或更差");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getThree());
						}

						listGV2.add("标On率(%)");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							// The server value is a fraction scaled to a whole percent, so 0.456
							// becomes 46; parseDouble throws if the value is null or not numeric.
							listGV2.add(Math.round(Double.parseDouble(na.getSgl()) * 100) + "");
						}

						listGV2.add("推杆数");
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							listGV2.add(na.getTg());
						}
						// The match result row appears only when the reply's is_ryder count is
						// above zero.
						if (result.getIs_ryder() > 0) {
							listGV2.add("比洞结果");
							for (int i = 0; i < l2.size(); i++) {
								AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
								listGV2.add(na.getRyder_nums());
							}
						}

						// Each player's ryder value goes to the adapter as a separate list in
						// player order, alongside the grid strings.
						List<String> lryder = new ArrayList<>();
						for (int i = 0; i < l2.size(); i++) {
							AskFriendJifenJsBean.AskFriendJifenJsUserBean na = l2.get(i);
							lryder.add(na.getRyder());
						}
						adapter2.setRyderList(lryder);

						adapter2.notifyDataSetChanged();
					} else {
						CustomView.showDialog(result.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}

			case Constans.askOpenLiveMsgWhat: {
				BaseBean result = (BaseBean) msg.obj;
				if (result != null) {
					// On success open_live flips between "1" and "0", any value other than "1"
					// becoming "1", and the new value is posted on EventBus for other subscribers.
					if (Integer.valueOf(result.code) == 1) {
						if (open_live.equals("1")) {
							open_live = "0";
						} else {
							open_live = "1";
						}
						EventBus.getDefault().post(new EventOpenLiveChange(open_live));
					} else {
						CustomView.showDialog(result.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}

			// On success this returns to the scorecard tab and refreshes the statistics if they
			// were loaded before.
			case 309: {
				BaseBean result = (BaseBean) msg.obj;
				if (result != null) {
					if (Integer.valueOf(result.code) == 1) {
						compitition_jifen_tab_1.performClick();
						if (actionflag) {
							requestData2();
						}
					} else {
						CustomView.showDialog(result.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}

			// Only a failure is reported; success needs no change here.
			case 318: {
				BaseBean result = (BaseBean) msg.obj;
				if (result != null) {
					if (Integer.valueOf(result.code) == 1) {
					} else {
						CustomView.showDialog(result.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}

			// Sent by the ImageThread started in requestImagesData; it only redraws the scorecard
			// grid.
			case 806: {
				adapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		}
	};
	private int popJifenHeight = 360;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ask_friend_jifen);
		// Binding must come before any use of the @BindView fields, which requestData3 and the tee
		// handlers rely on.
		ButterKnife.bind(this);
		mProgress = new MyProgressDialog(this);

		context = this;
		self = this;

		// getExtras() and score_record must be non-null, since later code calls methods on them.
		id = getIntent().getStringExtra("id");
		is_admin = getIntent().getExtras().getBoolean("is_admin");
		open_live = getIntent().getExtras().getString("open_live");
		score_record = getIntent().getStringExtra("score_record");
		mHoles = new ArrayList<>();
		mOrders = new ArrayList<>();

		// Stores the launch values through Constans.setAskJifenContinue with this context.
		Constans.AskJifenContinue ajc = new Constans.AskJifenContinue();
		ajc.id = id;
		ajc.is_admin = is_admin;
		ajc.open_live = open_live;
		ajc.score_record = score_record;
		Constans.setAskJifenContinue(this, ajc);

		// Views and tab listeners must exist before the tab click below.
		prepareView();
		prepareViewBottom();

		// Opening on the settings tab lets admins land there, while others are redirected to the
		// scorecard without the toast, since gol_type is still empty.
		compitition_jifen_tab_3.performClick();
	}

	/**
	 * Adds the score entry panel under the grids; it is hidden unless score_record is "1".
	 */
	private void prepareViewBottom() {
		LinearLayout compititionJiFenLL = (LinearLayout) findViewById(R.id.compitition_jifen_ll);
		popupJifenView = new PopupJifenView(self, null);
		compititionJiFenLL.addView(popupJifenView);

		if (!score_record.equals("1")) {
			popupJifenView.hidden();
		}
	}

	/**
	 * Finds the grids and tab views, wires the navigation bar and the four tab listeners, then
	 * sets up the settings controls and the results web view.
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenNavLayout);
		mNavLayout.setNavTitle("计分卡");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_more);
		mNavLayout.setNavButtonClickListener(this);

		mTstandLayout = (LinearLayout) findViewById(R.id.tStandLayout);
		compititionJifenTitleGV = (GridView) findViewById(R.id.compititionJifenTitleGV);
		compititionJifenGV = (GridView) findViewById(R.id.compititionJifenGV);
		compititionJifenGV2 = (GridView) findViewById(R.id.compititionJifenGV2);
		compititionJifenGV3 = (LinearLayout) findViewById(R.id.compititionJifenGV3);
		compititionJifenGV4 = (WebView) findViewById(R.id.compititionJifenGV4);

		compitition_jifen_tab_1 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_1);
		compitition_jifen_tab_img1 = (ImageView) findViewById(R.id.compitition_jifen_tab_img1);
		compitition_jifen_tab_tv1 = (TextView) findViewById(R.id.compitition_jifen_tab_tv1);

		compitition_jifen_tab_2 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_2);
		compitition_jifen_tab_img2 = (ImageView) findViewById(R.id.compitition_jifen_tab_img2);
		compitition_jifen_tab_tv2 = (TextView) findViewById(R.id.compitition_jifen_tab_tv2);

		compitition_jifen_tab_3 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_3);
		compitition_jifen_tab_img3 = (ImageView) findViewById(R.id.compitition_jifen_tab_img3);
		compitition_jifen_tab_tv3 = (TextView) findViewById(R.id.compitition_jifen_tab_tv3);

		compitition_jifen_tab_4 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_4);
		compitition_jifen_tab_img4 = (ImageView) findViewById(R.id.compitition_jifen_tab_img4);
		compitition_jifen_tab_tv4 = (TextView) findViewById(R.id.compitition_jifen_tab_tv4);

		compitition_jifen_tab_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab 1 hides every panel, highlights itself, shows the header and body grids and
				// fetches scores; clicking it again while selected does nothing.
				if (!gol_type.equals("1")) {
					disableAllTab();
					compitition_jifen_tab_img1.setImageResource(R.drawable.share_tools_statistics_active);
					compitition_jifen_tab_tv1.setTextColor(getResources().getColor(R.color.dark_green));

					compititionJifenGV.setVisibility(View.VISIBLE);
					compititionJifenTitleGV.setVisibility(View.VISIBLE);
					gol_type = "1";
					requestData();// 统计数据
				}
			}
		});

		compitition_jifen_tab_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!gol_type.equals("2")) {
					disableAllTab();
					compitition_jifen_tab_img2.setImageResource(R.drawable.share_tools_text_active);
					compitition_jifen_tab_tv2.setTextColor(getResources().getColor(R.color.dark_green));

					compititionJifenGV2.setVisibility(View.VISIBLE);
					gol_type = "2";
					requestData2();// 技术数据
				}
			}
		});

		compitition_jifen_tab_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only admins may open settings; others get a toast, except on the first open from
				// onCreate, and are sent to the scorecard tab.
				if (!is_admin) {
					if (!gol_type.equals("")) {
						Toast.makeText(context, "只有发起者才可以进入！", Toast.LENGTH_SHORT).show();
					}
					compitition_jifen_tab_1.performClick();
				} else {
					if (!gol_type.equals("3")) {
						disableAllTab();
						compitition_jifen_tab_img3.setImageResource(R.drawable.share_tools_editor_active);
						compitition_jifen_tab_tv3.setTextColor(getResources().getColor(R.color.dark_green));

						compititionJifenGV3.setVisibility(View.VISIBLE);
						gol_type = "3";
						// Settings are fetched only on the first visit, so later visits keep the
						// panel's edited values.
						if (!actionflag3)
							requestData3();// 设置数据
					}
				}
			}
		});

		compitition_jifen_tab_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other tabs, clicking the results tab while it is selected reloads the
				// page.
				if (!gol_type.equals("4")) {
					disableAllTab();
					compitition_jifen_tab_img4.setImageResource(R.drawable.share_tools_hedui_active);
					compitition_jifen_tab_tv4.setTextColor(getResources().getColor(R.color.dark_green));

					compititionJifenGV4.setVisibility(View.VISIBLE);
					compititionJifenGV4.loadUrl(mChengjiUrl);
					gol_type = "4";
				} else {
					compititionJifenGV4.loadUrl(mChengjiUrl);
				}
			}
		});

		prepareView2();
		initWebView();
	}

	private void initWebView() {
		// Keeps link navigation inside this web view by loading each URL itself and returning
		// true.
		compititionJifenGV4.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		compititionJifenGV4.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Activity progress runs from 0 to 10000, so the web view's 0 to 100 is scaled by
				// 100.
				AskFriendJifenActivity.this.setProgress(newProgress * 100);
			}
		});

		// 为图片添加放大缩小功能
		WebSettings settings = compititionJifenGV4.getSettings();
		// JavaScript, zoom and wide-viewport overview mode let the results page scale to the
		// screen.
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Results page URL built from the host, the viewer's user id and the appointment id; kept
		// in mChengjiUrl so tab 4 and onActivityResult can reload it.
		mChengjiUrl = String.format("%s%s%s", Constans.HOST + "app.php?", "m=appointment&a=pk_list",
				String.format("&viewer_id=%s&id=%s&ref=1", Constans.getUId(this), id));
		compititionJifenGV4.loadUrl(mChengjiUrl);
	}

	private String mChengjiUrl;

	/**
	 * Each picker sets popType to its slot, 0 for hole count and 1 to 4 for order slots A to D,
	 * and opens the list popup; onPopupListViewItemClicked writes the choice back by the same
	 * type.
	 */
	private void prepareView2() {
		tvHoleSp = (TextView) findViewById(R.id.tvAskFriendDetailSettingHoleSp);
		tvHoleSp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popType = 0;
				handlePopupView(popType);
			}
		});

		tvOrderA = (TextView) findViewById(R.id.tvAskFriendDetailSettingOrderA);
		tvOrderA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popType = 1;
				handlePopupView(popType);
			}
		});

		tvOrderB = (TextView) findViewById(R.id.tvAskFriendDetailSettingOrderB);
		tvOrderB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popType = 2;
				handlePopupView(popType);
			}
		});

		tvOrderC = (TextView) findViewById(R.id.tvAskFriendDetailSettingOrderC);
		tvOrderC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popType = 3;
				handlePopupView(popType);
			}
		});

		tvOrderD = (TextView) findViewById(R.id.tvAskFriendDetailSettingOrderD);
		tvOrderD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popType = 4;
				handlePopupView(popType);
			}
		});

		btn_savesetting = (Button) findViewById(R.id.askFriendDetailSettingBtn);
		askFriendDetailSettingStyleTwoHoleBtn = (Button) findViewById(R.id.askFriendDetailSettingStyleTwoHoleBtn);
		askFriendDetailSettingStyleFourHoleBtn = (Button) findViewById(R.id.askFriendDetailSettingStyleFourHoleBtn);
		// This activity's onClick is the save action for the settings panel.
		btn_savesetting.setOnClickListener(this);
	}

	/**
	 * Shows as many order slots as holessubmit and fills them with the first entries of mOrders,
	 * then overrides each slot with the stored fairway_order entry at the same index when mOrders
	 * contains it. mOrders must hold at least holessubmit entries; with holessubmit 2 and mOrders
	 * [A, B, C], slots read A and B and slots C and D are hidden.
	 */
	private void mySpinnerSet() {
		switch (holessubmit) {
		case 1:
			tvOrderB.setVisibility(View.INVISIBLE);
			tvOrderC.setVisibility(View.INVISIBLE);
			tvOrderD.setVisibility(View.INVISIBLE);
			spinnerOrderValueA = mOrders.get(0);
			tvOrderA.setText(spinnerOrderValueA);
			// Only the one- and two-slot cases hide the second row of slots; three and four leave
			// its visibility as it was.
			mLayoutHolesSecond.setVisibility(View.GONE);
			break;
		case 2:
			tvOrderB.setVisibility(View.VISIBLE);
			tvOrderC.setVisibility(View.INVISIBLE);
			tvOrderD.setVisibility(View.INVISIBLE);
			spinnerOrderValueA = mOrders.get(0);
			tvOrderA.setText(spinnerOrderValueA);
			spinnerOrderValueB = mOrders.get(1);
			tvOrderB.setText(spinnerOrderValueB);
			mLayoutHolesSecond.setVisibility(View.GONE);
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
		// Without a stored order the defaults set above stay.
		if (fairway_order == null || fairway_order.equals(""))
			return;
		String[] ss = fairway_order.split(",");
		int position;
		// Runs stadium_holes times over the stored order; a value not found in mOrders leaves that
		// slot at its default. With stored "B,A" and mOrders [A, B], slot A becomes B and slot B
		// becomes A.
		for (int i = 0; i < stadium_holes; i++) {
			if (mOrders == null) {
				return;
			}
			position = mOrders.indexOf(ss[i]);
			if (position != -1) {
				if (i == 0) {
					spinnerOrderValueA = mOrders.get(position);
					tvOrderA.setText(spinnerOrderValueA);
				}
				if (i == 1) {
					spinnerOrderValueB = mOrders.get(position);
					tvOrderB.setText(spinnerOrderValueB);
				}
				if (i == 2) {
					spinnerOrderValueC = mOrders.get(position);
					tvOrderC.setText(spinnerOrderValueC);
				}
				if (i == 3) {
					spinnerOrderValueD = mOrders.get(position);
					tvOrderD.setText(spinnerOrderValueD);
				}
			}
		}
	}

	/**
	 * Resets all four tab icons and labels to the inactive look and hides every panel, so each tab
	 * listener only styles and shows its own.
	 */
	private void disableAllTab() {
		compitition_jifen_tab_img1.setImageResource(R.drawable.share_tools_statistics);
		compitition_jifen_tab_tv1.setTextColor(getResources().getColor(R.color.gray_text));
		compitition_jifen_tab_img2.setImageResource(R.drawable.share_tools_text);
		compitition_jifen_tab_tv2.setTextColor(getResources().getColor(R.color.gray_text));
		compitition_jifen_tab_img3.setImageResource(R.drawable.share_tools_editor);
		compitition_jifen_tab_tv3.setTextColor(getResources().getColor(R.color.gray_text));
		compitition_jifen_tab_img4.setImageResource(R.drawable.share_tools_hedui);
		compitition_jifen_tab_tv4.setTextColor(getResources().getColor(R.color.gray_text));

		compititionJifenTitleGV.setVisibility(View.GONE);
		compititionJifenGV.setVisibility(View.GONE);
		compititionJifenGV2.setVisibility(View.GONE);
		compititionJifenGV3.setVisibility(View.GONE);
		compititionJifenGV4.setVisibility(View.GONE);
	}

	/**
	 * Fetches the statistics through BaseThread with its own parser, so the reply is parsed as
	 * statistics whatever the shared msgWhat holds; the result arrives in mHandler under
	 * askFriendJifenJsMsgWhat.
	 */
	private void requestData2() {
		url = "m=appointment&a=datatj";
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("appointment_id", id));
		param.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", param, Constans.askFriendJifenJsMsgWhat, true);
		baseThread.setThreadBeanListener(new BaseThread.ThreadBeanListener() {

			@Override
			public BaseBean getBeanProperty(String msg) {
				if (msg == null) {
					return null;
				}
				return AskFriendJifenJsBean.parseAskFriendJifenJsBean(msg);
			}
		});
		baseThread.start();
	}

	/**
	 * Loads the settings panel: hole-count choices, fairway order choices, PK rules and up to four
	 * members' tee values.
	 */
	private void requestData3() {
		mProgress.show();
		GolfRequest request = new GolfRequest("m=appointment&a=pk_setting", GolfRequest.Method.GET);
		request.setParam("mid", Constans.getUId(this));
		request.setParam("id", id);
		GolfHttpClient.getInstance().sendRequest("http://api.teetime.example/index.php?", request,
				new GolfHttpClient.ResponseListener() {
					@Override
					public void onRequestCompleted(String response, String msg, int code) {
						// The reply is parsed and mIsRecord read before the code is checked; on a
						// failure code mIsRecord is reset to "0" below.
						AskSettingResponse response1 = new Gson().fromJson(response,
								new TypeToken<AskSettingResponse>() {
								}.getType());
						mIsRecord = response1.is_record;
						actionflag3 = true;

						if (code == 1) {
							// The hole-count list defaults to holsnumber_array4 and is replaced by
							// holsnumber_array1, 2 or 3 when the server count is 1, 2 or 3.
							stadium_holes = response1.info.holes;
							mHoles = Arrays.asList(getResources().getStringArray(R.array.holsnumber_array4));
							if (stadium_holes == 1) {
								mHoles = Arrays.asList(getResources().getStringArray(R.array.holsnumber_array1));
							}
							if (stadium_holes == 2) {
								mHoles = Arrays.asList(getResources().getStringArray(R.array.holsnumber_array2));
							}
							if (stadium_holes == 3) {
								mHoles = Arrays.asList(getResources().getStringArray(R.array.holsnumber_array3));
							}
							List<String> orders = new ArrayList<>();
							for (AskSettingResponse.FairwayListBean fl : response1.fairway_list) {
								orders.add(fl.hole);
							}
							mOrders = orders;

							// A count of 0 selects the second hole-count entry and two slots with
							// no stored order; otherwise entry holes-1 is selected, so holes 3
							// picks index 2, and the stored order is joined, e.g. [A, C, B] into
							// "A,C,B".
							if (response1.info.holes == 0) {
								spinnerValue = mHoles.get(1);
								tvHoleSp.setText(spinnerValue);
								holessubmit = 2;
							} else {
								fairway_order = TextUtils.join(",", response1.info.fairway_order);
								spinnerValue = mHoles.get(response1.info.holes - 1);
								tvHoleSp.setText(spinnerValue);
								holessubmit = response1.info.holes;
							}
							mySpinnerSet();

							// PK rules are rebuilt from scratch on each load; each row's delete
							// button removes that rule on the server and then its own row.
							mLayoutPkRules.removeAllViews();
							for (final AskSettingResponse.RuleListBean bean : response1.rule_list) {
								final LinearLayout layout = (LinearLayout) getLayoutInflater()
										.inflate(R.layout.activity_ask_friend_jifen_item_pk_rule, null);
								mLayoutPkRules.addView(layout);
								TextView textName = (TextView) layout.findViewById(R.id.text);
								TextView buttonDel = (TextView) layout.findViewById(R.id.button_del);
								textName.setText(bean.pk_type_name);
								buttonDel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										delPkRule(bean.rule_id, layout);
									}
								});
							}

							// Members are filled from the fourth down to the first and only the
							// first four are shown. Each layout's tag holds the member id that the
							// tee picker uses as its map key, and t_stand must be numeric for
							// Integer.valueOf.
							mTstandValues.clear();
							mLayoutTMember1.setVisibility(View.INVISIBLE);
							mLayoutTMember2.setVisibility(View.INVISIBLE);
							mLayoutTMember3.setVisibility(View.INVISIBLE);
							mLayoutTMember4.setVisibility(View.INVISIBLE);
							int memberSize = response1.list.size();
							if (memberSize >= 4) {
								// 第四项
								mLayoutTMember4.setVisibility(View.VISIBLE);
								mTvTMember4Name.setText(response1.list.get(3).real_name);
								mLayoutTMember4.setTag(response1.list.get(3).id);
								mTstandValues.put(response1.list.get(3).id, response1.list.get(3).t_stand);
								setTStandMemberT(mLayoutTMember4, Integer.valueOf(response1.list.get(3).t_stand));
							}
							if (memberSize >= 3) {
								// 第三项
								mLayoutTMember3.setVisibility(View.VISIBLE);
								mTvTMember3Name.setText(response1.list.get(2).real_name);
								mLayoutTMember3.setTag(response1.list.get(2).id);
								mTstandValues.put(response1.list.get(2).id, response1.list.get(2).t_stand);
								setTStandMemberT(mLayoutTMember3, Integer.valueOf(response1.list.get(2).t_stand));
							}
							if (memberSize >= 2) {
								// 第二项
								mLayoutTMember2.setVisibility(View.VISIBLE);
								mTvTMember2Name.setText(response1.list.get(1).real_name);
								mLayoutTMember2.setTag(response1.list.get(1).id);
								mTstandValues.put(response1.list.get(1).id, response1.list.get(1).t_stand);
								setTStandMemberT(mLayoutTMember2, Integer.valueOf(response1.list.get(1).t_stand));
							}
							if (memberSize >= 1) {
								// 第一项
								mLayoutTMember1.setVisibility(View.VISIBLE);
								mTvTMember1Name.setText(response1.list.get(0).real_name);
								mLayoutTMember1.setTag(response1.list.get(0).id);
								mTstandValues.put(response1.list.get(0).id, response1.list.get(0).t_stand);
								setTStandMemberT(mLayoutTMember1, Integer.valueOf(response1.list.get(0).t_stand));
							}
						} else {
							mIsRecord = "0";
						}

						mProgress.dismiss();

					}

					@Override
					public void onRequestFailed(String msg) {
						mIsRecord = "0";
						mProgress.dismiss();
						showMessage(msg);
					}
				});
	}

	/**
	 * Picks shape_border_t_black for tee value 1, shape_border_t_yellow for 2,
	 * shape_border_t_white for 4, shape_border_t_red for 5 and shape_border_t_blue for any other
	 * value, including 3, and applies it to the child tagged "sign".
	 */
	private void setTStandMemberT(View view, int t_stand) {
		int drawable = R.drawable.shape_border_t_blue;
		switch (t_stand) {
		case 1:
			drawable = R.drawable.shape_border_t_black;
			break;
		case 2:
			drawable = R.drawable.shape_border_t_yellow;
			break;
		case 4:
			drawable = R.drawable.shape_border_t_white;
			break;
		case 5:
			drawable = R.drawable.shape_border_t_red;
			break;
		}
		// The view must be a LinearLayout for this cast; the member layouts are.
		View sign = findViewWithTagRecursively((LinearLayout) view, "sign");
		if (sign != null) {
			sign.setBackgroundResource(drawable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies act: a new PK rule reloads the settings, while sort, prize or
		// notes replies reload the results page.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_ADD_PK) {
				requestData3();
			}
			if (requestCode == REQUEST_PRIZE || requestCode == REQUEST_SORT) {
				compititionJifenGV4.loadUrl(mChengjiUrl);
			}
		}
	}

	/**
	 * The rule_id parameter shadows the field, so the appointment id is sent as this.id. The
	 * server message is shown either way, and the row is removed only on code 1.
	 */
	private void delPkRule(String id, final LinearLayout view) {
		mProgress.show();
		GolfRequest request = new GolfRequest("m=appointment&a=del_rule", GolfRequest.Method.GET);
		request.setParam("mid", Constans.getUId(this));
		request.setParam("id", this.id);
		request.setParam("rule_id", id);
		GolfHttpClient.getInstance().sendRequest("http://api.teetime.example/index.php?", request,
				new GolfHttpClient.ResponseListener() {
					@Override
					public void onRequestCompleted(String response, String msg, int code) {
						mProgress.dismiss();
						showMessage(msg);
						if (code == 1) {
							mLayoutPkRules.removeView(view);
						}
					}

					@Override
					public void onRequestFailed(String msg) {
						mProgress.dismiss();
						showMessage(msg);
					}
				});
	}

	/**
	 * Opens the add-PK screen for this appointment; a RESULT_OK reply reloads the settings.
	 */
	@OnClick(R.id.button_add_pk)
	public void actionAddPk() {
		Intent intent = new Intent(this, AskFriendJifenAddPkActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, REQUEST_ADD_PK);
	}

	/**
	 * Asks the server to toggle live scoring; setting the shared msgWhat makes getBeanProperty
	 * parse a BaseBean, and mHandler flips open_live on success.
	 */
	private void requestLiveData() {
		url = "m=appointment&a=open_live";
		msgWhat = Constans.askOpenLiveMsgWhat;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("id", id));
		param.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, url, "get", param, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Fetches the scorecard through BaseThread with an explicit host; msgWhat must be set before
	 * start so getBeanProperty picks the scorecard parser.
	 */
	private void requestData() {
		url = "m=appointment&a=score";
		msgWhat = Constans.askFriendJifenShowMsgWhat;
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("id", id));
		param.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		baseThread = new BaseThread(mHandler, mProgress, "http://api.teetime.example/index.php?", url, "get", param,
				msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	/**
	 * Saves the score cell at param_position. The cell string must split into at least seven
	 * fields; its first four are kept and the last three replaced by param_1 to param_3, and the
	 * list is updated before the checks below, so new values show even when nothing is sent. The
	 * old string is kept to restore if the server rejects the save.
	 */
	public void submitData(final boolean alert) {
		if (listGV.size() <= param_position) {
			return;
		}

		String temp = listGV.get(param_position);
		final String[] ss = temp.split(";");

		if (ss.length < 7) {
			return;
		}

		final String oldtemp = ss[0] + ";" + ss[1] + ";" + ss[2] + ";" + ss[3] + ";" + ss[4] + ";" + ss[5] + ";"
				+ ss[6];

		// Rebuilding from seven fields drops any extra trailing field, such as the 99 appended by
		// showPopupJifen.
		String newtemp = ss[0] + ";" + ss[1] + ";" + ss[2] + ";" + ss[3] + ";" + param_1 + ";" + param_2 + ";"
				+ param_3;
		listGV.set(param_position, newtemp);

		// Nothing is sent until the sign id, hole and par are known and a stroke count has been
		// entered.
		if (param_id.equals("") || param_hole.equals("") || param_bzg.equals("")) {
			return;
		}

		if (param_1.equals("")) {
			return;
		}
		final GolfRequest request = new GolfRequest("m=appointment&a=save_score", GolfRequest.Method.POST);
		request.setParam("mid", Constans.getUId(this));
		request.setParam("sign_id", this.param_id);
		request.setParam("hole", this.param_hole);
		request.setParam("bzg", this.param_bzg);
		request.setParam("zong", this.param_1);
		request.setParam("tui", this.param_2);
		request.setParam("sqd", this.param_3);
		// Strokes more than two under par ask for confirmation first: with par 5, 2 strokes
		// prompts since 2 < 3, while 3 strokes posts at once. Both values must parse as integers.
		if (Integer.parseInt(param_1) < Integer.parseInt(param_bzg) - 2) {
			CustomView.showDialogSelect("您输入的成绩可能有误，是否确定输入？", AskFriendJifenActivity.this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							submitDataRequest(param_position, alert, oldtemp, request);
						}
					});
		} else {
			submitDataRequest(param_position, alert, oldtemp, request);
		}
	}

	/**
	 * Posts the score. Code 0 restores the old cell string, reopens that cell through rlMap and
	 * shows the server message; any other code parses the save counts, and when alert is set and
	 * score_nums equals score_records the user is offered the statistics tab.
	 */
	private void submitDataRequest(final int position, final boolean alert, final String oldtemp,
			GolfRequest request) {
		GolfHttpClient.getInstance().sendRequest("http://api.teetime.example/index.php?", request,
				new GolfHttpClient.ResponseListener() {
					@Override
					public void onRequestCompleted(String response, String msg, int code) {
						if (code == 0) {
							listGV.set(position, oldtemp);
							adapter.clickRlAction(rlMap.get(position), false);
							adapter.notifyDataSetChanged();
							CustomView.showDialog(msg, AskFriendJifenActivity.this);
						} else {
							AskScoreSaveResponse result = new Gson().fromJson(response,
									new TypeToken<AskScoreSaveResponse>() {
									}.getType());
							if (alert && result.score_nums == result.score_records) {
								CustomView.showDialogSelect("计分结束，翻看技术统计", AskFriendJifenActivity.this,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												compitition_jifen_tab_2.performClick();
											}
										});
							}
						}
					}

					@Override
					public void onRequestFailed(String msg) {
						CustomView.showDialog(msg, context);
					}
				});
	}

	/**
	 * Starts an ImageThread with these URLs; it reports to mHandler with what 806, which redraws
	 * the scorecard grid.
	 */
	private void requestImagesData(List<String> imageUrls) {
		new ImageThread(imageUrls, mHandler, 806).start();
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the screen; repeats from a held key go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void handleRightNavBtn() {
		// The right navigation button opens the four-item menu built in showPopupTopLive.
		showPopupTopLive();
	}

	/**
	 * Parses a BaseThread reply by the shared static msgWhat, so it matches whichever request last
	 * set it. A null reply gives null, which mHandler reports as a network failure, and an
	 * unlisted id falls back to BaseBean.
	 */
	@Override
	public BaseBean getBeanProperty(String msg) {
		if (msg == null) {
			return null;
		}
		switch (msgWhat) {
		case Constans.askFriendJifenShowMsgWhat:
			return AskFriendJifenShowBean.parseAskFriendJifenShowBean(msg);
		case Constans.askFriendJifenJsMsgWhat:
			return AskFriendJifenJsBean.parseAskFriendJifenJsBean(msg);
		case 308:
			return AskFriendSettingDetailBean.parseAskCoachDetailBean(msg);
		default:
			return BaseBean.parseBaseBean(msg);
		}
	}

	/**
	 * Shares a score page link built from the user id and appointment id, with the app icon as
	 * thumbnail, through the Umeng share panel listing three platforms; the null callback means
	 * share results are not reported back.
	 */
	private void weixinShare() {
		String url = String.format("%s%s%s", Constans.HOST + "m.php?", "m=score_share&a=appointment",
				String.format("&mid=%s&id=%s", Constans.getUId(this), id));

		UMImage image = new UMImage(this, R.mipmap.ic_launcher);

		UMWeb web = new UMWeb(url);
		web.setTitle("高尔夫成绩卡"); // 标题
		web.setThumb(image); // 缩略图

		new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.LINE).setCallback(null).open();
	}

	/**
	 * Shares the live scoring page for this appointment, without a thumbnail, through the same
	 * three-platform panel.
	 */
	private void scoreLive() {
		String url = String.format("%s%s%s", "http://wx.teetime.example/index.php?", "m=appointment_live&a=index",
				String.format("&id=%s", id));

		UMWeb web = new UMWeb(url);
		web.setTitle("高尔夫成绩直播"); // 标题

		new ShareAction(this).withMedia(web).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.LINE).setCallback(null).open();
	}

	/**
	 * Shows the score entry panel and appends an extra field, 99, to the cell string at
	 * param_position, then refreshes the grid and scrolls that cell to the top.
	 */
	public void showPopupJifen(final int position) {
		popupJifenView.show();
		String temp = listGV.get(param_position);
		String newtemp = temp + ";99";
		listGV.set(param_position, newtemp);
		adapter.notifyDataSetChanged();
		compititionJifenGV.smoothScrollToPositionFromTop(param_position, 0);
	}

	public void delAction(String action) {

	}

	public void closePopupJifen() {
		popWinJifen.dismiss();
	}

	/**
	 * Builds a four-item menu without icons; item 0 shares live scoring, 1 shares the score page,
	 * 2 opens ordering and 3 opens notes.
	 */
	public void showPopupTopLive() {
		List<Map<String, Object>> ma = new ArrayList<Map<String, Object>>();
		Map<String, Object> m1 = null;

		boolean hasicon = false;

		m1 = new HashMap<String, Object>();
		m1.put("hasicon", hasicon);
		m1.put("value", "成绩直播");
		ma.add(m1);

		m1 = new HashMap<String, Object>();
		m1.put("hasicon", hasicon);
		m1.put("value", "成绩分享");
		ma.add(m1);

		m1 = new HashMap<String, Object>();
		m1.put("hasicon", hasicon);
		m1.put("value", "顺序调整");
		ma.add(m1);

		m1 = new HashMap<String, Object>();
		m1.put("hasicon", hasicon);
		m1.put("value", "本局备注");
		ma.add(m1);

		PopupTopView3 popupView = new PopupTopView3(self, null, ma);
		popupView.setPopupTopViewInterface(new PopupTopView3.PopupTopViewInterface() {
			@Override
			public void handleItemClick(int which) {
				if (which == 0) {
					scoreLive();
				}
				if (which == 1) {
					weixinShare();
				}
				if (which == 2) {
					gotoAskSort();
				}
				if (which == 3) {
					toScoreNotes();
				}
			}
		});
		popWinTop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);

		// Giving the window a background lets outside touches dismiss it on older Android
		// versions.
		popWinTop.setBackgroundDrawable(new BitmapDrawable());
		popWinTop.setOutsideTouchable(true);
		popWinTop.setFocusable(true);

		// Drops below the right navigation button, 3 pixels lower.
		popWinTop.showAsDropDown(mNavLayout.getRightView(), 0, 3);
	}

	private void gotoAskSort() {
		Intent intent = new Intent(this, AskFriendJifenSortActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, REQUEST_SORT);
	}

	private void gotoAskPrize() {
		Intent intent = new Intent(this, AskFriendJifenPrizeActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, REQUEST_PRIZE);
	}

	/**
	 * Notes reuse REQUEST_PRIZE, so returning from them with RESULT_OK reloads the results page.
	 */
	private void toScoreNotes() {
		Intent intent = new Intent(this, AppointmentNotesActivity.class);
		intent.putExtra("id", id);
		startActivityForResult(intent, REQUEST_PRIZE);
	}

	/**
	 * Applies a key press from the score panel. value0 picks the field: 1 strokes, 2 putts, 4 or 5
	 * the mark; value1 is the new number, or -1 to add one and -2 to subtract one from the current
	 * value. Nothing happens until tv has been set.
	 */
	public void inputValue(final int value0, int value1) {
		if (tv == null) {
			return;
		}

		// With value0 2 the first branch sets 0 and the second replaces it, so putts "2" with -1
		// gives 3; a non-numeric current value gives 0.
		if (value1 == -1) {
			if (value0 == 1 && BaseUtils.isInteger(param_1)) {
				value1 = Integer.parseInt(param_1) + 1;
			} else {
				value1 = 0;
			}

			if (value0 == 2 && BaseUtils.isInteger(param_2)) {
				value1 = Integer.parseInt(param_2) + 1;
			}
		} else if (value1 == -2) {
			if (value0 == 1 && BaseUtils.isInteger(param_1)) {
				value1 = Integer.parseInt(param_1) - 1;
			} else {
				value1 = 0;
			}

			if (value0 == 2 && BaseUtils.isInteger(param_2)) {
				value1 = Integer.parseInt(param_2) - 1;
			}
		}

		if (value0 == 1) {
			param_1 = value1 + "";
			tv.setText(param_1);

			// Zero strokes also resets putts to 0 before the save.
			if (value1 == 0) {
				param_2 = 0 + "";
				tv1.setText(param_2);
			}

			submitData(true);
		}

		if (value0 == 2) {
			param_2 = value1 + "";
			tv1.setText(param_2);

			submitData(true);
		}

		// 4 stores mark "1", shown as a tick, and 5 stores "2", shown as a cross.
		if (value0 == 4 || value0 == 5) {
			if (value0 == 4) {
				param_3 = "1";
			}
			if (value0 == 5) {
				param_3 = "2";
			}
			if (param_3.equalsIgnoreCase("2")) {
				tv2.setText("✕");
			} else if (param_3.equalsIgnoreCase("1")) {
				tv2.setText("✓");
			} else {
				tv2.setText("");
			}

			// move on to the next cell after the current one, or submit if it is the last
			int key = param_position;
			// Sorted rlMap keys are scanned for the one after param_position: with keys [2, 3, 4]
			// and position 3 the next is 4; at 4, or at a position not in the map, key stays equal
			// and the cell is submitted instead.
			List<Integer> keys = new ArrayList<Integer>();
			keys.addAll(rlMap.keySet());
			Collections.sort(keys);
			boolean flag1 = false;
			for (int i = 0; i < keys.size(); i++) {
				int key1 = keys.get(i);

				if (flag1) {
					key = key1;
					break;
				}

				if (key1 == param_position)
					flag1 = true;
			}
			if (key == param_position) {
				submitData(true);
			} else {
				// Otherwise the next cell's layout goes to the adapter's clickRlAction with true,
				// and the grid is invalidated to redraw.
				adapter.clickRlAction(rlMap.get(key), true);
				compititionJifenGV.invalidate();
			}
		}
	}

	/**
	 * Index into listGV of the cell being edited.
	 */
	public int param_position = 0;
	/**
	 * Grid position to that cell's layout; used to find the next cell and to reopen a cell after a
	 * rejected save.
	 */
	public Map<Integer, RelativeLayout> rlMap = new HashMap<Integer, RelativeLayout>();

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Clears both hole-style buttons to the plain look, then highlights the one matching the
		// checked box and records match_types 1, 2 or 3; the rod box highlights neither.
		askFriendDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.write_bg);
		askFriendDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
		askFriendDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.write_bg);
		askFriendDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
		switch (buttonView.getId()) {
		case R.id.askFriendDetailSettingStyleRodCB:
			match_types = 1;
			break;
		case R.id.askFriendDetailSettingStyleHoleCBFour:
			askFriendDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.green_button);
			askFriendDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.white));
			match_types = 2;
			break;
		case R.id.askFriendDetailSettingStyleHoleCBTwo:
			askFriendDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.green_button);
			askFriendDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.white));
			match_types = 3;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Saves the settings panel: hole count, the order slots and each member's tee value.
		mProgress.show();

		final GolfRequest request = new GolfRequest("m=appointment&a=pk_setting", GolfRequest.Method.POST);
		request.setParam("mid", Constans.getUId(this));
		request.setParam("id", id);
		request.setParam("holes", "" + holessubmit);

		// Joins slot A and each later visible, non-null slot with commas: slots A and C give
		// "A,C", sent as fairway_order[0] and fairway_order[1].
		StringBuilder sb = new StringBuilder();
		if (spinnerOrderValueA != null) {
			sb.append(spinnerOrderValueA);
		}

		if (spinnerOrderValueB != null && tvOrderB.getVisibility() == View.VISIBLE) {
			sb.append(",").append(spinnerOrderValueB);
		}
		if (spinnerOrderValueC != null && tvOrderC.getVisibility() == View.VISIBLE) {
			sb.append(",").append(spinnerOrderValueC);
		}
		if (spinnerOrderValueD != null && tvOrderD.getVisibility() == View.VISIBLE) {
			sb.append(",").append(spinnerOrderValueD);
		}

		String[] ss = sb.toString().split(",");
		int index = 0;
		for (String s : ss) {
			request.setParam("fairway_order[" + index + "] ", s);
			index++;
		}
		for (Map.Entry<String, String> entry : mTstandValues.entrySet()) {
			request.setParam("t_stand[" + entry.getKey() + "]", entry.getValue());
		}
		// When scores exist and the joined order differs from the loaded one, the user must
		// confirm that earlier scores will be cleared; mIsRecord must be non-null here, so the
		// settings must have loaded first.
		if (mIsRecord.equals("1") && !sb.toString().equals(fairway_order)) {
			CustomView.showDialogSelect("您修改了球道顺序,之前计分将会被清空,确定要执行这些操作吗?", AskFriendJifenActivity.this,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							requestSettingSave(request);
						}
					});
		} else {
			requestSettingSave(request);
		}
	}

	/**
	 * On success switches to the scorecard tab, which reloads scores because the settings tab was
	 * selected, and refreshes the statistics if they were loaded before; failures show a message.
	 */
	private void requestSettingSave(GolfRequest request) {
		GolfHttpClient.getInstance().sendRequest("http://api.teetime.example/index.php?", request,
				new GolfHttpClient.ResponseListener() {
					@Override
					public void onRequestCompleted(String response, String msg, int code) {
						mProgress.dismiss();
						if (code == 1) {
							// 调转至评分界面
							compitition_jifen_tab_1.performClick();
							if (actionflag) {
								requestData2();
							}
						} else {
							CustomView.showDialog(msg, context);
						}
					}

					@Override
					public void onRequestFailed(String msg) {
						mProgress.dismiss();
						CustomView.showDialog("您的网络不给力！", context);
					}
				});
	}

	/**
	 * Opens a list popup under the picker for the given type. Type 0 lists hole counts sized from
	 * the hole picker; types 1 to 4 list fairway orders sized from slot A. Height is one picker
	 * height per item, so 9 items at 40 pixels give 360.
	 */
	private void handlePopupView(int type) {
		PopupList2View popView;
		int popWdith, itemHeight, popHeight;
		if (type == 0) {
			popView = new PopupList2View(this, null, mHoles, type);
			popWdith = tvHoleSp.getMeasuredWidth();
			itemHeight = tvHoleSp.getMeasuredHeight();
			popHeight = itemHeight * mHoles.size();
		} else {
			popView = new PopupList2View(this, null, mOrders, type);
			popWdith = tvOrderA.getMeasuredWidth();
			itemHeight = tvOrderA.getMeasuredHeight();
			popHeight = itemHeight * mOrders.size();
		}
		popView.setPopupListViewInterface(this);
		popWin = new PopupWindow(popView, popWdith, popHeight, false);

		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setFocusable(true);

		View view = null;
		switch (type) {
		case 0:
			view = tvHoleSp;
			break;
		case 1:
			view = tvOrderA;
			break;
		case 2:
			view = tvOrderB;
			break;
		case 3:
			view = tvOrderC;
			break;
		case 4:
			view = tvOrderD;
			break;
		default:
			break;
		}
		int[] pos = new int[2];
		// Placed at the picker's screen position plus one item height, so it starts just below the
		// picker; type must be 0 to 4 or view stays null.
		view.getLocationOnScreen(pos);
		popWin.showAtLocation(view, Gravity.NO_GRAVITY, pos[0], pos[1] + itemHeight);
	}

	@Override
	public void onPopupListViewItemClicked(int type, int position) {
		// Closes the popup and stores the picked entry by type; a hole-count pick at position 2
		// sets holessubmit to 3, and mySpinnerSet then shows three slots.
		popWin.dismiss();
		if (type == 0) {
			spinnerValue = mHoles.get(position);
			tvHoleSp.setText(spinnerValue);
			holessubmit = position + 1;
			mySpinnerSet();
		} else if (type == 1) {
			spinnerOrderValueA = mOrders.get(position);
			tvOrderA.setText(spinnerOrderValueA);
		} else if (type == 2) {
			spinnerOrderValueB = mOrders.get(position);
			tvOrderB.setText(spinnerOrderValueB);
		} else if (type == 3) {
			spinnerOrderValueC = mOrders.get(position);
			tvOrderC.setText(spinnerOrderValueC);
		} else if (type == 4) {
			spinnerOrderValueD = mOrders.get(position);
			tvOrderD.setText(spinnerOrderValueD);
		}
	}

	@OnClick({ R.id.layout_t_member1, R.id.layout_t_member2, R.id.layout_t_member3, R.id.layout_t_member4 })
	public void onTStandClicked(final View view) {
		View layout = getLayoutInflater().inflate(R.layout.layout_t_stand_selector, null);
		View layout1 = layout.findViewById(R.id.layout_t_stand1);
		View layout2 = layout.findViewById(R.id.layout_t_stand2);
		View layout3 = layout.findViewById(R.id.layout_t_stand3);
		View layout4 = layout.findViewById(R.id.layout_t_stand4);
		View layout5 = layout.findViewById(R.id.layout_t_stand5);
		// A focusable window, so it takes touches and an outside press closes it.
		final PopupWindow popupWin = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWin.setBackgroundDrawable(new BitmapDrawable());
		popupWin.setOutsideTouchable(true);

		// Shown 20 pixels higher than a plain drop-down below the member layout.
		popupWin.showAsDropDown(view, 0, -20);

		layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTstandValues.put((String) view.getTag(), String.valueOf(1));
				setTStandMemberT(view, 1);
				popupWin.dismiss();
			}
		});

		layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTstandValues.put((String) view.getTag(), String.valueOf(2));
				setTStandMemberT(view, 2);
				popupWin.dismiss();
			}
		});

		layout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTstandValues.put((String) view.getTag(), String.valueOf(3));
				setTStandMemberT(view, 3);
				popupWin.dismiss();
			}
		});

		layout4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTstandValues.put((String) view.getTag(), String.valueOf(4));
				setTStandMemberT(view, 4);
				popupWin.dismiss();
			}
		});

		layout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTstandValues.put((String) view.getTag(), String.valueOf(5));
				setTStandMemberT(view, 5);
				popupWin.dismiss();
			}
		});

	}

}
