/*
 * Shows a member's trip summary: on creation it wires the navigation bar and five text views, then
 * starts a BaseThread GET request for "m=account&a=trip" carrying the member id. The activity
 * registers itself as the thread's ThreadBeanListener, and its getBeanProperty picks a parser from
 * msgWhat. mHandler expects a message with what 706 whose obj is a MyTripBean or null, closes the
 * progress dialog, and fills the views with HTML-styled counts.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyTripBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyTripActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
	
    private Context context;
    private BaseThread baseThread;
    private MyProgressDialog mProgress;
    /**
     * Static, so shared by every instance of this class; requestData writes both before starting
     * the thread, so getBeanProperty sees the most recent request's code.
     */
    private static String url;
    private static int msgWhat;
    
    private TextView tripDayTV,tripOrderTV,tripAppedTV,tripAppingTV,tripAppingTV2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip);
		context = this;
        mProgress = new MyProgressDialog(this);
		prepareView();
	}
	
	/**
	 * Created during construction on the main thread, so it handles messages there; the progress
	 * dialog is dismissed first for every message, including unknown codes.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			mProgress.dismiss();
			super.handleMessage(msg);
			switch (msg.what) {
			case 706:
				MyTripBean tripBean = (MyTripBean) msg.obj;
				// A null obj means no parsed reply arrived, and a network error dialog is shown
				// instead.
				if(tripBean != null){
					// code is a string parsed to int, so a non-numeric value throws
					// NumberFormatException; only 1 fills the views, and any other value shows the
					// server's msg.
					int code = Integer.valueOf(tripBean.code);
					if(code == 1){
						tripDayTV.setText(Html.fromHtml("您在高信的 <font color='#008000'>"+tripBean.getDay()+"</font> 天里"));
						tripOrderTV.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;共预约：<font color='#008000'>"+tripBean.getStadium()+"</font> 球场"));
						// The total is the two counts parsed and added, e.g. appointment "3" and
						// match "2" render 5 followed by (3 / 2); a non-numeric count throws.
						tripAppedTV.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;共参与：<font color='#008000'>"+(Integer.parseInt(tripBean.getAppointment())+Integer.parseInt(tripBean.getMatch()))+"</font> 场球 (<font color='#008000'>"+tripBean.getAppointment()+"</font> 场约球 / <font color='#008000'>"+tripBean.getMatch()+"</font> 场赛事)"));
						tripAppingTV.setText(Html.fromHtml("球场分布："));
						String content = "";
						List<MyTripBean.MyTripStadiumItem> array = tripBean.getStadium_areaList();
						// Builds one HTML line per stadium-area item: the green order count, then
						// the stadium name, then <br/>; an empty list leaves the view blank.
						for(int i = 0 ; i < array.size() ; i ++){
							MyTripBean.MyTripStadiumItem item = array.get(i);
							content += "<font color='#008000'>"+item.getOrder_num()+"</font> 场"+item.getStadium_name()+"<br/>";
						}
						tripAppingTV2.setText(Html.fromHtml(content));
					}else{
						CustomView.showDialog(tripBean.msg, context);
					}
				}else{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			default:
				break;
			}
		}
	};
    
    private void prepareView(){
    	mNavLayout = (NavigationLayout) findViewById(R.id.tripNavLayout);
    	mNavLayout.setNavTitle("我的行程");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        
        tripDayTV = (TextView) findViewById(R.id.tripDayTV);
        tripOrderTV = (TextView) findViewById(R.id.tripOrderTV);
        tripAppedTV = (TextView) findViewById(R.id.tripAppedTV);
        tripAppingTV = (TextView) findViewById(R.id.tripAppingTV);
        tripAppingTV2 = (TextView) findViewById(R.id.tripAppingTV2);
        
        // Called last so every view exists before the handler writes to it.
        requestData();
    }
    
    private void requestData(){
    	url = "m=account&a=trip";
    	msgWhat = 706;
    	List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
    	pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", 
                pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

	@Override
	public void handleLeftNavBtn() {finish();}

	@Override
	public void handleRightNavBtn() {}
	@Override
	public void handleNavTitle() {}
	
	@Override
	public BaseBean getBeanProperty(String content) {
		BaseBean baseBean;
		// Code 706 is parsed as a MyTripBean; any other code falls back to a generic BaseBean.
		switch (msgWhat) {
			case 706:
				baseBean = MyTripBean.parseTripBean(content);
				break;
			default:
				baseBean = BaseBean.parseBaseBean(content);
				break;
		}
		return baseBean;
	}
}
