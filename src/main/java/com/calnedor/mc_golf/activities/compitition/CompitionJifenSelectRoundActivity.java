/*
 * Lets the user pick one round (up to four) and one half of a competition, then opens
 * CompitionJifenGroupActivity with that choice. The competition bean and group_id come in through
 * the launching intent. The bean's match_round decides how many rows of half labels are visible,
 * and its time_1/time_2 fill every row's labels. Clicks go through refreshStyle, which keeps
 * roundvalue and timevalue in step with the highlighted label. When the opened screen returns
 * RESULT_OK, this one passes RESULT_OK up and closes. A separate request path runs requestData,
 * then BaseThread calls getBeanProperty and posts the result to mHandler.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionGroupDivideBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 赛事 积分 显示选择的是第几场积分
 */
public class CompitionJifenSelectRoundActivity extends BaseActivity  implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener  {
	
	private LinearLayout compititionJifenSelectRoundLL1;
	private TextView compititionJifenSelectRoundTime1; //第一场 上半场
	private TextView compititionJifenSelectRoundTime2; //第一场 下半场
	
	private LinearLayout compititionJifenSelectRoundLL2;
	private TextView compititionJifenSelectRoundTime12; //第二场 上半场
	private TextView compititionJifenSelectRoundTime22; //第二场 下半场
	
	private LinearLayout compititionJifenSelectRoundLL3;
	private TextView compititionJifenSelectRoundTime13; //第三场 上半场
	private TextView compititionJifenSelectRoundTime23; //第三场 下半场
	
	private LinearLayout compititionJifenSelectRoundLL4;
	private TextView compititionJifenSelectRoundTime14; //第四场 上半场
	private TextView compititionJifenSelectRoundTime24; //第四场 下半场
	
	private Button compititionJifenSelectRoundBtn; //分组
	
	/**
	 * Holds "1" to "4" and is always set together with timevalue, which holds "1" or "2". Both are
	 * sent as extras when the grouping button is pressed.
	 */
	private String roundvalue; //第几场
	private String timevalue; //上半场 下半场
	
	/**
	 * Taken from the "bean" intent extra; its match_round, time_1, time_2 and id drive the rows,
	 * the labels and the request.
	 */
	private CompititionDetailBean bean;
	
	/**
	 * Tells getBeanProperty which parser to use. requestData sets it before the thread starts,
	 * because the parser choice is made from this field.
	 */
	private int msgWhat = 0;
	private String url = "";
	/**
	 * Shared with BaseThread; mHandler dismisses it when a result arrives.
	 */
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	private Context context;
	private String group_id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_jifen_select_round);
		
		context = this;
		mProgress = new MyProgressDialog(CompitionJifenSelectRoundActivity.this);
		prepareView();
	}

	/**
	 * 获取界面布局 赋值
	 */
	private void prepareView() {
 		mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenSelectRoundNavLayout);
 		
 		mNavLayout.setNavTitle("多轮选择");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		
		mNavLayout.setNavButtonClickListener(this);
		
		compititionJifenSelectRoundLL1 = (LinearLayout) findViewById(R.id.compititionJifenSelectRoundLL1);
		compititionJifenSelectRoundTime1 = (TextView) findViewById(R.id.compititionJifenSelectRoundTime1);
		compititionJifenSelectRoundTime2 = (TextView) findViewById(R.id.compititionJifenSelectRoundTime2);
		
		compititionJifenSelectRoundLL2 = (LinearLayout) findViewById(R.id.compititionJifenSelectRoundLL2);
		compititionJifenSelectRoundTime12 = (TextView) findViewById(R.id.compititionJifenSelectRoundTime12);
		compititionJifenSelectRoundTime22 = (TextView) findViewById(R.id.compititionJifenSelectRoundTime22);
		
		compititionJifenSelectRoundLL3 = (LinearLayout) findViewById(R.id.compititionJifenSelectRoundLL3);
		compititionJifenSelectRoundTime13 = (TextView) findViewById(R.id.compititionJifenSelectRoundTime13);
		compititionJifenSelectRoundTime23 = (TextView) findViewById(R.id.compititionJifenSelectRoundTime23);
		
		compititionJifenSelectRoundLL4 = (LinearLayout) findViewById(R.id.compititionJifenSelectRoundLL4);
		compititionJifenSelectRoundTime14 = (TextView) findViewById(R.id.compititionJifenSelectRoundTime14);
		compititionJifenSelectRoundTime24 = (TextView) findViewById(R.id.compititionJifenSelectRoundTime24);
		
		compititionJifenSelectRoundBtn = (Button) findViewById(R.id.compititionJifenSelectRoundBtn);
		
		
		// Each label passes a code whose first digit is the half and second digit the round; the
		// round-one labels use just "1" and "2". For example, "23" means the second half of round
		// 3.
		compititionJifenSelectRoundTime1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStyle("1");
			}
		});
		compititionJifenSelectRoundTime2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStyle("2");
			}
		});
		compititionJifenSelectRoundTime12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStyle("12");
			}
		});
		compititionJifenSelectRoundTime22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStyle("22");
			}
		});
		compititionJifenSelectRoundTime13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStyle("13");
			}
		});
		compititionJifenSelectRoundTime23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStyle("23");
			}
		});
		compititionJifenSelectRoundTime14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStyle("14");
			}
		});
		compititionJifenSelectRoundTime24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshStyle("24");
			}
		});
		
		// Forwards the current selection, including the defaults if nothing was clicked, under
		// request code 9. The reply is handled in onActivityResult.
		compititionJifenSelectRoundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(context, CompitionJifenGroupActivity.class);
				intent.putExtra("bean", bean);
				intent.putExtra("timevalue", timevalue);
				intent.putExtra("roundvalue", roundvalue);
				intent.putExtra("group_id", group_id);
				CompitionJifenSelectRoundActivity.this.startActivityForResult(intent, 9);
			}
		});
		
		// Defaults match the round-one first-half label. refreshStyle is not called here, so no
		// label styles are changed at startup.
		timevalue = "1";
		roundvalue = "1";
		
		bean = (CompititionDetailBean) getIntent().getSerializableExtra("bean");
		group_id = getIntent().getExtras().getString("group_id");
		
		// Falls back to 1 when match_round is not an integer according to BaseUtils.isInteger. For
		// example, "3" makes rows 2 and 3 visible, while row 4 keeps whatever visibility the
		// layout gives it.
		int matchRound = 1;
		if(BaseUtils.isInteger(bean.getMatch_round())){
			matchRound = Integer.parseInt(bean.getMatch_round());
		}
		
		if(matchRound > 1){
			compititionJifenSelectRoundLL2.setVisibility(View.VISIBLE);
		}
		if(matchRound > 2){
			compititionJifenSelectRoundLL3.setVisibility(View.VISIBLE);
		}
		if(matchRound > 3){
			compititionJifenSelectRoundLL4.setVisibility(View.VISIBLE);
		}
		// Every round shows the same two half times, so the rows differ only in which round value
		// a click sets.
		compititionJifenSelectRoundTime1.setText(bean.getTime_1());
		compititionJifenSelectRoundTime2.setText(bean.getTime_2());
		
		compititionJifenSelectRoundTime12.setText(bean.getTime_1());
		compititionJifenSelectRoundTime22.setText(bean.getTime_2());
		
		compititionJifenSelectRoundTime13.setText(bean.getTime_1());
		compititionJifenSelectRoundTime23.setText(bean.getTime_2());
		
		compititionJifenSelectRoundTime14.setText(bean.getTime_1());
		compititionJifenSelectRoundTime24.setText(bean.getTime_2());
		
	}
	
	/**
	 * 刷新页面样式
	 * @param style
	 */
	private void refreshStyle(String style){
		// If the second-half time is null or empty, a second-half click is ignored and the
		// previous selection and styles are kept. Otherwise all eight labels are reset to the
		// inactive look first, so that exactly one is highlighted afterwards.
		if((bean.getTime_2() == null || bean.getTime_2().equals("")) && 
				(style.equals("2") || style.equals("22") || style.equals("23") || style.equals("24"))){
			return ;
		}
		compititionJifenSelectRoundTime1.setBackgroundResource(R.drawable.submenu_left_background);
		compititionJifenSelectRoundTime1.setTextColor(getResources().getColor(R.color.gray_text));
		
		compititionJifenSelectRoundTime2.setBackgroundResource(R.drawable.submenu_right_background);
		compititionJifenSelectRoundTime2.setTextColor(getResources().getColor(R.color.gray_text));
		
		compititionJifenSelectRoundTime12.setBackgroundResource(R.drawable.submenu_left_background);
		compititionJifenSelectRoundTime12.setTextColor(getResources().getColor(R.color.gray_text));
		
		compititionJifenSelectRoundTime22.setBackgroundResource(R.drawable.submenu_right_background);
		compititionJifenSelectRoundTime22.setTextColor(getResources().getColor(R.color.gray_text));
		
		compititionJifenSelectRoundTime13.setBackgroundResource(R.drawable.submenu_left_background);
		compititionJifenSelectRoundTime13.setTextColor(getResources().getColor(R.color.gray_text));
		
		compititionJifenSelectRoundTime23.setBackgroundResource(R.drawable.submenu_right_background);
		compititionJifenSelectRoundTime23.setTextColor(getResources().getColor(R.color.gray_text));
		
		compititionJifenSelectRoundTime14.setBackgroundResource(R.drawable.submenu_left_background);
		compititionJifenSelectRoundTime14.setTextColor(getResources().getColor(R.color.gray_text));
		
		compititionJifenSelectRoundTime24.setBackgroundResource(R.drawable.submenu_right_background);
		compititionJifenSelectRoundTime24.setTextColor(getResources().getColor(R.color.gray_text));
		
		// Each branch sets the highlight and both values. For example, "12" highlights the round-2
		// first-half label and gives timevalue "1" and roundvalue "2". A code matching no branch
		// leaves every label gray and the values unchanged.
		if(style.equals("1")){
			compititionJifenSelectRoundTime1.setBackgroundResource(R.drawable.submenu_left_active);
			compititionJifenSelectRoundTime1.setTextColor(getResources().getColor(R.color.white));
			timevalue = "1";
			roundvalue = "1";
		}
		if(style.equals("2")){
			compititionJifenSelectRoundTime2.setBackgroundResource(R.drawable.submenu_right_active);
			compititionJifenSelectRoundTime2.setTextColor(getResources().getColor(R.color.white));		
			timevalue = "2";
			roundvalue = "1";
		}
		
		if(style.equals("12")){
			compititionJifenSelectRoundTime12.setBackgroundResource(R.drawable.submenu_left_active);
			compititionJifenSelectRoundTime12.setTextColor(getResources().getColor(R.color.white));	
			timevalue = "1";
			roundvalue = "2";
		}
		if(style.equals("22")){
			compititionJifenSelectRoundTime22.setBackgroundResource(R.drawable.submenu_right_active);
			compititionJifenSelectRoundTime22.setTextColor(getResources().getColor(R.color.white));
			timevalue = "2";
			roundvalue = "2";
		}
		
		if(style.equals("13")){
			compititionJifenSelectRoundTime13.setBackgroundResource(R.drawable.submenu_left_active);
			compititionJifenSelectRoundTime13.setTextColor(getResources().getColor(R.color.white));
			timevalue = "1";
			roundvalue = "3";
		}
		if(style.equals("23")){
			compititionJifenSelectRoundTime23.setBackgroundResource(R.drawable.submenu_right_active);
			compititionJifenSelectRoundTime23.setTextColor(getResources().getColor(R.color.white));
			timevalue = "2";
			roundvalue = "3";
		}
		
		if(style.equals("14")){
			compititionJifenSelectRoundTime14.setBackgroundResource(R.drawable.submenu_left_active);
			compititionJifenSelectRoundTime14.setTextColor(getResources().getColor(R.color.white));
			timevalue = "1";
			roundvalue = "4";
		}
		if(style.equals("24")){
			compititionJifenSelectRoundTime24.setBackgroundResource(R.drawable.submenu_right_active);
			compititionJifenSelectRoundTime24.setTextColor(getResources().getColor(R.color.white));
			timevalue = "2";
			roundvalue = "4";
		}
		
	}
	
	/**
	 * Builds a GET for "m=match&a=member" with the competition id and the current user id. Setting
	 * msgWhat first makes getBeanProperty parse the reply as a CompititionGroupDivideBean, which
	 * mHandler then receives under the same what value.
	 */
	private void requestData(){
		url = "m=match&a=member";
		msgWhat = Constans.compititionGroupDivideMsgWhat;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", bean.getId()));
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		
		baseThread = new BaseThread(mHandler, mProgress, url, "get", params, msgWhat, true);
		baseThread.setThreadBeanListener(CompitionJifenSelectRoundActivity.this);
		baseThread.start();
	}
	
	/**
	 * 返回
	 */
	public void handleLeftNavBtn() {
		// Finishes without calling setResult, so the caller receives the Android default
		// RESULT_CANCELED.
		this.finish();
	}

	public void handleRightNavBtn() {
		
	}
	
	/**
	 * 主线程
	 */
	Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the result is inspected, so the dialog closes on success and on
			// failure alike.
			mProgress.dismiss();
			
			if(msg.what == Constans.compititionGroupDivideMsgWhat){ //获取参赛人员
				CompititionGroupDivideBean cgdb = (CompititionGroupDivideBean)msg.obj; 
				if(cgdb != null){
					// The bean carries code as a string; 1 means success, and any other value
					// shows the server's msg.
					int code = Integer.valueOf(cgdb.code);
					if(code == 1){	// 获取数据成功
					} else {
						CustomView.showDialog(cgdb.msg, context);
					}
				} else {
					// A null bean is treated as a network failure.
					CustomView.showDialog("您的网络不给力！", context);
				}
			}
		}
	};

	
	@Override
	public void handleNavTitle() {
		
	}
	
	@Override
	public BaseBean getBeanProperty(String result) {
		// This local variable shadows the activity's bean field. It stays null for any msgWhat
		// other than the group-divide one.
		BaseBean bean = null;
		if(msgWhat == Constans.compititionGroupDivideMsgWhat){
			bean = CompititionGroupDivideBean.parseCompititionGroupDivideBean(result);
		}
		
		return bean;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any child returning RESULT_OK closes this screen and
		// passes RESULT_OK, with an empty intent, to this screen's own caller.
		if(resultCode == RESULT_OK){
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			this.finish();
		}
	}
}
