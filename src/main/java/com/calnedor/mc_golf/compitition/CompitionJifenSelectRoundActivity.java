/*
 * Lets the user pick one round (up to four) and one of two time slots of a competition, then opens
 * the group scoring screen with that choice. The detail bean and group id come in through the
 * launching Intent, and the bean's round count decides how many rows of slot buttons are made
 * visible. Each slot button calls refreshStyle, which highlights that button and records the
 * choice in timevalue and roundvalue. The confirm button sends these values on, and a RESULT_OK
 * coming back is passed up before this screen closes. A member-group request path also exists,
 * with its reply handled by mHandler and parsed by getBeanProperty.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionGroupDivideBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own navigation-bar listener, and as the bean parser for any BaseThread it starts.
 */
public class CompitionJifenSelectRoundActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener{

	private Context context; 
	private MyProgressDialog mProgress;
	private BaseThread baseThread;//后台请求网络的线程
	
	/**
	 * Rows for rounds one to four; rows two to four are made visible only when the round count is
	 * large enough.
	 */
	private LinearLayout compititionJifenSelectRoundLL1,compititionJifenSelectRoundLL2,compititionJifenSelectRoundLL3,compititionJifenSelectRoundLL4;
	/**
	 * Slot buttons named by slot then round: Time1/Time2 are round one, and Time12/Time22,
	 * Time13/Time23 and Time14/Time24 are the first and second slots of rounds two, three and
	 * four.
	 */
	private TextView compititionJifenSelectRoundTime1,compititionJifenSelectRoundTime2,compititionJifenSelectRoundTime12,compititionJifenSelectRoundTime22
	,compititionJifenSelectRoundTime13,compititionJifenSelectRoundTime23,compititionJifenSelectRoundTime14,compititionJifenSelectRoundTime24;
	private Button compititionJifenSelectRoundBtn;
	
	/**
	 * Competition detail taken from the "bean" extra; refreshStyle, requestData and the confirm
	 * button all read it, so it must be set before any of them run.
	 */
	private CompititionDetailBean bean;
	/**
	 * Group id from the launching extras, passed through unchanged to the next screen.
	 */
	private String group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_jifen_select_round);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}
	/**
	 * Setup order matters here: listeners are attached first, but the bean is read from the Intent
	 * at the end of this method, and the rows and texts are filled from it only after that.
	 */
	private void prepareView() {
		// 设置导航栏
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
		// Each listener passes a code whose last digit is the round and whose first digit is the
		// slot, with round one using just the slot digit ("1" or "2").
		compititionJifenSelectRoundTime1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshStyle("1");
			}
		});
		compititionJifenSelectRoundTime2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshStyle("2");
			}
		});
		compititionJifenSelectRoundTime12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshStyle("12");
			}
		});
		compititionJifenSelectRoundTime22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshStyle("22");
			}
		});
		compititionJifenSelectRoundTime13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshStyle("13");
			}
		});
		compititionJifenSelectRoundTime23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshStyle("23");
			}
		});
		compititionJifenSelectRoundTime14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshStyle("14");
			}
		});
		compititionJifenSelectRoundTime24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshStyle("24");
			}
		});

		// Starts the group screen with request code 9, sending the current slot and round,
		// including the "1"/"1" defaults if no button was tapped.
		compititionJifenSelectRoundBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, CompitionJifenGroupActivity.class);
				intent.putExtra("bean", bean);
				intent.putExtra("timevalue", timevalue);
				intent.putExtra("roundvalue", roundvalue);
				intent.putExtra("group_id", group_id);
				startActivityForResult(intent, 9);
			}
		});
		// Defaults to the first slot of the first round, so the confirm button always has values
		// to send.
		timevalue = "1";
		roundvalue = "1";
		bean = (CompititionDetailBean)getIntent().getSerializableExtra("bean");
		group_id = getIntent().getExtras().getString("group_id");
		// A match_round that BaseUtils.isInteger rejects leaves round at 1, so only the first row
		// is shown.
		int round = 1;
		if(BaseUtils.isInteger(bean.getMatch_round())){
			round = Integer.parseInt(bean.getMatch_round());
		}
		// Example: match_round "3" gives round 3, so rows two and three are made visible but not
		// row four.
		if(round > 1){
			compititionJifenSelectRoundLL2.setVisibility(View.VISIBLE);
		}
		if(round > 2){
			compititionJifenSelectRoundLL3.setVisibility(View.VISIBLE);
		}
		if(round > 3){
			compititionJifenSelectRoundLL4.setVisibility(View.VISIBLE);
		}
		
		// Every round row shows the same two times from the bean, so the first slot and the second
		// slot read alike in each row.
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
	 * Shared with getBeanProperty, which picks its parser by this code, so it must be set before
	 * the thread starts.
	 */
	private int msgWhat = 0;
	private String url = "";
	/**
	 * "1" for the first time slot, "2" for the second.
	 */
	private String timevalue;
	/**
	 * Round number as text, "1" to "4".
	 */
	private String roundvalue;
	/**
	 * Taps on a second-slot button are ignored when the bean's second time is null or empty, so
	 * the earlier highlight and values stay. Otherwise every button is reset to its inactive style
	 * first, so exactly one button ends up highlighted.
	 */
	private void refreshStyle(String type){
		// 第二时段为空时，不能选择第二时段
		if((bean.getTime_2()!=null&&!bean.getTime_2().equals(""))||(!type.equals("2") && !type.equals("22") && !type.equals("23") && !type.equals("24"))){
			// Left buttons use the left-edge drawables and right buttons the right-edge ones, in
			// both the inactive and active states.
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
			//第一轮
			if(type.equals("1")){
				//单组还是分组
				compititionJifenSelectRoundTime1.setBackgroundResource(R.drawable.submenu_left_active);
				compititionJifenSelectRoundTime1.setTextColor(getResources().getColor(R.color.white));
				timevalue = "1";
				roundvalue = "1";
			}
			// Only one of these equals checks can match, since the codes are distinct; for example
			// "22" sets timevalue "2" and roundvalue "2".
			if(type.equals("2")){
				//分组
				compititionJifenSelectRoundTime2.setBackgroundResource(R.drawable.submenu_right_active);
				compititionJifenSelectRoundTime2.setTextColor(getResources().getColor(R.color.white));
				timevalue = "2";
				roundvalue = "1";
			}
			//第二轮
			if(type.equals("12")){
				//单组还是分组
				compititionJifenSelectRoundTime12.setBackgroundResource(R.drawable.submenu_left_active);
				compititionJifenSelectRoundTime12.setTextColor(getResources().getColor(R.color.white));
				timevalue = "1";
				roundvalue = "2";
			}
			if(type.equals("22")){
				//分组
				compititionJifenSelectRoundTime22.setBackgroundResource(R.drawable.submenu_right_active);
				compititionJifenSelectRoundTime22.setTextColor(getResources().getColor(R.color.white));
				timevalue = "2";
				roundvalue = "2";
			}
			//第3轮
			if(type.equals("13")){
				//单组还是分组
				compititionJifenSelectRoundTime13.setBackgroundResource(R.drawable.submenu_left_active);
				compititionJifenSelectRoundTime13.setTextColor(getResources().getColor(R.color.white));
				timevalue = "1";
				roundvalue = "3";
			}
			if(type.equals("23")){
				//分组
				compititionJifenSelectRoundTime23.setBackgroundResource(R.drawable.submenu_right_active);
				compititionJifenSelectRoundTime23.setTextColor(getResources().getColor(R.color.white));
				timevalue = "2";
				roundvalue = "3";
			}
			//第4轮
			if(type.equals("14")){
				//单组还是分组
				compititionJifenSelectRoundTime14.setBackgroundResource(R.drawable.submenu_left_active);
				compititionJifenSelectRoundTime14.setTextColor(getResources().getColor(R.color.white));
				timevalue = "1";
				roundvalue = "4";
			}
			if(type.equals("24")){
				//分组
				compititionJifenSelectRoundTime24.setBackgroundResource(R.drawable.submenu_right_active);
				compititionJifenSelectRoundTime24.setTextColor(getResources().getColor(R.color.white));
				timevalue = "2";
				roundvalue = "4";
			}
		}
	}
	/**
	 * Dismisses the progress dialog for every message before checking msg.what, so the dialog
	 * closes even for codes with no case.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case 213:
				CompititionGroupDivideBean cgdb = (CompititionGroupDivideBean) msg.obj;
				if (cgdb != null) {
					// A reply code other than 1 shows the server's message; a code that is not
					// numeric makes Integer.valueOf throw.
					if (Integer.valueOf(cgdb.code) != 1) {
						CustomView.showDialog(cgdb.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		}
	};
	/**
	 * 成员分组信息请求
	 */
	private void requestData() {
		// The query is sent as a GET with the competition id and the current user id from
		// Constans.getUId.
		url = "m=match&a=member";
		msgWhat = 213;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id",bean.getId()));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		// The thread gets mHandler, the progress dialog and msgWhat, and calls back into this
		// class through setThreadBeanListener to turn the JSON into a bean.
		baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean bean = null;
		// Parses by the msgWhat recorded at request time; any other code returns null, which
		// mHandler reports as a network failure.
		switch (msgWhat) {
		case 213:
			bean = CompititionGroupDivideBean.parseCompititionGroupDivideBean(json);
			break;
		}
		return bean;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK is passed up and this screen closes, whatever the request code; other
		// results leave this screen open for another choice.
		if(resultCode == RESULT_OK){
			Intent it = new Intent();
			setResult(RESULT_OK, it);
			finish();
		}
	}
	/**
	 * The back button closes the screen without setting a result.
	 */
	@Override
	public void handleLeftNavBtn() {
		finish();
	}
	@Override
	public void handleRightNavBtn() {
		
	}
	@Override
	public void handleNavTitle() {
		
	}
}
