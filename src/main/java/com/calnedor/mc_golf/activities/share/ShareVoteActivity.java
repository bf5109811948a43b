/*
 * Builds a vote (title, intro, end date and time, single or multiple choice, up to eight options,
 * a per-voter choice limit and an audience) and posts it to the server. prepareView wires every
 * widget, and the date and time pickers write into button texts that handleRightNavBtn later reads
 * back and joins into end_time. The audience fields are shared by onCheckedChanged and
 * onActivityResult, and choosing "all", a team, or friends clears the other two. The request runs
 * on a BaseThread given mHandler and this activity as bean listener; getBeanProperty picks the
 * parser by msgWhat, and mHandler finishes with result 999 when the reply code is 1.
 */
package com.calnedor.mc_golf.activities.share;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionAddFriendActivity;
import com.calnedor.mc_golf.activities.compitition.CompititionAddTeamActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class ShareVoteActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener,View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private Context context;
	private MyProgressDialog mProgress;
	EditText shareVoteTitleET;
	EditText shareVoteIntroET;
	Button shareVoteEnddateBtn;
	Button shareVoteEndtimeBtn;
	Button shareVoteType1Btn;
	Button shareVoteType2Btn;
	EditText shareVoteOption1ET;
	EditText shareVoteOption2ET;
	EditText shareVoteOption3ET; //选项3
	EditText shareVoteOption4ET;
	EditText shareVoteOption5ET;
	EditText shareVoteOption6ET;
	EditText shareVoteOption7ET;
	EditText shareVoteOption8ET;
	Button shareVoteAddOptionBtn;
	
	/**
	 * Set just before a request so getBeanProperty knows how to parse the reply; the only value
	 * used here is Constans.shareVoteSaveMsgWhat.
	 */
	int msgWhat=0;
	
	private LinearLayout compititionAddFriendLL;
	private LinearLayout compititionAddTeamLL;
	private Button compititionAddFriendBtn;
	private Button compititionAddTeamBtn;
	/**
	 * Sent as the "types" parameter and switched only by the two mode buttons, which also swap
	 * their active and inactive backgrounds.
	 */
	private String votetype="0";//投票模式  0 单选   1 多选
	/**
	 * Counts the visible option fields, from 2 up to 8; the add button raises it by one for each
	 * field it reveals.
	 */
	private int optioncount=2;//投票选项个数 默认为2个
	
	//分享值
	private String friend_value="";
	
	/**
	 * Team picker result, sent as team_str; emptied whenever friends or the all-visible box are
	 * chosen, so only one audience kind is ever set.
	 */
	private String team_value="";
	
	private CheckBox cb_allman;
	
	/**
	 * Comma-joined ids split out of friend_value in onActivityResult; group ids go to group_str
	 * and friend ids to friend_str.
	 */
	private String friend_str = "";
	private String group_str = "";
	
	/**
	 * Sent as top_vote; the minus button stops at 1 and the plus button has no upper limit.
	 */
	private int mVoteNum = 1;

	Button shareVoteNumSubBtn;
	Button shareVoteNumAddBtn;

	TextView shareVoteNumTV;
	
	//是否全可见，取值为1或0
	private int have_all;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_vote);
		context=this;
		mProgress=new MyProgressDialog(ShareVoteActivity.this);
		// Must run after setContentView, since every findViewById here depends on the inflated
		// layout.
		prepareView();
	}
	
	private void prepareView()
	{
		mNavLayout = (NavigationLayout)findViewById(R.id.shareMessageNavLayout);
		mNavLayout.setNavTitle("发投票");
		mNavLayout.hideNavBtn(false,false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);
		shareVoteTitleET=(EditText) findViewById(R.id.shareVoteTitleET);
		shareVoteIntroET=(EditText) findViewById(R.id.shareVoteIntroET);
		shareVoteEnddateBtn=(Button) findViewById(R.id.shareVoteEnddateBtn);
		shareVoteEnddateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDate();
			}
		});
		shareVoteEndtimeBtn=(Button) findViewById(R.id.shareVoteEndtimeBtn);
		shareVoteEndtimeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTime();
			}
		});
		shareVoteType1Btn=(Button) findViewById(R.id.shareVoteType1Btn);
		shareVoteType1Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				votetype="0";
				shareVoteType1Btn.setBackgroundResource(R.drawable.submenu_left_active);
				shareVoteType1Btn.setTextColor(context.getResources().getColor(R.color.white));
				shareVoteType2Btn.setBackgroundResource(R.drawable.submenu_right_background);
				shareVoteType2Btn.setTextColor(context.getResources().getColor(R.color.gray_text));
			}
		});
		shareVoteType2Btn=(Button) findViewById(R.id.shareVoteType2Btn);
		shareVoteType2Btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				votetype="1";
				shareVoteType1Btn.setBackgroundResource(R.drawable.submenu_left_background);
				shareVoteType1Btn.setTextColor(context.getResources().getColor(R.color.gray_text));
				shareVoteType2Btn.setBackgroundResource(R.drawable.submenu_right_active);
				shareVoteType2Btn.setTextColor(context.getResources().getColor(R.color.white));
			}
		});
		
		shareVoteOption1ET=(EditText) findViewById(R.id.shareVoteOption1ET);
		shareVoteOption2ET=(EditText) findViewById(R.id.shareVoteOption2ET);
		shareVoteOption3ET=(EditText)findViewById(R.id.shareVoteOption3ET);
		shareVoteOption4ET=(EditText)findViewById(R.id.shareVoteOption4ET);
		shareVoteOption5ET=(EditText)findViewById(R.id.shareVoteOption5ET);
		shareVoteOption6ET=(EditText)findViewById(R.id.shareVoteOption6ET);
		shareVoteOption7ET=(EditText)findViewById(R.id.shareVoteOption7ET);
		shareVoteOption8ET=(EditText)findViewById(R.id.shareVoteOption8ET);
		
		shareVoteAddOptionBtn=(Button)findViewById(R.id.shareVoteAddOptionBtn);
		shareVoteAddOptionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reveals the next hidden field in order: with 2 visible, a click shows field 3
				// and optioncount becomes 3; at 8 only a dialog appears and nothing changes.
				if(optioncount==2){
					shareVoteOption3ET.setVisibility(View.VISIBLE);
					optioncount+=1;
				}else if(optioncount==3){
					shareVoteOption4ET.setVisibility(View.VISIBLE);
					optioncount+=1;
				}else if(optioncount==4){
					shareVoteOption5ET.setVisibility(View.VISIBLE);
					optioncount+=1;
				}else if(optioncount==5){
					shareVoteOption6ET.setVisibility(View.VISIBLE);
					optioncount+=1;
				}else if(optioncount==6){
					shareVoteOption7ET.setVisibility(View.VISIBLE);
					optioncount+=1;
				}else if(optioncount==7){
					shareVoteOption8ET.setVisibility(View.VISIBLE);
					optioncount+=1;
				}else if(optioncount==8){
					CustomView.showDialog("最多只能添加8个选项！", context);
				}
			}
		});
		cb_allman =(CheckBox)findViewById(R.id.cb_askball_allman);
		cb_allman.setOnCheckedChangeListener(this);
		
		compititionAddFriendLL=(LinearLayout)findViewById(R.id.compititionAddFriendLL);
		compititionAddTeamLL=(LinearLayout)findViewById(R.id.compititionAddTeamLL);
		compititionAddFriendLL.setOnClickListener(this);
		compititionAddTeamLL.setOnClickListener(this);
		
		compititionAddFriendBtn=(Button) findViewById(R.id.compititionAddFriendBtn);
		compititionAddTeamBtn=(Button) findViewById(R.id.compititionAddTeamBtn);
		
		shareVoteNumSubBtn = (Button)findViewById(R.id.shareVoteNumSubBtn);
		shareVoteNumSubBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Keeps the count at 1 or more, so the server never receives top_vote 0.
				if(mVoteNum == 1)
				{
					return;
				}
				else
				{
					mVoteNum = mVoteNum - 1;
					
					shareVoteNumTV.setText(mVoteNum+"");
				}
			}
		});
		
		shareVoteNumAddBtn = (Button)findViewById(R.id.shareVoteNumAddBtn);
		shareVoteNumAddBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mVoteNum = mVoteNum +1;
				shareVoteNumTV.setText(mVoteNum+"");
			}
		});
		
		// Found after the count listeners are set, which works because those listeners only read
		// the field later, on a click.
		shareVoteNumTV = (TextView)findViewById(R.id.shareVoteNumTextView);
	}
	

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		String endtime="";//投票时间
		// Each check shows a dialog and returns before anything is sent, so a failed form makes no
		// request.
		if(shareVoteTitleET.getText()==null||shareVoteTitleET.getText().toString().equals("")){
			CustomView.showDialog("投票名称不能为空！", context);
			return;
		}
		// endtime becomes the date text, a space, then the time text, for example "yyyy-MM-dd
		// HH:mm" as written by the two pickers.
		if(shareVoteEnddateBtn.getText()!=null&&!shareVoteEnddateBtn.getText().toString().equals("")){
			endtime+=shareVoteEnddateBtn.getText().toString();
		}else{
			CustomView.showDialog("投票截止时间不能为空！", context);
			return;
		}
		
		if(shareVoteEndtimeBtn.getText()!=null&&!shareVoteEndtimeBtn.getText().toString().equals("")){
			endtime+=" "+shareVoteEndtimeBtn.getText().toString();
		}else{
			CustomView.showDialog("投票截止时间不能为空！", context);
			return;
		}
		
		// Options are collected in field order and blank ones are skipped, so indices stay
		// contiguous: filled fields 1, 2 and 4 are sent as item[0], item[1] and item[2].
		JSONArray itemjArray=new JSONArray();
		if(shareVoteOption1ET.getText()!=null&&!shareVoteOption1ET.getText().toString().equals("")){
			itemjArray.put(shareVoteOption1ET.getText().toString());
		}
		if(shareVoteOption2ET.getText()!=null&&!shareVoteOption2ET.getText().toString().equals("")){
			itemjArray.put(shareVoteOption2ET.getText().toString());
		}
		if(shareVoteOption3ET.getText()!=null&&!shareVoteOption3ET.getText().toString().equals("")){
			itemjArray.put(shareVoteOption3ET.getText().toString());
		}
		if(shareVoteOption4ET.getText()!=null&&!shareVoteOption4ET.getText().toString().equals("")){
			itemjArray.put(shareVoteOption4ET.getText().toString());
		}
		if(shareVoteOption5ET.getText()!=null&&!shareVoteOption5ET.getText().toString().equals("")){
			itemjArray.put(shareVoteOption5ET.getText().toString());
		}
		if(shareVoteOption6ET.getText()!=null&&!shareVoteOption6ET.getText().toString().equals("")){
			itemjArray.put(shareVoteOption6ET.getText().toString());
		}
		if(shareVoteOption7ET.getText()!=null&&!shareVoteOption7ET.getText().toString().equals("")){
			itemjArray.put(shareVoteOption7ET.getText().toString());
		}
		if(shareVoteOption8ET.getText()!=null&&!shareVoteOption8ET.getText().toString().equals("")){
			itemjArray.put(shareVoteOption8ET.getText().toString());
		}
		// At least two filled options are required, whatever optioncount shows.
		if(itemjArray.length()==0){
			CustomView.showDialog("投票选项不能为空！", context);
			return;
		}else if(itemjArray.length()==1){
			CustomView.showDialog("投票选项至少为两项！", context);
			return;
		}
		
		msgWhat=Constans.shareVoteSaveMsgWhat;
		List<NameValuePair> pairs=new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		pairs.add(new BasicNameValuePair("topic", shareVoteTitleET.getText().toString()));
		pairs.add(new BasicNameValuePair("intro", shareVoteIntroET.getText().toString()));
		pairs.add(new BasicNameValuePair("types", votetype));
		pairs.add(new BasicNameValuePair("end_time", endtime));
		// Only strings were put into the array, so getString reads them back one by one as item[i]
		// parameters.
		for(int i=0;i<itemjArray.length();i++){
			try {
				String item=itemjArray.getString(i);
				pairs.add(new BasicNameValuePair("item["+i+"]", item));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// have_all is 0 until the all-visible box is checked, and 1 while it is.
		pairs.add(new BasicNameValuePair("have_all", String.valueOf(have_all)));
		pairs.add(new BasicNameValuePair("friend_str", friend_str));
		pairs.add(new BasicNameValuePair("group_str",group_str));
		pairs.add(new BasicNameValuePair("team_str", team_value));
		
		pairs.add(new BasicNameValuePair("top_vote", mVoteNum+""));
		
		// The thread posts to "m=vote&a=add" with mHandler and the progress dialog; registering
		// this activity as listener lets getBeanProperty parse the reply.
		BaseThread baseThread = new BaseThread(mHandler, mProgress, "m=vote&a=add", "post", pairs, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}


	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The dialog is dismissed for every message, before the switch looks at what.
			mProgress.dismiss();

			switch (msg.what) {
			case Constans.shareVoteSaveMsgWhat:
				BaseBean bean = (BaseBean) msg.obj;
				if(bean!=null){
					// Code 1 counts as success; the caller receives result 999 and this screen
					// closes. Any other code shows the server's msg.
					if(Integer.valueOf(bean.code)==1){
						Intent intent=new Intent();
						ShareVoteActivity.this.setResult(999, intent);
						ShareVoteActivity.this.finish();
					}else{
						CustomView.showDialog(bean.msg, context);
					}
				}else{
					// A null bean (no parsed reply) is reported as a network problem.
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;

			}
		}
	};


	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean bean = null;
		
		// Chooses the parser from msgWhat, which handleRightNavBtn set before starting the thread;
		// any other value returns null, and mHandler treats null as a network error.
		switch(msgWhat)
		{
		case Constans.shareVoteSaveMsgWhat:
			bean = BaseBean.parseBaseBean(json);
			break;
		}
		return bean;
	}
	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each picker gets the current selection string. Request codes 1000 and 100 are never
		// checked on return; onActivityResult tells the pickers apart by result codes 9999 and
		// 999.
		case R.id.compititionAddFriendLL:
			Intent intent=new Intent();
			intent.setClass(context, CompititionAddFriendActivity.class);
			intent.putExtra("friend_value", friend_value);
			startActivityForResult(intent, 1000);
			break;
		case R.id.compititionAddTeamLL:
			Intent intent1=new Intent();
			intent1.setClass(context, CompititionAddTeamActivity.class);
			intent1.putExtra("team_value", team_value);
			startActivityForResult(intent1, 100);
			break;
		default:
			break;
		}
	
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_askball_allman:
			// Checking "all" clears the friend, group and team choices and resets both arrow
			// icons, so the request then carries have_all 1 with empty audience strings.
			if(cb_allman.isChecked()){
				have_all = 1;
				friend_value="";
				friend_str = "";
				group_str = "";
				compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
				
			     team_value = "";
				compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
			}
			else
			{
				have_all = 0;
			}
			break;
				default:
					break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//球队人员回调结果
		if(resultCode==999){
			// Result 999 comes back from the team picker; a non-empty team clears the friend
			// choices and unchecks "all".
			team_value=data.getStringExtra("team_value");
			if(!team_value.equals("")){
				compititionAddTeamBtn.setBackgroundResource(R.drawable.complete);
				friend_value="";
				friend_str = "";
				group_str = "";
				compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
				// Unchecking fires onCheckedChanged, which sets have_all back to 0.
				cb_allman.setChecked(false);
				
			}else{
				compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
			}
		}
		//好友人员回调结果
		if(resultCode==9999){
			// friend_value holds comma-separated "id_kind" entries; kind 1 goes to group_str and
			// kind 2 to friend_str. For example "12_1,34_2,56_2" gives group_str "12" and
			// friend_str "34,56" once the trailing commas are cut.
			friend_value=data.getStringExtra("friend_value");
			friend_str = "";
			group_str = "";
			if(friend_value!= null && !friend_value.equals(""))
			{
				String[] items = friend_value.split(",");
				for(int i=0; i<items.length; i++)
				{
					String[] datas = items[i].split("_");
					if(datas[1].equals("1"))
					{
						group_str += datas[0]+",";
					}
					if(datas[1].equals("2"))
					{
						friend_str += datas[0]+",";
					}
					
				}
			}
			// Removes the comma appended after the last id; an empty string is left as it is.
			if(group_str.length()>0)
			{
				group_str = group_str.substring(0, group_str.length()-1);
			}
			if(friend_str.length()>0)
			{
				friend_str = friend_str.substring(0, friend_str.length()-1);
			}
			
			// A non-empty friend choice clears the team and unchecks "all", the same exclusivity
			// the team branch enforces.
			if(!friend_value.equals("")){
				compititionAddFriendBtn.setBackgroundResource(R.drawable.complete);
				
				team_value="";
				
				compititionAddTeamBtn.setBackgroundResource(R.drawable.arrow);
				cb_allman.setChecked(false);
			}else{
				compititionAddFriendBtn.setBackgroundResource(R.drawable.arrow);
			}
		}
	}
	
	/**
	 *@说明 选择日期
	 */
	private void showDate(){

		DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				//时间格式化
				String endDate = String.format("%1$02d-%2$02d-%3$02d", year,monthOfYear+1, dayOfMonth);
				// monthOfYear starts at 0, hence the +1; the year, month and day are zero-padded
				// into the dash-separated date that handleRightNavBtn reads back.
				shareVoteEnddateBtn.setText(endDate);

			}
		};
		Calendar c = Calendar.getInstance();
		// The picker opens on today's date.
		DatePickerDialog dateDialog = new DatePickerDialog(ShareVoteActivity.this, callback, 
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}
	
	/**
	 *@说明 选择时间
	 */
	private void showTime(){
		 
		TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				//时间格式化
				String endTime = String.format("%1$02d:%2$02d", hourOfDay,minute);
				// hourOfDay is 0 to 23 even though the dialog uses 12-hour display, so the text is
				// always a zero-padded 24-hour "HH:mm".
				shareVoteEndtimeBtn.setText(endTime);
				
			}
		};
		Calendar c = Calendar.getInstance();
		// The picker opens on the current hour and minute.
		TimePickerDialog timeDialog = new TimePickerDialog(ShareVoteActivity.this, callBack, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
		timeDialog.show();
		
	}
}
