/*
 * Shows the score grid and the statistics grid for one match group behind two tabs, and lets the
 * user enter, save, share and lock scores. Each request runs on a BaseThread and stores its
 * message tag in threadWhat. getBeanProperty, called back on that worker thread, uses the tag to
 * choose a parser, and the parsed bean reaches mHandler on the UI thread, which fills the lists
 * behind the grids. The score grid loads in onCreate; the statistics load the first time tab 2 is
 * opened. The selected cell lives in the public param_ fields, which inputValue changes and
 * submitData writes back and posts. Leaving through back or the left nav button saves first and
 * may offer to lock the scores.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionJifenJsBean;
import com.calnedor.mc_golf.bean.CompititionJifenJsBean.CompititionJifenJsHalf;
import com.calnedor.mc_golf.bean.CompititionJifenJsBean.CompititionJifenJsUserBean;
import com.calnedor.mc_golf.bean.CompititionJifenShowBean;
import com.calnedor.mc_golf.bean.CompititionJifenShowBean.CompititionJifenUserBean;
import com.calnedor.mc_golf.bean.CompititionJifenShowBean.CompititionJifenUserParBean;
import com.calnedor.mc_golf.bean.CompititionJifenShowBean.CompititionJifenfairwayBean;
import com.calnedor.mc_golf.bean.SavescoreBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView2;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as its own nav-button listener and as the parse callback for every BaseThread it starts.
 */
public class CompititionJifenActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,UploadThread.ImageThreadBeanListener{
	// 请求URL
	private static String url;
	// 自定义消息标识
	private static int msgWhat;
	// Message tag of each request thread, read back when its reply is parsed
	private final Map<Thread, Integer> threadWhat = Collections.synchronizedMap(new HashMap<Thread, Integer>());
	private BaseThread baseThread;
	private Context context;
	private MyProgressDialog mProgress;
	private CompititionJifenActivity self;
	private GridView compititionJifenTitleGV;
	private GridView compititionJifenGV;
	private GridView compititionJifenGV2;
	
	private RelativeLayout compitition_jifen_tab_1;
	private ImageView compitition_jifen_tab_img1;
	private TextView compitition_jifen_tab_tv1;
	
	private RelativeLayout compitition_jifen_tab_2;
	private ImageView compitition_jifen_tab_img2;
	private TextView compitition_jifen_tab_tv2;
	private PopupWindow popWinTop;
	private PopupWindow popWinJifen;
	
	/**
	 * Entry-panel views for total strokes and putts, assigned from outside; inputValue does
	 * nothing while tv is null.
	 */
	public TextView tv,tv1;
	public String m_str="";
	private CompititionJifenTitleAdapter titleadapter;
	private CompititionJifenAdapter adapter;
	private CompititionJifen2Adapter adapter2;
	/**
	 * Header cells of the score grid: "Hole", the par label, then one player name per column.
	 */
	private List<String> titlelistGV=new ArrayList<String>();
	/**
	 * Score grid cells in row-major order: for each hole, the hole key, the par, then one
	 * "name;id;holeKey;par;total;putts" string per player, optionally followed by ";99" from
	 * showPopupJifen.
	 */
	private List<String> listGV=new ArrayList<String>();
	/**
	 * Statistics cells in row-major order: a row label first, then one value per player.
	 */
	private List<String> listGV2=new ArrayList<String>();
	private String match_id;
	private String group_id;
	private UMSocialService mController;
	/**
	 * The selected cell: player name, player id, hole, par, total strokes (param_1) and putts
	 * (param_2); submitData sends them as mid, hole, bzg, zong and tui.
	 */
	public String param_name="",param_id="",param_hole="",param_bzg="",param_1="",param_2="";
	/**
	 * Decides which grids are visible and whether leaving may offer to lock.
	 */
	private String gol_type="1";//1杆数2计杆
	/**
	 * Set once any statistics reply is parsed, so switching back to tab 2 does not request the
	 * statistics again.
	 */
	private boolean actionflag=false;
	/**
	 * Set by a save reply that reports score_records >= score_nums and never cleared here.
	 */
	private boolean enable_lock=false;
	/**
	 * Set by submitData only when a save request is actually sent.
	 */
	private boolean action_finish=false;
	/**
	 * submitData resets it; a successful save reply locks or finishes only while it is true.
	 */
	private boolean click_finish=false;
	/**
	 * From the scorecard reply; "1" keeps the entry panel hidden.
	 */
	public String is_lock="0";
	/**
	 * Starts as "1", so leaving from tab 2 offers no lock until a statistics reply sets it to "0".
	 */
	private String js_is_lock="1";
	private String js_enable_lock="0";
	private PopupJifenView popupJifenView;
	/**
	 * Index in listGV of the selected player cell.
	 */
	public int param_position=0;
	/**
	 * Maps listGV positions to their cell layouts; inputValue walks the sorted keys to find the
	 * next cell.
	 */
	public Map<Integer, RelativeLayout> rlMap=new HashMap<Integer, RelativeLayout>();
	// Handler,用来接收消息来更新UI
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed on every message, image refreshes included, because each request shows
				// it.
				mProgress.dismiss();
				switch (msg.what) {
				case 226:// 计分卡请求成功
				{
					CompititionJifenShowBean titlebean = (CompititionJifenShowBean)msg.obj;
					// A null bean or a non-numeric code is reported as a network failure.
					if (titlebean != null && BaseUtils.isInteger(titlebean.code)) {
						if (Integer.valueOf(titlebean.code) == 1) {
							is_lock=titlebean.getIs_lock();
							if(is_lock!=null && is_lock.equals("1")){
								popupJifenView.hidden();
							}else{
								popupJifenView.show();
							}
							List<CompititionJifenfairwayBean> list = titlebean
									.getFairwayList();
							List<CompititionJifenUserBean> listGVUser = titlebean.getUserList();
							
							// The adapters wrap the same list objects that are filled below, so
							// the notify calls at the end show the new cells. Columns are players
							// + 2: with 3 players that gives 5 columns, and 18 holes give 90
							// cells.
							titleadapter=new CompititionJifenTitleAdapter(self, titlelistGV, listGVUser.size()+2);
							compititionJifenTitleGV.setAdapter(titleadapter);
							compititionJifenTitleGV.setNumColumns(listGVUser.size()+2);
							adapter=new CompititionJifenAdapter(self, listGV, listGVUser.size()+2);
							compititionJifenGV.setAdapter(adapter);
							compititionJifenGV.setNumColumns(listGVUser.size()+2);
							titlelistGV.add("Hole");
							titlelistGV.add("标准杆");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenUserBean user = listGVUser.get(i);
								titlelistGV.add(user.getReal_name());
							}
							
							for(int m=0;m<list.size();m++){
								CompititionJifenfairwayBean fairway = list.get(m);
								listGV.add(fairway.getKey());
								listGV.add(fairway.getValue());
								for(int i=0;i<listGVUser.size();i++){
									CompititionJifenUserBean user = listGVUser.get(i);
									List<CompititionJifenUserParBean> listPar = user.getParList();
									// Each player's par list is read by the hole's index, so it
									// must be at least as long as the fairway list and in the same
									// order.
									CompititionJifenUserParBean par=listPar.get(m);
									// Six fields joined by ';'. submitData keeps the first four
									// and replaces the last two.
									listGV.add(user.getReal_name()+";"+user.getId()+";"+par.getKey()+";"+fairway.getValue()+";"+par.getZong()+";"+par.getTui());
								}
							}
							adapter.notifyDataSetChanged();
							titleadapter.notifyDataSetChanged();
						} else {
							CustomView.showDialog(titlebean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					}
					break;
				case 227:// 统计数据请求成功
				{
					CompititionJifenJsBean titlebean = (CompititionJifenJsBean)msg.obj;
					if (titlebean != null && BaseUtils.isInteger(titlebean.code)) {
						actionflag=true;//已请求数据
						if (Integer.valueOf(titlebean.code) == 1) {
							js_is_lock=titlebean.getIs_lock();
							
							// Locking is allowed once every expected score is recorded; for
							// example, 72 records against 72 expected gives "1". Both values must
							// parse as integers.
							if(Integer.parseInt(titlebean.getScore_records())>=Integer.parseInt(titlebean.getScore_nums())){
								js_enable_lock="1";
							}else{
								js_enable_lock="0";
							}
							
							List<CompititionJifenJsUserBean> listGVUser= titlebean
									.getUserList();
							// Columns are players + 1 because the first column holds the row
							// labels.
							adapter2=new CompititionJifen2Adapter(self, listGV2, listGVUser.size()+1);
							compititionJifenGV2.setAdapter(adapter2);
							compititionJifenGV2.setNumColumns(listGVUser.size()+1);
							listGV2.add("成员");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getReal_name());
							}
							// Half-round row keys come from the first player. Each other player
							// adds one cell per matching key, so every player needs each key
							// exactly once for the rows to stay aligned.
							if(listGVUser.size()>0){
								CompititionJifenJsUserBean user = listGVUser.get(0);
								List<CompititionJifenJsHalf> listHalf = user.getHalfList();
								for(int j=0;j<listHalf.size();j++){
									CompititionJifenJsHalf half=listHalf.get(j);
									String key=half.getKey();
									listGV2.add("半场 "+key);
									for(int i=0;i<listGVUser.size();i++){
										CompititionJifenJsUserBean user1 = listGVUser.get(i);
										List<CompititionJifenJsHalf> listHalf1 = user1.getHalfList();
										for(int n=0;n<listHalf1.size();n++){
											CompititionJifenJsHalf half1=listHalf1.get(n);
											if(key.equals(half1.getKey())){
												listGV2.add(half1.getValue());
											}
										}
									}
								}
							}
							
							listGV2.add("总杆");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getZg());
							}
							listGV2.add("老鹰");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getLy());
							}
							listGV2.add("小鸟");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getXn());
							}
							listGV2.add("Par");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getPar());
							}
							listGV2.add("柏忌");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getBj());
							}
							listGV2.add("双柏忌");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getSbj());
							}
							listGV2.add("+3或更差");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getThree());
							}
							listGV2.add("标On率(%)");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								// Converts a fraction to a rounded percentage, for example 0.456
								// becomes 46.
								listGV2.add((Math.round(Double.parseDouble(user.getSgl())*100))+"");
							}
							listGV2.add("推杆数");
							for(int i=0;i<listGVUser.size();i++){
								CompititionJifenJsUserBean user = listGVUser.get(i);
								listGV2.add(user.getTg());
							}
							adapter2.notifyDataSetChanged();
						} else {
							CustomView.showDialog(titlebean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					}
					break;
				case 220:// 录入提交请求成功
				{
					SavescoreBean titlebean = (SavescoreBean)msg.obj;
					if (titlebean != null ) {
						// code must be numeric here, because the null check does not cover it.
						if (Integer.valueOf(titlebean.code) == 1) {
							// enable_lock only ever turns on; a later reply with fewer records
							// does not turn it off.
							if(Integer.parseInt(titlebean.getScore_records())>=Integer.parseInt(titlebean.getScore_nums())){
								enable_lock=true;
							}
							if(click_finish){
								if(enable_lock){
									actionLock();
								}else{
									finish();
								}
							}
						} else {
							CustomView.showDialog(titlebean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					}
					break;
				case 240:// 成绩锁定提交请求成功
				{
					BaseBean titlebean = (BaseBean)msg.obj;
					if (titlebean != null ) {
						// The lock succeeded, so the screen closes after the toast.
						if (Integer.valueOf(titlebean.code) == 1) {
							Toast.makeText(context, titlebean.msg, Toast.LENGTH_SHORT).show();
							finish();
						} else {
							CustomView.showDialog(titlebean.msg, context);
						}
					} else {
						CustomView.showDialog("您的网络不给力！", context);
					}
					}
					break;
				case 219:// 操作结果提示
				{
					BaseBean basebean=(BaseBean)msg.obj;
					if(basebean!=null){
						if (Integer.valueOf(basebean.code) == 1) {
							Toast.makeText(context, basebean.msg, Toast.LENGTH_SHORT).show();
						} else {
							CustomView.showDialog(basebean.msg, context);
						}
					}else{
						CustomView.showDialog("您的网络不给力！", context);
					}
					}
					break;
				case 806: // 图片线程回调
					// An image thread finished, so the score grid redraws with the loaded images.
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};

		@Override
		public void handleRightNavBtn() {
			showPopupTop();
		}

		@Override
		public void handleNavTitle() {
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_compitition_jifen);
			// Created before any request, because the handler dismisses it on each reply.
			mProgress = new MyProgressDialog(this);
			context = this;
			// self must be set before prepareViewBottom and the handler build views and adapters
			// with it.
			self = this;
			
			match_id = getIntent().getStringExtra("match_id");
			group_id = getIntent().getStringExtra("group_id");
			// The views must exist before requestData, whose reply fills the grids; match_id and
			// group_id must be read before it is called.
			prepareView();
			prepareViewBottom();
			requestData();
			
			
			// Sets up the social share service used by the share menu item: drops two platforms
			// and registers WeChat, WeChat Moments, QQ and QZone handlers.
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	        mController.setShareContent("57高尔夫");
	        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN);
	     // 微信
			String appID = "YOUR_WEIXIN_APP_ID";
			String appSecret = "YOUR_WEIXIN_APP_SECRET";
			UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
			wxHandler.addToSocialSDK();
			// 支持微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			
			// 添加QQ支持
					UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
							"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
					qqSsoHandler.addToSocialSDK();

					// 添加QQ空间分享
					QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
							"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
					qZoneSsoHandler.addToSocialSDK();
			
		}
		/**
		 * Adds the score entry panel under the grids, hidden until a scorecard reply reports the
		 * card unlocked.
		 */
		private void prepareViewBottom() {
			LinearLayout compitition_jifen_ll=(LinearLayout)findViewById(R.id.compitition_jifen_ll);
			popupJifenView = new PopupJifenView(self, null);
			compitition_jifen_ll.addView(popupJifenView);
			
			popupJifenView.hidden();
		}
		/**
		 * Wires the nav bar and the two tabs. Tab 1 shows the title and score grids, tab 2 shows
		 * the statistics grid.
		 */
		private void prepareView() {
			mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenNavLayout);
			mNavLayout.setNavTitle("计分卡"); // 设置标题
			mNavLayout.hideNavBtn(false, true); // 设置左右导航按钮的显示状态
			mNavLayout.setLeftNavBtn(R.drawable.nav_back); // 设置左侧按钮背景
			mNavLayout.setRightNavBtn(R.drawable.nav_more); // 设置右侧按钮背景
			mNavLayout.setNavButtonClickListener(this); // 设置NavBar点击事件监听
			compititionJifenTitleGV=(GridView)findViewById(R.id.compititionJifenTitleGV);
			compititionJifenGV=(GridView)findViewById(R.id.compititionJifenGV);
			compititionJifenGV2=(GridView)findViewById(R.id.compititionJifenGV2);
			compitition_jifen_tab_1=(RelativeLayout)findViewById(R.id.compitition_jifen_tab_1);
			compitition_jifen_tab_img1=(ImageView)findViewById(R.id.compitition_jifen_tab_img1);
			compitition_jifen_tab_tv1=(TextView)findViewById(R.id.compitition_jifen_tab_tv1);
			
			compitition_jifen_tab_2=(RelativeLayout)findViewById(R.id.compitition_jifen_tab_2);
			compitition_jifen_tab_img2=(ImageView)findViewById(R.id.compitition_jifen_tab_img2);
			compitition_jifen_tab_tv2=(TextView)findViewById(R.id.compitition_jifen_tab_tv2);
			
			
			compitition_jifen_tab_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Acts only when switching from tab 2; tapping the tab that is already active
					// does nothing.
					if(gol_type.equals("2")){
						compitition_jifen_tab_img1.setImageResource(R.drawable.share_tools_statistics_active);
						compitition_jifen_tab_tv1.setTextColor(getResources().getColor(R.color.dark_green));
						compitition_jifen_tab_img2.setImageResource(R.drawable.share_tools_text);
						compitition_jifen_tab_tv2.setTextColor(getResources().getColor(R.color.gray_text));
						
						compititionJifenTitleGV.setVisibility(View.VISIBLE);
						compititionJifenGV.setVisibility(View.VISIBLE);
						compititionJifenGV2.setVisibility(View.GONE);
						gol_type="1";
					}
				}
			});
			compitition_jifen_tab_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(gol_type.equals("1")){
						compitition_jifen_tab_img1.setImageResource(R.drawable.share_tools_statistics);
						compitition_jifen_tab_tv1.setTextColor(getResources().getColor(R.color.gray_text));
						compitition_jifen_tab_img2.setImageResource(R.drawable.share_tools_text_active);
						compitition_jifen_tab_tv2.setTextColor(getResources().getColor(R.color.dark_green));
						
						compititionJifenTitleGV.setVisibility(View.GONE);
						compititionJifenGV.setVisibility(View.GONE);
						compititionJifenGV2.setVisibility(View.VISIBLE);
						gol_type="2";
						// Requested only once; later visits reuse the grid that is already filled.
						if(!actionflag){
							requestData2();
						}
					}
				}
			});
		}
		/**
		 * GET for the group's statistics, answered with tag 227.
		 */
		private void requestData2(){
			// 请求URL
			url = "m=match&a=datatj";
			// 自定义消息标识
			msgWhat = 227;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("match_id", match_id));
			pairsList.add(new BasicNameValuePair("mid", Constans
					.getUId(context)));
			pairsList.add(new BasicNameValuePair("group_id", group_id));
			baseThread = new BaseThread(mHandler, mProgress, url,
					"get", pairsList, msgWhat,true);
			// Registered before start so getBeanProperty on that thread finds its own tag, even if
			// a later request has since changed the static msgWhat.
			threadWhat.put(baseThread, msgWhat);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
		/**
		 * GET for the group's scorecard, answered with tag 226.
		 */
		private void requestData(){
			// 请求URL
			url = "m=match&a=score";
			// 自定义消息标识
			msgWhat = 226;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("match_id", match_id));
			pairsList.add(new BasicNameValuePair("mid", Constans
					.getUId(context)));
			pairsList.add(new BasicNameValuePair("group_id", group_id));
			baseThread = new BaseThread(mHandler, mProgress, url,
					"get", pairsList, msgWhat,true);
			threadWhat.put(baseThread, msgWhat);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
		/**
		 * GET that locks the group's scores; tag 240 is parsed as a plain BaseBean by the default
		 * branch.
		 */
		private void lockData(){
			// 请求URL
			url = "m=match&a=lock_score";
			// 自定义消息标识
			msgWhat = 240;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("mid", Constans
					.getUId(context)));
			pairsList.add(new BasicNameValuePair("group_id", group_id));
			baseThread = new BaseThread(mHandler, mProgress, url,
					"get", pairsList, msgWhat,true);
			threadWhat.put(baseThread, msgWhat);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
		
		/**
		 * First rewrites the selected cell from param_1 and param_2, which also drops a ";99"
		 * marker. For example, "name;7;3;4;5;2;99" with param_1 "6" and param_2 "" becomes
		 * "name;7;3;4;6;". It posts only when id, hole, par and total are all non-empty; putts may
		 * be empty. When listGV is empty, nothing happens.
		 */
		public void submitData(){
			action_finish=false;
			click_finish=false;
			if(listGV.size()>param_position){
				String temps[]=listGV.get(param_position).split(";");
				if(temps.length>=4){
					String temp=temps[0]+";"+temps[1]+";"+temps[2]+";"+temps[3]+";"+param_1+";"+param_2;
					listGV.set(param_position, temp);
					if(!param_id.equals("") && !param_hole.equals("") && !param_bzg.equals("") && !param_1.equals("")){
						action_finish=true;
						// 请求URL
						url = "m=match&a=savescore";
						// 自定义消息标识
						msgWhat = 220;
						List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
						pairsList.add(new BasicNameValuePair("mid", param_id));
						pairsList.add(new BasicNameValuePair("hole", param_hole));
						pairsList.add(new BasicNameValuePair("bzg", param_bzg));
						pairsList.add(new BasicNameValuePair("zong", param_1));
						pairsList.add(new BasicNameValuePair("tui", param_2));
						pairsList.add(new BasicNameValuePair("group_id", group_id));
						baseThread = new BaseThread(mHandler, mProgress, url,
								"post", pairsList, msgWhat,true);
						threadWhat.put(baseThread, msgWhat);
						baseThread.setThreadBeanListener(this);
						baseThread.start();
					}
				}
			}
		}
		/**
		 * Loads the images on a separate thread, which reports back with tag 806.
		 */
		private void requestImagesData(List<String> imageUrls){
			ImageThread imageThread=new ImageThread(imageUrls, mHandler, 806);
			imageThread.start();
		}
		/**
		 * Confirmation dialog: yes sends the lock request, and the screen closes when its reply
		 * succeeds; no closes the screen without locking.
		 */
		private void actionLock(){
			CustomView.showDialogSelect("成绩确定核对无误？", context, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg) {
					lockData();
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg) {
					dialog.dismiss();
					finish();
				}
			});
		}
		@Override
		public void handleLeftNavBtn() {
			submitData();
			if(gol_type.equals("2")){
				if(js_is_lock.equals("0") && js_enable_lock.equals("1")){
					actionLock();
				}else{
					finish();
				}
			}else{
				finish();
			}
			
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Acts only on the first back event, so holding the key does not save repeatedly;
			// returning true consumes the key.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				submitData();
				if(gol_type.equals("2")){
					if(js_is_lock.equals("0") && js_enable_lock.equals("1")){
						actionLock();
					}else{
						finish();
					}
				}else{
					finish();
				}
				
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		@Override
		public BaseBean getBeanProperty(String content) {
			if (content == null)
				return null;
			BaseBean bean = null;
			Integer what = threadWhat.remove(Thread.currentThread());
			switch (what != null ? what : msgWhat) {
			case 226:
				bean = CompititionJifenShowBean
						.parseCompititionJifenShowBean(content);
				break;
			case 227:
				bean = CompititionJifenJsBean
				.parseCompititionJifenJsBean(content);
				break;
			case 220:
				bean = SavescoreBean
				.parseSavescoreBean(content);
				break;
			default:
				bean = BaseBean.parseBaseBean(content);
				break;
			}
			return bean;
		}

		public void delAction(String detailid){
		}
		
		private int popJifenHeight=360;
		/**
		 * Marks the selected cell with ";99" so the adapter can redraw it, scrolls it to the top
		 * and shows the entry panel; submitData removes the marker.
		 */
		public void showPopupJifen(int position_height){
			String temp=listGV.get(param_position);
			temp=temp+";99";
			listGV.set(param_position, temp);
			adapter.notifyDataSetChanged();
            // 平滑滚动到选中位置
            compititionJifenGV.smoothScrollToPositionFromTop(param_position, 0);
            popupJifenView.show();
		}
		public void closePopupJifen(){
			popWinJifen.dismiss();
		}
		/**
		 * Menu with two items: index 0 saves the current cell, index 1 shares it.
		 */
		public void showPopupTop(){
			List<Map<String, Object>> mPopupList=new ArrayList<Map<String, Object>>();
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("hasicon", false);
			map.put("value", "保存");
			mPopupList.add(map);
			Map<String, Object> map1=new HashMap<String, Object>();
			map1.put("hasicon", false);
			map1.put("value", "分享");
			mPopupList.add(map1);
			PopupTopView2 view=new PopupTopView2(self, null, mPopupList);
			view.setPopupTopViewInterface(new PopupTopView2.PopupTopViewInterface() {
				@Override
				public void handleItemClick(int index) {
					if(index==0){
						submitData();
					}
					if(index==1){
						// Sharing needs a selected cell and a total; the text reads as player
						// name, hole, par and total.
						if(!param_id.equals("") && !param_hole.equals("") && !param_bzg.equals("")){
							if(param_1.equals("")){
								CustomView.showDialog("总杆不能为空！", context);
							}else{
								String content=param_name+":"+param_hole+"/"+param_bzg+"标准杆/"+param_1+"总杆";
								mController.setShareContent(content);
								mController.openShare(self, false);
							}
						}else{
							CustomView.showDialog("请选择球洞位置！", context);
						}
					}
				}
			});
			popWinTop=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			// Gives the popup a background drawable so that touching outside closes it.
			popWinTop.setBackgroundDrawable(new BitmapDrawable());
			popWinTop.setOutsideTouchable(true);
			popWinTop.setFocusable(true);
			// Drops below the right nav button, 3 pixels down.
			popWinTop.showAsDropDown(mNavLayout.getRightView(), 0, 3);
		}
		/**
		 * action 1 sets total strokes and 2 sets putts. value -1 or -2 steps the current value up
		 * or down, and a non-integer current value gives 0. For example, param_1 "4" with -1 gives
		 * 5, and "" gives 0. Nothing clamps the result, so stepping down from 0 gives -1.
		 */
		public void inputValue(int action,int value){
			if(tv!=null){
				// -1加一，-2减一
				if(value==-1){
					value=0;
					if(action==1 && BaseUtils.isInteger(param_1)){
						value=Integer.parseInt(param_1)+1;
					}
					if(action==2 && BaseUtils.isInteger(param_2)){
						value=Integer.parseInt(param_2)+1;
					}
				}else if(value==-2){
					value=0;
					if(action==1 && BaseUtils.isInteger(param_1)){
						value=Integer.parseInt(param_1)-1;
					}
					if(action==2 && BaseUtils.isInteger(param_2)){
						value=Integer.parseInt(param_2)-1;
					}
				}
				if(action==1){
					param_1=""+value;
					System.out.println(tv.getText().toString());
					tv.setText(param_1);
					System.out.println(tv.getText().toString());
				}
				if(action==2){
					// Setting putts moves the selection to the next larger key in rlMap. For
					// example, with keys 2, 3, 4, 7, 8 and position 4, it moves to 7. At the last
					// key, or when the position is not a key, the selection stays.
					param_2=""+value;
					tv1.setText(param_2);
					// 推杆录入后跳到下一个格子
					int param_next=param_position;
					boolean param_flag=false;
					List<Integer> keyList=new ArrayList<Integer>(rlMap.keySet());
					Collections.sort(keyList);
					for(int i=0;i<keyList.size();i++){
						int key=keyList.get(i);
						if(param_flag){
							param_next=key;
							break;
						}
						if(key==param_position){
							param_flag=true;
						}
					}
					if(param_next!=param_position){
						adapter.clickRlAction(rlMap.get(param_next));
					}
				}
			}
		}}
