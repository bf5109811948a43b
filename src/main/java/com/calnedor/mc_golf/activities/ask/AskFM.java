/*
 * Shows one of three paged lists on a single screen: appointments ("约球友"), courses ("预约球场") and
 * coaches ("预约教练"), chosen from a popup under the title, plus a city button, a keyword and type
 * search for appointments, and actions on each appointment. requestData builds the query for the
 * current mode, stores the endpoint and message code in static fields and starts a BaseThread
 * whose reply reaches mHandler. The handler appends rows to that mode's list, notifies its
 * adapter, starts ImageThreads for row pictures and banner ads, and turns pull-to-load off at the
 * last page. Each mode keeps its own page number and list, and a refresh, a city change or a
 * search result sets the page back to 1 and empties the list before fetching again. Results from
 * launched activities and EventBus events (registered in onCreate, unregistered in onDestroy)
 * reload the appointment list or update the bean last opened for scoring.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.MyApplication;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.common.CitySelectActivity;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.bean.AskCoachListBean;
import com.calnedor.mc_golf.bean.AskFriendListBean;
import com.calnedor.mc_golf.bean.AskParkListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.BannerViews;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.PopupTopView;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.events.EventOpenLiveChange;
import com.calnedor.mc_golf.events.EventScorerChange;
import com.calnedor.mc_golf.events.EventTurnToAddAskNext;
import com.calnedor.mc_golf.events.EventTurnToJifenNext;
import com.calnedor.mc_golf.events.EventTurnToMyAskNext;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.TimeUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 约球
 */
public class AskFM extends Fragment implements
												NavigationLayout.NavButtonClickListener,
												PopupTopView.PopupTopViewInterface,
												XListView.IXListViewListener,
												BaseThread.ThreadBeanListener{
	
	private View view;
	
	private NavigationLayout mNavLayout;
	private Button mTopLeftBtn,mTopRightBtn;
	private ImageButton cancelSearchSearchBtn,mTopSearchBtn;
	private PopupWindow popWin;
	
	/**
	 * Entries for the title popup, each a map with hasicon, icon resource and label. The list is
	 * rebuilt on every title tap, and its order decides the positions that handleItemClick
	 * receives.
	 */
	private List<Map<String,Object>> mPopupList;
	
	public XListView mAskBallFriendXL;//约球友列表
	public XListView mAskBallParkXL;//约球场列表
	public XListView mAskCoachXL;//预约教练列表
	
	private Context context;//当前Context
	private LinearLayout mAskBallParkLL,mAskCoachLL;
	/**
	 * Next page to request for each mode (1 appointments, 2 courses, 3 coaches). Each starts at 1,
	 * onLoadMore raises it before requesting, and every reset sets it back to 1 together with
	 * clearing the matching list.
	 */
	private int mPageNo1,mPageNo2,mPageNo3;//当前页码
	private BannerViews mAskBallParkBV,mAskCoachBV;
	
	private LinearLayout topSearchSearchLL;
	private TextView mTopSearchET;
	
	/**
	 * Last course reply stored by the handler, a failed one included. The right button passes it
	 * to the map screen when the course mode is showing.
	 */
	private AskParkListBean parkListBean;
	
	/**
	 * Read from globalSPF with fallback defaults in resetDatas and after a city result, and sent
	 * as city_id in every list request.
	 */
	private String mCityId,mCityName;
	
	/**
	 * Shared by every instance. url and msgWhat are set together just before a BaseThread starts,
	 * and each thread's reply is parsed by the msgWhat it was started with.
	 */
	private static String url;
	private static int msgWhat;
	/**
	 * Static counter. onCreate resets it to 0 and onActivityCreated raises it, and the first
	 * request is made only when it reaches 1. A second onActivityCreated without a new onCreate
	 * therefore does not fetch again.
	 */
	private static int index;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;
	
	//约球类型：0表示约球友，1表示约球场，2表示约教练
	private int mAskType;
	private final static int TYPE_FRIEND = 0;
	private final static int TYPE_PARK = 1;
	private final static int TYPE_COACH = 2;
	
	/**
	 * These lists are handed to the adapters in resetDatas and are afterwards only appended to or
	 * cleared, never reassigned, so the adapters keep pointing at the same list objects.
	 */
	private List<AskFriendListBean.AskFriendItemBean> mSourceList1;//约球友数据源
	private List<AskParkListBean.AskParkItemBean> mSourceList2;//约球场数据源
	private List<AskCoachListBean.AskCoachItemBean> mSourceList3;//约教练数据源
	
	/**
	 * URLs of the banner pictures from the latest course or coach reply, and how many of their
	 * image-load messages are still expected before the banner is filled.
	 */
	private List<String> coachAdsList,parkAdsList;
	private int coachAdsCount,parkAdsCount;
	
	/**
	 * Appointment filter code sent as the type parameter. Null, empty or "0" means all, and in
	 * that case no type parameter is sent.
	 */
	private String type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lists and page numbers are created before EventBus registration, because a delivered
		// event may clear mSourceList1 or look up an entry in it.
		initDatas();
		EventBus.getDefault().register(this);//注册EventBus
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context must be set before requestData, which reads the user id through it. mProgress
		// and the adapters already exist here, because onCreateView (and so resetDatas) runs
		// before onActivityCreated.
		context = getActivity();
		index++;
		if(index == 1){
			requestData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_ask, null);
		mNavLayout = (NavigationLayout)view.findViewById(R.id.askNavLayout);
		mNavLayout.setNavTitle("约球友");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_menu);
		mNavLayout.setRightNavBtn(R.drawable.nav_user);
		mNavLayout.setNavButtonClickListener(this);
		mTopLeftBtn = (Button)view.findViewById(R.id.topSearchLeftBtn);
		mTopRightBtn = (Button)view.findViewById(R.id.topSearchRightBtn);
		mTopSearchBtn = (ImageButton)view.findViewById(R.id.topSearchSearchBtn);
		cancelSearchSearchBtn = (ImageButton)view.findViewById(R.id.cancelSearchSearchBtn);
		mTopSearchET = (TextView)view.findViewById(R.id.topSearchSearchTV);
		
		// Clearing the search works only in appointment mode. It drops both the keyword and the
		// type filter, then reloads page 1.
		cancelSearchSearchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAskType==TYPE_FRIEND){
					type = "0";//类型：0=全部,1=我发起的约球,2=我参与的约球,3=未来一周的约球,4=今天的约球
					mTopSearchET.setText("");
					mTopSearchET.setHint("");
					mPageNo1 = 1;
					mSourceList1.clear();
					requestData();
				}
			}
		});
		// The search icon and the search bar both open AskSearchActivity. Its result code 888
		// carries the chosen type and keywords back to onActivityResult.
		mTopSearchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mAskType==TYPE_FRIEND){
					Intent intent = new Intent();
					intent.setClass(getActivity(), AskSearchActivity.class);
					startActivityForResult(intent, 100);
				}
			}
		});
		
		topSearchSearchLL = (LinearLayout) view.findViewById(R.id.topSearchSearchLL);
		topSearchSearchLL.setClickable(true);
		topSearchSearchLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mAskType==TYPE_FRIEND){
					Intent intent = new Intent();
					intent.setClass(getActivity(), AskSearchActivity.class);
					startActivityForResult(intent, 100);
				}
			}
		});
		mTopLeftBtn.setOnClickListener(new BtnClickListener());
		mTopRightBtn.setOnClickListener(new BtnClickListener());
		mTopRightBtn.setText("发布");
		mAskBallParkLL = (LinearLayout)view.findViewById(R.id.askBallParkLL);
		mAskCoachLL = (LinearLayout)view.findViewById(R.id.askCoachLL);
		
		mAskBallParkBV = (BannerViews) view.findViewById(R.id.askBallParkBannerViews);
		mAskCoachBV = (BannerViews) view.findViewById(R.id.askCoachBannerViews);
		
		mAskBallFriendXL = (XListView)view.findViewById(R.id.askBallFriendXL);
		// Pull-to-load stays off until a reply shows that more pages exist.
		mAskBallFriendXL.setPullLoadEnable(false);
		mAskBallFriendXL.setXListViewListener(this);
		mAskBallFriendXL.setOnItemClickListener(new ItemClickListener());
		mAskBallParkXL = (XListView)view.findViewById(R.id.askBallParkXL);
		mAskBallParkXL.setPullLoadEnable(false);
		mAskBallParkXL.setXListViewListener(this);
		mAskBallParkXL.setOnItemClickListener(new ItemClickListener());
		mAskCoachXL = (XListView)view.findViewById(R.id.askCoachXL);
		mAskCoachXL.setPullLoadEnable(false);
		mAskCoachXL.setXListViewListener(this);
		mAskCoachXL.setOnItemClickListener(new ItemClickListener());
		// Runs after every view lookup, because it writes to mTopLeftBtn and attaches adapters to
		// the three list views.
		resetDatas();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * 进入记分模块
	 * @param mTurnToJifenNext
	 */
	public void onEventMainThread(EventTurnToJifenNext mTurnToJifenNext){
		// Opens AskBallActivity with the "jifen" flag set. Its result is handled in
		// onActivityResult like any other request 100.
		Intent jifenIntent = new Intent(getActivity(), AskBallActivity.class);
	    jifenIntent.putExtra("jifen", true);
	    startActivityForResult(jifenIntent, 100);
	}
	
	/**
	 * 进入约球模块
	 * @param mTurnToAddAskNext
	 */
	public void onEventMainThread(EventTurnToAddAskNext mTurnToAddAskNext){
		Intent askIntent = new Intent(getActivity(), AskBallActivity.class);
	    startActivityForResult(askIntent, 100);
	}
	
	/**
	 * 显示我发起的约球
	 * @param mEventTurnToMyAskNext
	 */
	public void onEventMainThread(EventTurnToMyAskNext mEventTurnToMyAskNext){
		// Switches to appointment mode, filters to type 1, and reloads from page 1 with the hint
		// naming the filter. The search text is left as it is, so any keyword is still sent.
		type = "1";//类型：0=全部,1=我发起的约球,2=我参与的约球,3=未来一周的约球,4=今天的约球
		mTopSearchET.setHint("我发起的约球");
		mAskType = TYPE_FRIEND;
		resetViews();
		mPageNo1 = 1;
		mSourceList1.clear();
		requestData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initDatas(){
		index = 0;
		mPageNo1 = 1;
		mPageNo2 = 1;
		mPageNo3 = 1;
		mAskType = TYPE_FRIEND;
		mSourceList1 = new ArrayList<AskFriendListBean.AskFriendItemBean>();
		mSourceList2 = new ArrayList<AskParkListBean.AskParkItemBean>();
		mSourceList3 = new ArrayList<AskCoachListBean.AskCoachItemBean>();
	}
	
	private void resetDatas(){
		// The stored city wins; the given defaults are used only when no city was saved.
		mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");//当前城市ID
		mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");//当前城市名称
		mTopLeftBtn.setText(mCityName);
		resetViews();
		if(mProgress == null){
			mProgress = new MyProgressDialog(getActivity());
		}
		// Adapters are made once per fragment instance. When the view is recreated they are
		// attached to the new list views, so loaded rows survive.
		if(adapter1 == null){
			adapter1 = new AskFriendAdapter(mSourceList1,this);
		}
		mAskBallFriendXL.setAdapter(adapter1);
		if(adapter2 == null){
			adapter2 = new AskParkAdapter(mSourceList2,this);
		}
		mAskBallParkXL.setAdapter(adapter2);
		if(adapter3 == null){
			adapter3 = new AskCoachAdapter(mSourceList3,getActivity());
		}
		mAskCoachXL.setAdapter(adapter3);
	}
	
	/**
	 * 更新布局
	 */
	private void resetViews(){
		// Only one of the three list views or panels is visible at a time. The chosen one is
		// brought to the front of its shared parent, and the parent is asked to lay out again so
		// the new order takes effect. The right button label changes with the mode.
		switch(mAskType){
			case TYPE_FRIEND:
				mNavLayout.setNavTitle("约球友");
				mAskBallFriendXL.bringToFront();
				mAskBallFriendXL.getParent().requestLayout();
				mTopRightBtn.setText("发布");
				break;
			case TYPE_PARK:
				mNavLayout.setNavTitle("预约球场");
				mAskBallParkLL.bringToFront();
				mAskBallParkLL.getParent().requestLayout();
				mTopRightBtn.setText("附近");
				break;
			case TYPE_COACH:
				mNavLayout.setNavTitle("预约教练");
				mAskCoachLL.bringToFront();
				mAskCoachLL.getParent().requestLayout();
				mTopRightBtn.setText("创建");
				break;
			default:
				break;
		}
	}
	
	private AskFriendListBean.AskFriendItemBean mCurBean;//当前操作的记分数据
	
	/**
     * 重新设置成绩模式
     * @param mScorerChange
     */
    public void onEventMainThread(EventScorerChange mScorerChange){
    	// Acts only when mCurBean was set by listItemCompititionChild3, and replaces the entry only
    	// while it is still present in mSourceList1. A refresh clears the list, after which indexOf gives -1.
    	if(mCurBean == null){
    		return;
    	}
    	int pos = mSourceList1.indexOf(mCurBean);
    	mCurBean.setScore_record(mScorerChange.getScoreRecord());
    	if(pos >= 0){
    		mSourceList1.set(pos, mCurBean);
    	}
    }
    
    /**
     * 重新设置直播状态
     * @param mOpenLiveChange
     */
    public void onEventMainThread(EventOpenLiveChange mOpenLiveChange){
    	if(mCurBean == null){
    		return;
    	}
    	int pos = mSourceList1.indexOf(mCurBean);
    	mCurBean.setOpen_live(mOpenLiveChange.getOpenLive());
    	if(pos >= 0){
    		mSourceList1.set(pos, mCurBean);
    	}
    }
	
	
	private void requestData(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The keyword comes from the search text view, so callers set or clear that text before
		// calling. In course and coach mode the text is usually empty, because handleItemClick
		// clears it on switching.
		params.add(new BasicNameValuePair("words", mTopSearchET.getText().toString().trim()));//搜索关键字
		switch(mAskType){
		case TYPE_FRIEND:
			// url and msgWhat are static and are overwritten here for the current mode. With an
			// unknown mAskType they keep the values of the previous request.
			url = "m=appointment&a=index";
			msgWhat = Constans.askBallFriendListMsgWhat;
			params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
	        params.add(new BasicNameValuePair("p", String.valueOf(mPageNo1)));
	        params.add(new BasicNameValuePair("city_id", mCityId));
	        // Example: type "3" adds type=3 to the query, while "0" or null adds nothing, and the
	        // server gets the unfiltered list.
	        if(type!=null&&!type.equals("")&&!type.equals("0")){
	        	params.add(new BasicNameValuePair("type", type));
	        }
	        
			break;
		case TYPE_PARK:
			url = "m=stadium&a=index";
			msgWhat = Constans.askBallParkListMsgWhat;
			params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
	        params.add(new BasicNameValuePair("p", String.valueOf(mPageNo2)));
	        params.add(new BasicNameValuePair("city_id", mCityId));
			break;
		case TYPE_COACH:
			// The coach query is the only one sent without the user id.
			url = "m=coach&a=index";
			msgWhat = Constans.askCoachListMsgWhat;
	        params.add(new BasicNameValuePair("p", String.valueOf(mPageNo3)));
	        params.add(new BasicNameValuePair("city_id", mCityId));
			break;
		default:
			break;
		}
        baseThread = new BaseThread(mHandler,mProgress,url,"get",params,msgWhat,true);
        // The listener is bound to the msgWhat value at start time, so this reply is parsed
        // correctly even if another request changes the static msgWhat before it arrives.
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();
	}
	
	private void requestImagesData(List<String> images){
		// Each thread loads the given picture URLs and reports to mHandler with what 805. The
		// handler then redraws only the adapter of the mode shown at that moment.
		new ImageThread(images, mHandler, 805).start();
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Search result: maps the type code to a hint, with no hint for any other code. The
		// keyword is written into the search view before requestData reads it.
		if (resultCode==888) {
			type=intent.getStringExtra("type");
			String hintName="";
			//类型：0=全部,1=我发起的约球,2=我参与的约球,3=未来一周的约球,4=今天的约球
			if(type.equals("1")){
				hintName="我发起的约球";
			}else if(type.equals("2")){
				hintName="我参与的约球";
			}else if(type.equals("3")){
				hintName="未来一周的约球";
			}else if(type.equals("4")){
				hintName="今天的约球";
			}
			String words=intent.getStringExtra("words");
			mTopSearchET.setText(words);
			mTopSearchET.setHint(hintName);
			
			mPageNo1 = 1;
			mSourceList1.clear();
			requestData();
		}
		// Code 99: the screen reloads the appointment list in appointment mode.
		if(resultCode == 99){
			mAskType = TYPE_FRIEND;
			resetViews();
			mPageNo1 = 1;
			mSourceList1.clear();
			requestData();
			//type_id为0时直接进入记分准备界面
			if(intent.getIntExtra("type_id", -1)==0){
				Intent In_id = new Intent();
				In_id.putExtra("id", intent.getStringExtra("id"));
				In_id.putExtra("open_live", intent.getStringExtra("open_live"));
				In_id.putExtra("score_record", intent.getStringExtra("score_record"));
				In_id.putExtra("is_admin",true);
	            In_id.setClass(getActivity(), AskJifenReadyActivity.class);
	            startActivity(In_id);
			}
		}
		// A city change empties all three lists and resets their pages, but only fetches the
		// current mode. The other modes are fetched when handleItemClick finds their lists empty.
		if(resultCode == Constans.cityResultCode){
			mPageNo1 = 1;
			mSourceList1.clear();
			mPageNo2 = 1;
			mSourceList2.clear();
			mPageNo3 = 1;
			mSourceList3.clear();
			mCityId = MyApplication.globalSPF.getString("local_city_id", "1168");//当前城市ID
			mCityName = MyApplication.globalSPF.getString("local_city_name", "厦门市");//当前城市名称
			mTopLeftBtn.setText(mCityName);
	        requestData();
		}
		// Reloads the appointment list from page 1, with the current keyword and filter.
		if(resultCode == 99999){
			mPageNo1 = 1;
			mSourceList1.clear();
	        requestData();
		}
		// Clears the new-message mark on each course whose id matches the returned stadium_id,
		// then redraws the course list.
		if(resultCode==999999){
			String stadiumIDString = intent.getStringExtra("stadium_id");
			for(int i=0;i<mSourceList2.size();i++){
				AskParkListBean.AskParkItemBean tempBean = mSourceList2.get(i);
				if(tempBean.getId().equals(stadiumIDString)){
					tempBean.setNew_msg("0");
					mSourceList2.set(i, tempBean);
				}
			}
			adapter2.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置加载属性
	 * @param resultCount 结果条数
	 */
	private void setLoadProperty(int resultCount){
		switch(mAskType){
			case TYPE_FRIEND:
				mPageNo1 ++;
				if(resultCount/10+1<mPageNo1){
					mAskBallFriendXL.setPullLoadEnable(false);
				}else{
					mAskBallFriendXL.setPullLoadEnable(true);
				}
				break;
			case TYPE_PARK:
				mPageNo2 ++;
				if(resultCount/10+1<mPageNo2){
					mAskBallParkXL.setPullLoadEnable(false);
				}else{
					mAskBallParkXL.setPullLoadEnable(true);
				}
				break;
			case TYPE_COACH:
				mPageNo3 ++;
				if(resultCount/10+1<mPageNo3){
					mAskCoachXL.setPullLoadEnable(false);
				}else{
					mAskCoachXL.setPullLoadEnable(true);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void handleLeftNavBtn() {
		((SlidingActivity)Constans.slidingContext).showLeft();
	}

	@Override
	public void handleRightNavBtn() {
		((SlidingActivity)Constans.slidingContext).showRight();
	}
	
	/**
	 * Position 0 is appointments, 1 is courses and 2 is coaches. handleItemClick depends on this
	 * order.
	 */
	private void initPopupDatas(){
		mPopupList = new ArrayList<Map<String, Object>>();
		Map<String,Object> item1 = new HashMap<String, Object>();
		item1.put("hasicon", true);
		item1.put("icon", R.drawable.popup_user);
		item1.put("value", "约球友");
		mPopupList.add(item1);
		Map<String,Object> item2 = new HashMap<String, Object>();
		item2.put("hasicon", true);
		item2.put("icon", R.drawable.popup_flag);
		item2.put("value", "预约球场");
		mPopupList.add(item2);
		Map<String,Object> item3 = new HashMap<String, Object>();
		item3.put("hasicon", true);
		item3.put("icon", R.drawable.popup_card);
		item3.put("value", "预约教练");
		mPopupList.add(item3);
	}
	
	@Override
	public void handleNavTitle() {
		// 标题弹出 约球友/预约球场/预约教练 切换菜单，选择结果回到 handleItemClick
		initPopupDatas();
		PopupTopView popView = new PopupTopView(getActivity(), null, mPopupList);
		popView.setPopupTopViewInterface(this);
		popWin = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// Giving the window a background drawable together with setOutsideTouchable lets a tap
		// outside the popup close it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		popWin.showAsDropDown(mNavLayout.getTitleView(), 0, 3);
	}

	@Override
	public void handleItemClick(int position) {
		// popWin holds whichever popup was shown last, either this title menu or a row menu from
		// showListChildPopup.
		popWin.dismiss();
		if(mTopSearchET.getText().length() > 0){
			mPageNo1 = 1;
			mSourceList1.clear();
			adapter1.notifyDataSetChanged();
		}
		mTopSearchET.setText("");
		// Positions follow the order of initPopupDatas: 0 friends, 1 parks, 2 coaches. A list is
		// fetched only when empty, so switching back keeps loaded rows and their page numbers,
		// except friend rows filtered by a keyword, which are dropped above.
		switch(position){
			case 0:
				mAskType = TYPE_FRIEND;
				if(mSourceList1.size() < 1){
					requestData();
				}
				break;
			case 1:
				mAskType = TYPE_PARK;
				if(mSourceList2.size() < 1){
					requestData();
				}
				break;
			case 2:
				mAskType = TYPE_COACH;
				if(mSourceList3.size() < 1){
					requestData();
				}
				break;
			default:
				break;
		}
		resetViews();
	}

	@Override
	public void onRefresh() {
		switch(mAskType){
			case TYPE_FRIEND:
				mPageNo1 = 1;
				mSourceList1.clear();
				requestData();
				break;
			case TYPE_PARK:
				mPageNo2 = 1;
				mSourceList2.clear();
				requestData();
				break;
			case TYPE_COACH:
				mPageNo3 = 1;
				mSourceList3.clear();
				requestData();
				break;
			default:
				break;
		}
	}
	
	/**
	 * @function----XList点击事件监听
	 *
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch(mAskType){
				case TYPE_FRIEND:
					break;
				case TYPE_PARK:
					// The list's adapter positions start one before the data, so position 1 maps
					// to the first course. Taps in appointment and coach mode do nothing here.
					AskParkListBean.AskParkItemBean parkBean = mSourceList2.get(position-1);
					Intent detailIntent = new Intent();
					detailIntent.putExtra("id", parkBean.getId());
					detailIntent.putExtra("logo", parkBean.getLogo());
					detailIntent.putExtra("fullname", parkBean.getFullname());
					detailIntent.putExtra("address", parkBean.getAddress());
					detailIntent.putExtra("tel", parkBean.getTel());
					detailIntent.setClass(getActivity(), AskParkDetailActivity.class);
					startActivity(detailIntent);
					break;
				case TYPE_COACH:
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		switch(mAskType){
			case TYPE_FRIEND:
				// The page number is raised before the request, so the reply is appended as the
				// next page. Example: after page 2 has loaded, a pull asks for p=3.
				mPageNo1 ++;
				requestData();
				break;
			case TYPE_PARK:
				mPageNo2 ++;
				requestData();
				break;
			case TYPE_COACH:
				mPageNo3 ++;
				requestData();
				break;
			default:
				break;
		}
	}
	
	@Override
	public BaseBean getBeanProperty(String data) {
		// Parses with the msgWhat value stored most recently. Threads started in this class are
		// given a per-request listener from beanListener instead.
		return parseBean(msgWhat, data);
	}

	private BaseBean parseBean(int what, String data) {
		// Null data gives a null bean. The handler shows its network-failure dialog whenever
		// msg.obj is null.
		if(data == null){
			return null;
		}
		BaseBean resBean = null;
		switch(what){
			case Constans.askBallFriendListMsgWhat:
				resBean = AskFriendListBean.parseAskFriendListBean(data);
				break;
			case Constans.askBallParkListMsgWhat:
				resBean = AskParkListBean.parseAskParkListBean(data);
				break;
			case Constans.askCoachListMsgWhat:
				resBean = AskCoachListBean.parseAskCoachListBean(data);
				break;
			default:
				// Any other code, such as the pin-to-top reply, is parsed as a plain BaseBean.
				// That matches the cast in the handler's askTopMsgWhat case.
				resBean = BaseBean.parseBaseBean(data);
				break;
		}
		return resBean;
	}

	/**
	 * The what value is captured as a final copy, so later changes to the static msgWhat do not
	 * affect this listener.
	 */
	private BaseThread.ThreadBeanListener beanListener(final int what) {
		return new BaseThread.ThreadBeanListener() {
			@Override
			public BaseBean getBeanProperty(String data) {
				return parseBean(what, data);
			}
		};
	}
	
	public void showListChildPopup(View view,AskFriendListBean.AskFriendItemBean currentBean){
		// The row menu gets this fragment, and its choices come back through the
		// listItemCompititionChild methods. Assigning popWin here replaces the reference to any
		// earlier popup.
		View viewMenu = new PopupListChildAskView(this,null,currentBean);
		popWin = new PopupWindow(viewMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
		popWin.setBackgroundDrawable(new BitmapDrawable());  
		popWin.setOutsideTouchable(true);
		popWin.setFocusable(true);
		popWin.showAsDropDown(view,0, 3);
	}
	
	public class ComparatorItem implements Comparator<Object>{

		@Override
		public int compare(Object item1, Object item2) {
			// Sorts by start_time, newest first: the values are parsed as integers and the first
			// is subtracted from the second. Example: 200 comes before 100. Any other object type
			// fails the cast, and a non-numeric time fails parseInt.
			AskFriendListBean.AskFriendItemBean bean1 = (AskFriendListBean.AskFriendItemBean)item1;
			AskFriendListBean.AskFriendItemBean bean2 = (AskFriendListBean.AskFriendItemBean)item2;
			return Integer.parseInt(bean2.getStart_time()) - Integer.parseInt(bean1.getStart_time());
		}
		
	}
    
    /**
     * 通过适配器提交该约球
     */
    public void listItemCompititionChild1(AskFriendListBean.AskFriendItemBean mCurBean){
    	// The adapter sends the submission using only the appointment id.
    	adapter1.submitData(mCurBean.getId());
    }
    
    public void listItemCompititionChild2(AskFriendListBean.AskFriendItemBean mCurBean){
		
    }
    
    /**
	 * 进入记分或者查看详情
	*/
    public void listItemCompititionChild3(AskFriendListBean.AskFriendItemBean mCurBean) {
    	
    	// Remembered so that later EventScorerChange and EventOpenLiveChange events update this
    	// bean.
    	this.mCurBean = mCurBean;
    	Intent jifenIntent = new Intent();
    	List<AskFriendListBean.AskFriendItemBean.MemberItemBean> tempList = mCurBean.getSign_list();
    	boolean flag = false;
    	// The user counts as a member only if the user's id appears in sign_list with is_pass
    	// equal to "1". Being signed up but not approved is not enough.
    	for(int g=0;g<tempList.size();g++){
    		AskFriendListBean.AskFriendItemBean.MemberItemBean tempMember = tempList.get(g);
    		if(tempMember.getMember_id().equals(Constans.getUId(context))&&tempMember.getIs_pass().equals("1")){
    			flag = true;
    			break;
    		}
    	}
    	
    	// Only the organiser (mid equal to the user id) or an approved member gets past this
    	// check.
    	if (!mCurBean.getMid().equals(Constans.getUId(context))&&!flag) {
    		CustomView.showDialog("只有发起者或者本组成员才可以进入！", getActivity());
    		return;
		}
    	//发起者进入记分准备界面
    	if(mCurBean.getMid().equals(Constans.getUId(context))){
    		jifenIntent.putExtra("id", mCurBean.getId());
    		jifenIntent.putExtra("open_live", mCurBean.getOpen_live());
    		jifenIntent.putExtra("score_record", mCurBean.getScore_record());
    		jifenIntent.putExtra("is_admin",mCurBean.getMid().equals(Constans.getUId(context)));
            jifenIntent.setClass(getActivity(), AskJifenReadyActivity.class);
            startActivity(jifenIntent);
    	}else{
    		// In this branch the user is not the organiser, so is_admin is always false and the
    		// member scoring screen opens instead of the preparation screen.
    		jifenIntent.putExtra("id", mCurBean.getId());
    		jifenIntent.putExtra("score_record", mCurBean.getScore_record());
    		jifenIntent.putExtra("is_admin",mCurBean.getMid().equals(Constans.getUId(context)));
    		jifenIntent.putExtra("open_live", mCurBean.getOpen_live());
            jifenIntent.setClass(getActivity(), AskFriendJifenActivity.class);
            startActivity(jifenIntent);
    	}

    }
    
    /**
	 * 置顶
	 * */
    public void listItemCompititionChild4(AskFriendListBean.AskFriendItemBean mCurBean){
    	// Shares the static url and msgWhat with the list requests. The reply goes to the
    	// askTopMsgWhat case of the handler.
    	url = "m=appointment&a=top";
		msgWhat = Constans.askTopMsgWhat;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        params.add(new BasicNameValuePair("appointment_id", mCurBean.getId()));
        baseThread = new BaseThread(mHandler,mProgress,url,"get",params,msgWhat,true);
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();
    }
    
    /**
	 * 分享到微信
	 * */
    public void listItemCompititionChild5(AskFriendListBean.AskFriendItemBean mCurBean){
    	String start_time = mCurBean.getStart_time();
		UMImage image = new UMImage(AskFM.this.getActivity(), R.drawable.ic_launcher);
		String my_url = "http://m.golf-app.example/mobile/download/#appointment-"+mCurBean.getId();
		// The description joins the poster, then date, weekday and 24-hour time taken from
		// start_time, then the course name, an invitation and the appointment link.
		String content = mCurBean.getPoster()+TimeUtils.getDate1(start_time)+"("+TimeUtils.getXingQi(start_time)+")"
				+TimeUtils.getTime24(start_time)+mCurBean.getStadium_name()+" 举办，欢迎队友们积极报名！要来哦，约的就是你！[url="+my_url+"]"+my_url+"[/url]";
		UMWeb web = new UMWeb(my_url);
		web.setTitle("高球汇");//标题
		web.setThumb(image);  //缩略图
		web.setDescription(content);//描述

		// The share panel offers only WeChat chat and WeChat Moments, and passes no callback.
		new ShareAction(AskFM.this.getActivity())
				.withMedia(web)
				.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(null)
				.open();
    }
    /**
	 * 修改
	 * */
    public void listItemCompititionChild6(AskFriendListBean.AskFriendItemBean mCurBean){
    	// Only the organiser may edit. Anyone else gets a toast and no screen opens.
    	if(!mCurBean.getMid().equals(Constans.getUId(context))){
        	Toast.makeText(AskFM.this.getActivity(), "您没有设置该约球的权限！", Toast.LENGTH_SHORT).show();
    		return;
    	}
    	Intent intent = new Intent();
    	intent.putExtra("mDetailBean", mCurBean);
        intent.setClass(AskFM.this.getActivity(), AskFriendEditActivity.class);
        startActivityForResult(intent, 100);
    }
	
	
//	------------------------------以上为第一个模块-约球友-----------------------------------------------//
	
	private AskFriendAdapter adapter1;//约球友适配器
	private AskParkAdapter adapter2;//约球场适配器
	private AskCoachAdapter adapter3;//约教练适配器
	
	/**
	 * 顶部左右按钮监听器
	 */
	private class BtnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The city picker uses request code 1000, and its answer is handled by the
			// cityResultCode branch of onActivityResult.
			if(v==mTopLeftBtn){
				Intent topCityIntent = new Intent(getActivity(),CitySelectActivity.class);
		        startActivityForResult(topCityIntent, 1000);
			}
			if(v==mTopRightBtn){
				// In course mode the right button ("附近") opens the map with the last course reply.
				// In the other modes it opens AskBallActivity to publish or create.
				if(mAskType == TYPE_PARK){
					Intent parkIntent = new Intent(getActivity(),AskParkMapActivity.class);
					parkIntent.putExtra("parkListBean", parkListBean);
			        startActivityForResult(parkIntent, 100);
				}else{
					Intent askIntent = new Intent(getActivity(),AskBallActivity.class);
			        startActivityForResult(askIntent, 100);
				}
			}
		}
		
	}
	
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every message, image-load messages included.
			mProgress.dismiss();
			AskParkListBean.AskParkItemBean parkBean;//约球场子项数据
			AskFriendListBean.AskFriendItemBean friendBean;//约球友子项数据
			AskCoachListBean.AskCoachItemBean coachBean;//约教练子项数据
			
			AskCoachListBean.AskCoachAdsItemBean coachAdsBean;//教练广告栏头部数据
			AskParkListBean.AskParkAdsItemBean parkAdsBean;//球场广告栏头部数据
			switch(msg.what){
				case Constans.askTopMsgWhat:
					BaseBean baseBean = (BaseBean)msg.obj;
		        	if(baseBean != null){
		        		// A code of 1 means success. The code string is parsed as an integer, so a
		        		// non-numeric code throws here.
		        		int code = Integer.valueOf(baseBean.code);
		        		if(code == 1){
		        			// 置顶成功后提示并刷新约球友列表
		        			Toast.makeText(getActivity(), baseBean.msg, Toast.LENGTH_SHORT).show();
		        			// A successful pin sets appointment mode and reloads page 1, so the
		        			// pinned item appears in its new place.
		        			mPageNo1 = 1;
		        			mAskType = TYPE_FRIEND;
		        			mSourceList1.clear();
		        			requestData();
		        		}else{
		            		CustomView.showDialog(baseBean.msg, getActivity());
		            	}
		        	}else{
		        		CustomView.showDialog("您的网络不给力！", getActivity());
		        	}
					break;
				case Constans.askBallFriendListMsgWhat:
					AskFriendListBean friendListBean = (AskFriendListBean)msg.obj;
					if(friendListBean != null){
						int code = Integer.valueOf(friendListBean.code);
						if(code == 1){
							List<String> images = new ArrayList<String>();
							
							// Rows of the new page are appended after the rows already loaded. The
							// face URLs are collected so their images can be loaded in one
							// ImageThread.
							List<AskFriendListBean.AskFriendItemBean> tempList = friendListBean.getList();
							for(int i=0;i<tempList.size();i++){
								friendBean = tempList.get(i);
								mSourceList1.add(friendBean);
								images.add(friendBean.getFace());
							}
							
							adapter1.notifyDataSetChanged();
							requestImagesData(images);
							mAskBallFriendXL.stopLoadMore();
							mAskBallFriendXL.stopRefresh();
							Date date = new Date();
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINESE);
							String time = dateFormat.format(date);
							mAskBallFriendXL.setRefreshTime(time);
							// Pull-to-load turns off when there are no pages or the page just
							// loaded is the last one. Example: page_count 3 and mPageNo1 3 turns
							// it off; mPageNo1 2 keeps it on.
							if(friendListBean.getPage_count()==0||mPageNo1 == friendListBean.getPage_count()){
								mAskBallFriendXL.setPullLoadEnable(false);
							}else{
								mAskBallFriendXL.setPullLoadEnable(true);
							}
						}else{
							CustomView.showDialog(friendListBean.msg, getActivity());
							
							// On a failure code the appointment list still stops its refresh and
							// load animations and updates the refresh time. The course and coach
							// failure branches below only show the dialog.
							adapter1.notifyDataSetChanged();
							mAskBallFriendXL.stopLoadMore();
							mAskBallFriendXL.stopRefresh();
							Date date = new Date();
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINESE);
							String time = dateFormat.format(date);
							mAskBallFriendXL.setRefreshTime(time);
							if(friendListBean.getPage_count()==0||mPageNo1 == friendListBean.getPage_count()){
								mAskBallFriendXL.setPullLoadEnable(false);
							}else{
								mAskBallFriendXL.setPullLoadEnable(true);
							}
						}
					}else{
						CustomView.showDialog("您的网络不给力！", getActivity());
					}
					break;
				case Constans.askBallParkListMsgWhat:
					AskParkListBean parkListBean1 = (AskParkListBean)msg.obj;
					// The reply is kept in the field even when it is null or failed, so the map
					// screen always receives the latest reply.
					parkListBean = parkListBean1;
					if(parkListBean != null){
						int code = Integer.valueOf(parkListBean.code);
						if(code == 1){
							List<String> images = new ArrayList<String>();
							List<AskParkListBean.AskParkItemBean> tempList = parkListBean.getList();
							for(int i=0;i<tempList.size();i++){
								parkBean = tempList.get(i);
								mSourceList2.add(parkBean);
								images.add(parkBean.getLogo());
							}
							adapter2.notifyDataSetChanged();
							requestImagesData(images);
							
							// The ad list is rebuilt from this reply alone, replacing the pictures
							// of any earlier page.
							parkAdsList = new ArrayList<String>();
							List<AskParkListBean.AskParkAdsItemBean> adsList = parkListBean.getListads();
							for(int i=0;i<adsList.size();i++){
								parkAdsBean = adsList.get(i);
								parkAdsList.add(parkAdsBean.getDefaultpic());
							}
							// Setting the count after starting the thread still works. Messages to
							// mHandler are handled one at a time on its thread, so no ad message
							// is processed before this handleMessage returns.
							if(parkAdsList.size()>0){
								ImageThread imageThread = new ImageThread(parkAdsList, mHandler, Constans.adsListParkImageWhat);
								imageThread.start();
								//说明有广告栏需要处理
								parkAdsCount = parkAdsList.size();
							}
							
							mAskBallParkXL.stopLoadMore();
							mAskBallParkXL.stopRefresh();
							Date date = new Date();
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINESE);
							String time = dateFormat.format(date);
							mAskBallParkXL.setRefreshTime(time);
							if(parkListBean.getPage_count()==0||mPageNo2 == parkListBean.getPage_count()){
								mAskBallParkXL.setPullLoadEnable(false);
							}else{
								mAskBallParkXL.setPullLoadEnable(true);
							}
						}else{
							CustomView.showDialog(parkListBean.msg, getActivity());
						}
					}else{
						CustomView.showDialog("您的网络不给力！", getActivity());
					}
					break;
				case Constans.askCoachListMsgWhat:
					AskCoachListBean coachListBean = (AskCoachListBean)msg.obj;
					if(coachListBean != null){
						int code = Integer.valueOf(coachListBean.code);
						if(code == 1){
							List<String> images = new ArrayList<String>();
							List<AskCoachListBean.AskCoachItemBean> tempList = coachListBean.getList();
							for(int i=0;i<tempList.size();i++){
								coachBean = tempList.get(i);
								images.add(coachBean.getDefaultpic());
								mSourceList3.add(coachBean);
							}
							adapter3.notifyDataSetChanged();
							// Coach pictures are requested just as for the other modes. Their 805
							// messages redraw the coach adapter only if coach mode is still
							// showing.
							requestImagesData(images);
							
							coachAdsList = new ArrayList<String>();
							List<AskCoachListBean.AskCoachAdsItemBean> adsList = coachListBean.getListads();
							for(int i=0;i<adsList.size();i++){
								coachAdsBean = adsList.get(i);
								coachAdsList.add(coachAdsBean.getDefaultpic());
							}
							if(coachAdsList.size()>0){
								ImageThread imageThread = new ImageThread(coachAdsList, mHandler, Constans.adsListCoachImageWhat);
								imageThread.start();
								//说明有广告栏需要处理
								coachAdsCount = coachAdsList.size();
							}
							
							mAskCoachXL.stopLoadMore();
							mAskCoachXL.stopRefresh();
							Date date = new Date();
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINESE);
							String time = dateFormat.format(date);
							mAskCoachXL.setRefreshTime(time);
							if(coachListBean.getPage_count()==0||mPageNo3 == coachListBean.getPage_count()){
								mAskCoachXL.setPullLoadEnable(false);
							}else{
								mAskCoachXL.setPullLoadEnable(true);
							}
						}else{
							CustomView.showDialog(coachListBean.msg, getActivity());
						}
					}else{
						CustomView.showDialog("您的网络不给力！", getActivity());
					}
					break;
				// coachAdsCount was set to the number of ad images in the 303 reply. Each 807 message
				// lowers it by one and the banner is filled only at zero, so with 3 ads the third
				// message fills it.
				case Constans.adsListCoachImageWhat:
					coachAdsCount--;
					if(coachAdsCount == 0){
						mAskCoachBV.initDatas(R.drawable.banner_tops, -1, coachAdsList);
					}
					break;
				case Constans.adsListParkImageWhat:
					parkAdsCount--;
					if(parkAdsCount == 0){
						mAskBallParkBV.initDatas(R.drawable.banner_tops, -1, parkAdsList);
					}
					break;
				case 805:
					// An image thread has finished. Only the adapter of the mode showing now is
					// notified, and rows of the other modes are redrawn on their next notify.
					switch(mAskType){
						case TYPE_FRIEND:
							adapter1.notifyDataSetChanged();
							break;
						case TYPE_PARK:
							adapter2.notifyDataSetChanged();
							break;
						case TYPE_COACH:
							adapter3.notifyDataSetChanged();
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
		
	};

	
}
