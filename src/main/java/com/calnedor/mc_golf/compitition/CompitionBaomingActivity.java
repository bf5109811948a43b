/*
 * Runs a match sign-up screen: it fetches the match detail for the id passed in the launching
 * intent, then lets the user choose a time slot and rounds and fill up to eight guest name and
 * phone rows before posting a sign-up. Each network call runs on a BaseThread that is handed
 * mHandler and mProgress. The thread calls back into getBeanProperty, which parses the reply
 * according to msgWhat. Results come back to mHandler as what 202 for the detail and 215 for a
 * sign-up. The fields timevalue, roundMap, optioncount and contact_param hold the form state that
 * the click listeners change and the submit methods read. msgWhat must be set before each thread
 * starts, and contact_param before the contact picker opens.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.common.ContactSelectActivity;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the navigation callbacks and the BaseThread bean listener, so a worker thread can ask
 * this activity to turn a raw response string into a bean.
 */
public class CompitionBaomingActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener{
	
	/**
	 * Set to this activity in onCreate and used as the owner for dialogs, the contact-picker
	 * intent and the user id lookup.
	 */
	private Context context;
	/**
	 * Passed to every BaseThread and dismissed at the top of mHandler for every message, whatever
	 * its code.
	 */
	private MyProgressDialog mProgress;
	
	
	/**
	 * Number of guest rows showing, kept between 1 and 8; row 1 is never hidden, so row n is
	 * visible exactly when n is at most this count.
	 */
	private int optioncount = 1;
	/**
	 * Code of the latest request: 202 for the match detail, 215 for a sign-up; getBeanProperty
	 * reads it to choose the parser and the thread receives it as the message code.
	 */
	private int msgWhat = 0;
	/**
	 * Stays 0 until a detail reply carries an integer round count; only the value 1 changes the
	 * layout.
	 */
	public int match_round;
	private String match_id;
	/**
	 * Holds "0" when no time is chosen, or "1" or "2" for the checked time box; sent as the time
	 * parameter on both sign-ups.
	 */
	private String timevalue = "0";
	
	/**
	 * Guest row, "1" to "8", that the next picked contact fills; the starting "0" matches no row,
	 * so a result arriving then fills nothing.
	 */
	private String contact_param = "0";
	
	private PopupWindow popWin;
	private TextView compititionBaomingRound,compititionBaomingTime1,compititionBaomingTime2;
	private CheckBox compititionBaomingCheckBox1,compititionBaomingCheckBox2,compititionBaomingCheckBoxAdd,compititionBaomingCheckBoxAdd2,compititionBaomingCheckBoxAdd3,compititionBaomingCheckBoxAdd4,compititionBaomingCheckBoxAdd5,compititionBaomingCheckBoxAdd6,compititionBaomingCheckBoxAdd7,compititionBaomingCheckBoxAdd8;
	private LinearLayout compititionBaomingRoundLL,compititionBaomingLL2,compititionBaomingLL3,compititionBaomingLL4,compititionBaomingLL5,compititionBaomingLL6,compititionBaomingLL7,compititionBaomingLL8;
	private EditText compititionBaomingXingming1,compititionBaomingXingming2,compititionBaomingXingming3,compititionBaomingXingming4,compititionBaomingXingming5,compititionBaomingXingming6,compititionBaomingXingming7,compititionBaomingXingming8;
	private EditText compititionBaomingPhone1,compititionBaomingPhone2,compititionBaomingPhone3,compititionBaomingPhone4,compititionBaomingPhone5,compititionBaomingPhone6,compititionBaomingPhone7,compititionBaomingPhone8;
	private Button compititionBaomingBtn1,compititionBaomingBtn2;
	private ImageView compititionMemberAddPhone1IV,compititionMemberAddPhone2IV,compititionMemberAddPhone3IV,compititionMemberAddPhone4IV,compititionMemberAddPhone5IV,compititionMemberAddPhone6IV,compititionMemberAddPhone7IV,compititionMemberAddPhone8IV;
	
	/**
	 * Holds keys "1" to "4", all created false in prepareView; both submit methods unbox every
	 * key, so a missing key would throw a NullPointerException there.
	 */
	public Map<String,Boolean> roundMap;
	
	/**
	 * Built during activity construction on the main thread, so its messages run on the main
	 * looper and may touch views directly.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before branching, so it also closes for replies whose code matches no
			// case.
			mProgress.dismiss();
			
			switch(msg.what)
			{
			case 202:
				CompititionDetailBean compititionDetailBean = (CompititionDetailBean) msg.obj;
				if(compititionDetailBean != null)
				{
					// Integer.valueOf throws NumberFormatException if code is not numeric; 1 means
					// success and anything else shows the server's message.
					if(Integer.valueOf(compititionDetailBean.code) == 1)
					{
						// A missing first time hides both its label and its checkbox; INVISIBLE
						// keeps their space in the layout.
						if(compititionDetailBean.getTime_1()==null||compititionDetailBean.getTime_1().equals("")){
							compititionBaomingTime1.setVisibility(View.INVISIBLE);
							compititionBaomingCheckBox1.setVisibility(View.INVISIBLE);
						}
						if(compititionDetailBean.getTime_2()==null||compititionDetailBean.getTime_2().equals("")){
							compititionBaomingTime2.setVisibility(View.INVISIBLE);
							compititionBaomingCheckBox2.setVisibility(View.INVISIBLE);
						}
						// The texts are set even when empty, which leaves blank labels under the
						// rows that were just hidden.
						compititionBaomingTime1.setText(compititionDetailBean.getTime_1());
						compititionBaomingTime2.setText(compititionDetailBean.getTime_2());
						if(BaseUtils.isInteger(compititionDetailBean.getMatch_round()))
						{
							match_round = Integer.parseInt(compititionDetailBean.getMatch_round());
						}
						// With one round and no second time there is nothing to choose: for
						// example, match_round 1 and an empty time_2 hide the round row, mark
						// round "1" chosen and tick the first time box.
						if(match_round == 1)
						{
							//隐藏并默认选择
							if(compititionDetailBean.getTime_2()==null||compititionDetailBean.getTime_2().equals("")){
								compititionBaomingRoundLL.setVisibility(View.GONE);	
								roundMap.put("1", true);
								// Checking the box fires its listener, which sets timevalue to
								// "1"; this runs after prepareView has returned and attached the
								// listeners, so the change is not lost.
								compititionBaomingCheckBox1.setChecked(true);
							}	
						}
					}else
					{
						CustomView.showDialog(compititionDetailBean.msg,context);
					}
				}else
				{
					// A null bean is treated as a failed network call and only a dialog is shown.
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			case 215:
				BaseBean baseBean = (BaseBean) msg.obj;
				if(baseBean != null)
				{
					// Both outcomes show the server's message in a dialog; a successful sign-up
					// does not close this screen.
					if(Integer.valueOf(baseBean.code) == 1)
					{
						CustomView.showDialog(baseBean.msg,context);
					}else
					{
						CustomView.showDialog(baseBean.msg,context);
					}
				}else
				{
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
		};  
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_baoming);
		
		context = this;
		// Created before prepareView because requestData hands it to the first BaseThread.
		mProgress = new MyProgressDialog(this);
	
		prepareView();
		
	}
	
	/**
	 * Binds every view, wires the listeners, builds the round map and starts the detail request,
	 * so it must run after setContentView.
	 */
	private void prepareView()
	{
		mNavLayout = (NavigationLayout)findViewById(R.id.compititionBaomingNavLayout);
		mNavLayout.setNavTitle("报名参赛");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);
		
		compititionBaomingRound = (TextView)findViewById(R.id.compititionBaomingRound);
		compititionBaomingTime1 = (TextView)findViewById(R.id.compititionBaomingTime1);
		compititionBaomingTime2 = (TextView)findViewById(R.id.compititionBaomingTime2);
		compititionBaomingCheckBox1 = (CheckBox)findViewById(R.id.compititionBaomingCheckBox1);
		compititionBaomingCheckBox2 = (CheckBox)findViewById(R.id.compititionBaomingCheckBox2);
		compititionBaomingBtn1 = (Button)findViewById(R.id.compititionBaomingBtn1);
		compititionBaomingBtn2 = (Button)findViewById(R.id.compititionBaomingBtn2);
		compititionBaomingCheckBoxAdd = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxAdd);
		compititionBaomingCheckBoxAdd2 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxAdd2);
		compititionBaomingCheckBoxAdd3 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxAdd3);
		compititionBaomingCheckBoxAdd4 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxAdd4);
		compititionBaomingCheckBoxAdd5 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxAdd5);
		compititionBaomingCheckBoxAdd6 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxAdd6);
		compititionBaomingCheckBoxAdd7 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxAdd7);
		compititionBaomingCheckBoxAdd8 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxAdd8);
		compititionBaomingRoundLL = (LinearLayout)findViewById(R.id.compititionBaomingRoundLL);
		compititionBaomingXingming1 = (EditText)findViewById(R.id.compititionBaomingXingming1);
		compititionBaomingPhone1 = (EditText)findViewById(R.id.compititionBaomingPhone1);
		compititionBaomingLL2 = (LinearLayout)findViewById(R.id.compititionBaomingLL2);
		compititionBaomingXingming2 = (EditText)findViewById(R.id.compititionBaomingXingming2);
		compititionBaomingPhone2 = (EditText)findViewById(R.id.compititionBaomingPhone2);
		compititionBaomingLL3 = (LinearLayout)findViewById(R.id.compititionBaomingLL3);
		compititionBaomingXingming3 = (EditText)findViewById(R.id.compititionBaomingXingming3);
		compititionBaomingPhone3 = (EditText)findViewById(R.id.compititionBaomingPhone3);
		compititionBaomingLL4 = (LinearLayout)findViewById(R.id.compititionBaomingLL4);
		compititionBaomingXingming4 = (EditText)findViewById(R.id.compititionBaomingXingming4);
		compititionBaomingPhone4 = (EditText)findViewById(R.id.compititionBaomingPhone4);
		compititionBaomingLL5 = (LinearLayout)findViewById(R.id.compititionBaomingLL5);
		compititionBaomingXingming5 = (EditText)findViewById(R.id.compititionBaomingXingming5);
		compititionBaomingPhone5 = (EditText)findViewById(R.id.compititionBaomingPhone5);
		compititionBaomingLL6 = (LinearLayout)findViewById(R.id.compititionBaomingLL6);
		compititionBaomingXingming6 = (EditText)findViewById(R.id.compititionBaomingXingming6);
		compititionBaomingPhone6 = (EditText)findViewById(R.id.compititionBaomingPhone6);
		compititionBaomingLL7 = (LinearLayout)findViewById(R.id.compititionBaomingLL7);
		compititionBaomingXingming7 = (EditText)findViewById(R.id.compititionBaomingXingming7);
		compititionBaomingPhone7 = (EditText)findViewById(R.id.compititionBaomingPhone7);
		compititionBaomingLL8 = (LinearLayout)findViewById(R.id.compititionBaomingLL8);
		compititionBaomingXingming8 = (EditText)findViewById(R.id.compititionBaomingXingming8);
		compititionBaomingPhone8 = (EditText)findViewById(R.id.compititionBaomingPhone8);
		
		compititionMemberAddPhone1IV = (ImageView)findViewById(R.id.compititionMemberAddPhone1IV);
		compititionMemberAddPhone2IV = (ImageView)findViewById(R.id.compititionMemberAddPhone2IV);
		compititionMemberAddPhone3IV = (ImageView)findViewById(R.id.compititionMemberAddPhone3IV);
		compititionMemberAddPhone4IV = (ImageView)findViewById(R.id.compititionMemberAddPhone4IV);
		compititionMemberAddPhone5IV = (ImageView)findViewById(R.id.compititionMemberAddPhone5IV);
		compititionMemberAddPhone6IV = (ImageView)findViewById(R.id.compititionMemberAddPhone6IV);
		compititionMemberAddPhone7IV = (ImageView)findViewById(R.id.compititionMemberAddPhone7IV);
		compititionMemberAddPhone8IV = (ImageView)findViewById(R.id.compititionMemberAddPhone8IV);
		
		// Each picker icon records its row number before opening the picker, so onActivityResult
		// knows which name and phone fields to fill.
		compititionMemberAddPhone1IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选赛友
				contact_param = "1";
				turnContact();
			}
		});
		
		compititionMemberAddPhone2IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选赛友
				contact_param = "2";
				turnContact();
			}
		});
		
		compititionMemberAddPhone3IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选赛友
				contact_param = "3";
				turnContact();
			}
		});
		
		compititionMemberAddPhone4IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选赛友
				contact_param = "4";
				turnContact();
			}
		});
		
		compititionMemberAddPhone5IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选赛友
				contact_param = "5";
				turnContact();
			}
		});
		
		compititionMemberAddPhone6IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选赛友
				contact_param = "6";
				turnContact();
			}
		});
		
		compititionMemberAddPhone7IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选赛友
				contact_param = "7";
				turnContact();
			}
		});
		
		compititionMemberAddPhone8IV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//选赛友
				contact_param = "8";
				turnContact();
			}
		});
		
		// Read before requestData, which sends it as the id parameter; the same value goes out as
		// match_id on both sign-ups.
		match_id = this.getIntent().getStringExtra("id");
		roundMap = new HashMap<String, Boolean>();
		roundMap.put("1", false);
		roundMap.put("2", false);
		roundMap.put("3", false);
		roundMap.put("4", false);
		
		// The request starts before the checkbox listeners are attached, but its reply is handled
		// through mHandler on this same thread, so it cannot run before this method finishes.
		requestData();
		
		// Boxes 1 and 2 act as a radio pair. Checking one sets timevalue and unchecks the other,
		// and unchecking the selected box puts timevalue back to "0".
		compititionBaomingCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					timevalue = "1";
					// Unchecking box 2 calls its listener with false; because timevalue is already
					// "1" it does not match "2", so the guarded reset leaves the new value in
					// place.
					compititionBaomingCheckBox2.setChecked(false);
				}
				else if(timevalue.equals("1"))
				{
					timevalue = "0";
				}
			}
		});
		
		compititionBaomingCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					timevalue = "2";
					compititionBaomingCheckBox1.setChecked(false);
				}
				else if(timevalue.equals("2"))
				{
					timevalue = "0";
				}
			}
		});
		
		// Tapping the round label opens the round popup just below it.
		compititionBaomingRound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handlePopupView();
			}
		});
		compititionBaomingBtn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitBtn1();
			}
		});
		compititionBaomingBtn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitBtn2();
			}
		});
		
		// Shows the row after the last visible one and counts it: with optioncount 3 a tap shows
		// LL4 and sets the count to 4; at 8 only the limit dialog appears and the count stays.
		compititionBaomingCheckBoxAdd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (optioncount==1) {
					compititionBaomingLL2.setVisibility(View.VISIBLE);
					optioncount+=1;
				} else if(optioncount==2){
					compititionBaomingLL3.setVisibility(View.VISIBLE);
					optioncount+=1;
				} else if(optioncount==3){
					compititionBaomingLL4.setVisibility(View.VISIBLE);
					optioncount+=1;
				} else if(optioncount==4){
					compititionBaomingLL5.setVisibility(View.VISIBLE);
					optioncount+=1;
				} else if(optioncount==5){
					compititionBaomingLL6.setVisibility(View.VISIBLE);
					optioncount+=1;
				} else if(optioncount==6){
					compititionBaomingLL7.setVisibility(View.VISIBLE);
					optioncount+=1;
				} else if(optioncount==7){
					compititionBaomingLL8.setVisibility(View.VISIBLE);
					optioncount+=1;
				} else if(optioncount==8){
					CustomView.showDialog("最多只能添加8个选项！",context);
				}

			}
		});
		
		// Every minus box calls jian, which hides the last visible row rather than its own: with
		// rows 1 to 4 showing, the minus on row 2 hides row 4 and leaves optioncount at 3.
		compititionBaomingCheckBoxAdd2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				jian();
				
			}
		});
		
		compititionBaomingCheckBoxAdd3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				jian();
				
			}
		});
		
		compititionBaomingCheckBoxAdd4.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				jian();
				
			}
		});
		
		compititionBaomingCheckBoxAdd5.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				jian();
				
			}
		});
		
		compititionBaomingCheckBoxAdd6.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				jian();
				
			}
		});
		
		compititionBaomingCheckBoxAdd7.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				jian();
				
			}
		});
		
		compititionBaomingCheckBoxAdd8.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				jian();
				
			}
		});

	}
	
	/**
	 * Opens the contact picker with request code 9; the reply is matched on result code alone, not
	 * on this request code.
	 */
	private void turnContact()
	{
		Intent intent = new Intent();
		intent.setClass(context, ContactSelectActivity.class);
		this.startActivityForResult(intent, 9);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 999 fills a row, so any other result leaves all rows unchanged; name
		// and phone come from the username and phone extras.
		if(resultCode == 999)
		{
			String phone = data.getStringExtra("phone");
			String username = data.getStringExtra("username");
			if(contact_param.equals("1"))
			{
				compititionBaomingXingming1.setText(username);
				compititionBaomingPhone1.setText(phone);
			}else if(contact_param.equals("2"))
			{
				compititionBaomingXingming2.setText(username);
				compititionBaomingPhone2.setText(phone);
			}else if(contact_param.equals("3"))
			{
				compititionBaomingXingming3.setText(username);
				compititionBaomingPhone3.setText(phone);
			}else if(contact_param.equals("4"))
			{
				compititionBaomingXingming4.setText(username);
				compititionBaomingPhone4.setText(phone);
			}else if(contact_param.equals("5"))
			{
				compititionBaomingXingming5.setText(username);
				compititionBaomingPhone5.setText(phone);
			}else if(contact_param.equals("6"))
			{
				compititionBaomingXingming6.setText(username);
				compititionBaomingPhone6.setText(phone);
			}else if(contact_param.equals("7"))
			{
				compititionBaomingXingming7.setText(username);
				compititionBaomingPhone7.setText(phone);
			}else if(contact_param.equals("8"))
			{
				compititionBaomingXingming8.setText(username);
				compititionBaomingPhone8.setText(phone);
			}
		}
	}
	
	/**
	 * Hides the last visible guest row and lowers optioncount; at 1 no branch matches, so row 1
	 * cannot be hidden. A hidden row keeps its text, and that text shows again if the row is shown
	 * again, but submitBtn2 skips rows that are not visible.
	 */
	private void jian() {
		if (optioncount==2) {
			compititionBaomingLL2.setVisibility(View.GONE);
			optioncount-=1;
		} else if(optioncount==3){
			compititionBaomingLL3.setVisibility(View.GONE);
			optioncount-=1;
		} else if(optioncount==4){
			compititionBaomingLL4.setVisibility(View.GONE);
			optioncount-=1;
		} else if(optioncount==5){
			compititionBaomingLL5.setVisibility(View.GONE);
			optioncount-=1;
		} else if(optioncount==6){
			compititionBaomingLL6.setVisibility(View.GONE);
			optioncount-=1;
		} else if(optioncount==7){
			compititionBaomingLL7.setVisibility(View.GONE);
			optioncount-=1;
		} else if(optioncount==8){
			compititionBaomingLL8.setVisibility(View.GONE);
			optioncount-=1;
		}
		
	}
	
	/**
	 * Signs up the current user with type "1" and no guest data; it sends whatever time and rounds
	 * are chosen, with no check that any are.
	 */
	private void submitBtn1()
	{
		// Each chosen round adds its number and a comma after a leading "0": for example, rounds 1
		// and 3 give "01,3,", and no chosen round gives "0".
		String selectRound = "0";
		if(roundMap.get("1")){
			selectRound+="1,";
		}
		if(roundMap.get("2")){
			selectRound+="2,";
		}
		if(roundMap.get("3")){
			selectRound+="3,";
		}
		if(roundMap.get("4")){
			selectRound+="4,";
		}
		
		String url = "m=match&a=sign";
		// Set before the thread starts, so getBeanProperty uses the plain BaseBean parser and
		// mHandler takes the 215 branch.
		msgWhat = 215;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", match_id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("type", "1"));
		pairsList.add(new BasicNameValuePair("round", selectRound));
		pairsList.add(new BasicNameValuePair("time", timevalue));
		BaseThread baseThread = new BaseThread(mHandler,mProgress,url,"post",pairsList,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	/**
	 * Signs up with type "2" and the filled guest rows as indexed real_name and mobile_phone
	 * pairs; nothing is sent unless at least one row is filled.
	 */
	private void submitBtn2()
	{
		String selectRound = "0";
		if(roundMap.get("1")){
			selectRound+="1,";
		}
		if(roundMap.get("2")){
			selectRound+="2,";
		}
		if(roundMap.get("3")){
			selectRound+="3,";
		}
		if(roundMap.get("4")){
			selectRound+="4,";
		}
		
		// Both arrays grow together, one entry each per accepted row, so index i always pairs a
		// name with its phone.
		JSONArray xingmingArray = new JSONArray();
		JSONArray phoneArray = new JSONArray();
		     // Row 1 is taken whenever both its fields are non-empty; rows 2 to 8 are also
		     // required to be visible, so text left in a hidden row is never sent.
		     if(compititionBaomingXingming1.getText()!=null&&!compititionBaomingXingming1.getText().toString().equals("")&&compititionBaomingPhone1.getText()!=null&&!compititionBaomingPhone1.getText().toString().equals("")){
	    	     xingmingArray.put(compititionBaomingXingming1.getText().toString());
		         phoneArray.put(compititionBaomingPhone1.getText().toString());
		         }
		     if(compititionBaomingLL2.getVisibility()==View.VISIBLE&&compititionBaomingXingming2.getText()!=null&&!compititionBaomingXingming2.getText().toString().equals("")&&compititionBaomingPhone2.getText()!=null&&!compititionBaomingPhone2.getText().toString().equals("")){
	    	     xingmingArray.put(compititionBaomingXingming2.getText().toString());
		    	 phoneArray.put(compititionBaomingPhone2.getText().toString());
		    	 } 
		     if(compititionBaomingLL3.getVisibility()==View.VISIBLE&&compititionBaomingXingming3.getText()!=null&&!compititionBaomingXingming3.getText().toString().equals("")&&compititionBaomingPhone3.getText()!=null&&!compititionBaomingPhone3.getText().toString().equals("")){
	    	     xingmingArray.put(compititionBaomingXingming3.getText().toString());
		    	 phoneArray.put(compititionBaomingPhone3.getText().toString());
		    	 } 
		     if(compititionBaomingLL4.getVisibility()==View.VISIBLE&&compititionBaomingXingming4.getText()!=null&&!compititionBaomingXingming4.getText().toString().equals("")&&compititionBaomingPhone4.getText()!=null&&!compititionBaomingPhone4.getText().toString().equals("")){
	    	     xingmingArray.put(compititionBaomingXingming4.getText().toString());
		    	 phoneArray.put(compititionBaomingPhone4.getText().toString());
		    	 } 
		     if(compititionBaomingLL5.getVisibility()==View.VISIBLE&&compititionBaomingXingming5.getText()!=null&&!compititionBaomingXingming5.getText().toString().equals("")&&compititionBaomingPhone2.getText()!=null&&!compititionBaomingPhone5.getText().toString().equals("")){
	    	     xingmingArray.put(compititionBaomingXingming5.getText().toString());
		    	 phoneArray.put(compititionBaomingPhone5.getText().toString());
		    	 } 
		     if(compititionBaomingLL6.getVisibility()==View.VISIBLE&&compititionBaomingXingming6.getText()!=null&&!compititionBaomingXingming6.getText().toString().equals("")&&compititionBaomingPhone2.getText()!=null&&!compititionBaomingPhone6.getText().toString().equals("")){
	    	     xingmingArray.put(compititionBaomingXingming6.getText().toString());
		    	 phoneArray.put(compititionBaomingPhone6.getText().toString());
		    	 } 
		     if(compititionBaomingLL7.getVisibility()==View.VISIBLE&&compititionBaomingXingming7.getText()!=null&&!compititionBaomingXingming7.getText().toString().equals("")&&compititionBaomingPhone7.getText()!=null&&!compititionBaomingPhone7.getText().toString().equals("")){
	    	     xingmingArray.put(compititionBaomingXingming7.getText().toString());
		    	 phoneArray.put(compititionBaomingPhone7.getText().toString());
		    } 
		     if(compititionBaomingLL8.getVisibility()==View.VISIBLE&&compititionBaomingXingming8.getText()!=null&&!compititionBaomingXingming8.getText().toString().equals("")&&compititionBaomingPhone8.getText()!=null&&!compititionBaomingPhone8.getText().toString().equals("")){
	    	     xingmingArray.put(compititionBaomingXingming8.getText().toString());
		    	 phoneArray.put(compititionBaomingPhone8.getText().toString());
		    	 } 

		// With no row holding both a name and a phone, a dialog appears and no request starts.
		if(xingmingArray.length()==0)
		{
			CustomView.showDialog("嘉宾姓名或电话不能为空！",context);
		}else
		{
			String url = "m=match&a=sign";
			msgWhat = 215;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("match_id", match_id));
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("type", "2"));
			pairsList.add(new BasicNameValuePair("round", selectRound));
			pairsList.add(new BasicNameValuePair("time", timevalue));
			// Indices run without gaps over the accepted rows only: with rows 1 and 3 filled and
			// row 2 empty, row 3 is sent as real_name[1] and mobile_phone[1].
			for(int i=0;i<xingmingArray.length();i++)
			{
				try {
					String itemvalue = xingmingArray.getString(i);
					String itemvalue2 = phoneArray.getString(i);
					pairsList.add(new BasicNameValuePair("real_name["+i+"]", itemvalue));
					pairsList.add(new BasicNameValuePair("mobile_phone["+i+"]", itemvalue2));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			BaseThread baseThread = new BaseThread(mHandler,mProgress,url,"post",pairsList,msgWhat,true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	@Override
	public void handleLeftNavBtn() {
		this.finish();
	}

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleNavTitle() {
	}
	/**
	 * Called through the ThreadBeanListener with the response text; the parser is chosen by
	 * msgWhat at the moment of the call, so starting another request first changes which parser an
	 * earlier reply gets.
	 */
	@Override
	public BaseBean getBeanProperty(String value) {
		BaseBean baseBean;
		switch(msgWhat)
		{
		case 202:
			baseBean = CompititionDetailBean.parseCompititionDetailBean(value);
			break;
		default:
			baseBean = BaseBean.parseBaseBean(value);
			break;
		}
		return baseBean;
	}
	
	/**
	 * Fetches the match detail with a GET and the id parameter; msgWhat 202 selects the detail
	 * parser and the 202 branch of mHandler.
	 */
	private void requestData()
	{
		String url = "m=match&a=show";
		msgWhat = 202;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", match_id));
		BaseThread baseThread = new BaseThread(mHandler,mProgress,url,"get",pairsList,msgWhat,true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	
	
	/**
	 * Opens the round chooser, a PopupRoundView given this activity, in a new PopupWindow placed
	 * just under the round label; each tap builds a new window and replaces popWin.
	 */
	private void handlePopupView()
	{
		PopupRoundView view = new PopupRoundView(this,null,this);  //自定义popwindow
		view.setBackgroundColor(this.getResources().getColor(R.color.white));  //设置背景颜色 
		int coachThisWidth = compititionBaomingRound.getMeasuredWidth();//取控件textView的长度  
		int coachThisHeight = compititionBaomingRound.getMeasuredHeight(); //取控件textView的高度 
		// The popup's width follows the label's measured width and its height is fixed at 260
		// pixels.
		popWin = new PopupWindow(view,coachThisWidth,260,false); 
		// Giving the popup a background drawable lets taps outside it and the back key close it
		// once it is focusable.
		popWin.setBackgroundDrawable(new BitmapDrawable()); 
		popWin.setFocusable(true); 
	  
		int xpos[] = new int[2];
		compititionBaomingRound.getLocationOnScreen(xpos);
		// The popup opens at the label's left edge and just below its bottom: a label at screen
		// position (40, 300) and 50 pixels tall puts it at (40, 350).
		popWin.showAtLocation(compititionBaomingRound, Gravity.NO_GRAVITY, xpos[0], xpos[1]+coachThisHeight);
	}


}
