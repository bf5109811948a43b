/*
 * Shows and edits the settings of one ball appointment, picked by the "id" intent extra: hole
 * group count, the order of play across the groups, and match style. On start it loads the current
 * settings with a GET through BaseThread. getBeanProperty parses the JSON, and mHandler applies
 * the holes, fairway_order and match type to the spinners and check boxes. Choosing a hole count
 * rebuilds the order spinners in mySpinnerSet, and the save button posts the edited fields back to
 * the same endpoint. The shared msgWhat field records which of the two requests was started last.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskFriendSettingDetailBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.activities.ask.AskFriendJifenActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.customview.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskFriendDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
		View.OnClickListener {

	private Context context;
	private MyProgressDialog mProgress;
	Spinner spinnerHoleSp,spinnerOrderA,spinnerOrderB,spinnerOrderC,spinnerOrderD;
	/**
	 * Text of the last item selected in each spinner, written by onItemSelected; onClick joins the
	 * A to D values into fairway_order.
	 */
	String spinnerValue,spinnerOrderValueA,spinnerOrderValueB,spinnerOrderValueC,spinnerOrderValueD,spinnerOrderValueE;
	Button btn_savesetting;
	private Button askFriendDetailSettingStyleTwoHoleBtn,askFriendDetailSettingStyleFourHoleBtn;
	CheckBox cb_rod,cb_four,cb_two;
	/**
	 * holessubmit is the hole count sent on save, taken as position + 1 of the hole spinner; it
	 * stays null until that spinner reports a selection.
	 */
	String holes,holessubmit;
	/**
	 * stadium_holes is the number of hole groups, 1 to 4 from the hole spinner, and decides how
	 * many order spinners show; the default 4 selects index 3 at start. match_types is 1, 2 or 3
	 * once a style is picked and 0 before that.
	 */
	int match_types,stadium_holes=4;
	/**
	 * Comma-separated order returned by the server; it is kept after loading, so every later
	 * mySpinnerSet call tries to restore it again.
	 */
	private String fairway_order;
	
	String id="";
	private RelativeLayout compitition_jifen_tab_1;
	/**
	 * Kind of the request started last; it is set before each BaseThread starts and read by
	 * getBeanProperty to pick the JSON parser.
	 */
	int msgWhat = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ask_friend_detail);
		context = this;
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.askFriendSettingDetailNavLayout);
		mNavLayout.setNavTitle("约球设定");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		spinnerHoleSp=(Spinner)findViewById(R.id.askFriendDetailSettingHoleSp);
		spinnerHoleSp.setOnItemSelectedListener(this);
		spinnerOrderA=(Spinner)findViewById(R.id.askFriendDetailSettingOrderA);
		spinnerOrderA.setOnItemSelectedListener(this);
		spinnerOrderB=(Spinner)findViewById(R.id.askFriendDetailSettingOrderB);
		spinnerOrderB.setOnItemSelectedListener(this);
		spinnerOrderC=(Spinner)findViewById(R.id.askFriendDetailSettingOrderC);
		spinnerOrderC.setOnItemSelectedListener(this);
		spinnerOrderD=(Spinner)findViewById(R.id.askFriendDetailSettingOrderD);
		spinnerOrderD.setOnItemSelectedListener(this);
		btn_savesetting=(Button)findViewById(R.id.askFriendDetailSettingBtn);
		cb_rod=(CheckBox)findViewById(R.id.askFriendDetailSettingStyleRodCB);
		cb_rod.setOnCheckedChangeListener(this);
		cb_four=(CheckBox)findViewById(R.id.askFriendDetailSettingStyleHoleCBFour);
		cb_four.setOnCheckedChangeListener(this);
		cb_two=(CheckBox)findViewById(R.id.askFriendDetailSettingStyleHoleCBTwo);
		cb_two.setOnCheckedChangeListener(this);
		askFriendDetailSettingStyleTwoHoleBtn=(Button)findViewById(R.id.askFriendDetailSettingStyleTwoHoleBtn);
		askFriendDetailSettingStyleFourHoleBtn=(Button)findViewById(R.id.askFriendDetailSettingStyleFourHoleBtn);
		btn_savesetting.setOnClickListener(this);
		
		// Hole counts come from holsnumber_array4. Selecting index stadium_holes-1 makes the
		// spinner report a selection, and onItemSelected then sets holessubmit and builds the
		// order spinners.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.holsnumber_array4, R.layout.myspinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerHoleSp.setAdapter(adapter);
		spinnerHoleSp.setSelection(stadium_holes-1);
		
		// Replaces the empty default; getStringExtra returns null when the extra is absent, and
		// that null is then sent as the id parameter.
		id=getIntent().getStringExtra("id");

		compitition_jifen_tab_1 = (RelativeLayout) findViewById(R.id.compitition_jifen_tab_1);
		compitition_jifen_tab_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the same appointment id to AskFriendJifenActivity and finishes this
				// screen, so back does not return here.
				Intent intent=new Intent();
				intent.putExtra("id", id);
				intent.setClass(context, AskFriendJifenActivity.class);
				context.startActivity(intent);
				finish();
			}
		});
		// Runs last, after every view and listener is bound, because the response handler writes
		// into these views.
		requestData(id);
	}

	/**
	 * Shows one order spinner per hole group for stadium_holes 1 to 4. It gives the visible ones
	 * one shared adapter and preselects positions 0, 1, 2, 3 in turn, so the default order is
	 * group by group. Spinner A is never hidden, and values outside 1..4 leave the spinners as
	 * they were.
	 */
	private void mySpinnerSet(){
		ArrayAdapter<CharSequence> adapterorder = null;
		switch (stadium_holes) {
		case 1:
			adapterorder= ArrayAdapter.createFromResource(context, R.array.holsorder_array1,R.layout.myspinner);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderA.setAdapter(adapterorder);
			spinnerOrderB.setVisibility(View.INVISIBLE);
			spinnerOrderC.setVisibility(View.INVISIBLE);
			spinnerOrderD.setVisibility(View.INVISIBLE);
			spinnerOrderA.setSelection(0);
			break;
		case 2:
			adapterorder= ArrayAdapter.createFromResource(context, R.array.holsorder_array2,R.layout.myspinner);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderA.setAdapter(adapterorder);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderB.setAdapter(adapterorder);
			spinnerOrderB.setVisibility(View.VISIBLE);
			spinnerOrderC.setVisibility(View.INVISIBLE);
			spinnerOrderD.setVisibility(View.INVISIBLE);
			spinnerOrderA.setSelection(0);
			spinnerOrderB.setSelection(1);
			break;
		case 3:
			adapterorder= ArrayAdapter.createFromResource(context, R.array.holsorder_array3,R.layout.myspinner);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderA.setAdapter(adapterorder);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderB.setAdapter(adapterorder);
			spinnerOrderB.setVisibility(View.VISIBLE);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderC.setAdapter(adapterorder);
			spinnerOrderC.setVisibility(View.VISIBLE);
			spinnerOrderD.setVisibility(View.INVISIBLE);
			spinnerOrderA.setSelection(0);
			spinnerOrderB.setSelection(1);
			spinnerOrderC.setSelection(2);
			break;
		case 4:
			adapterorder= ArrayAdapter.createFromResource(context,R.array.holsorder_array4, R.layout.myspinner);
			spinnerOrderA.setAdapter(adapterorder);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderB.setAdapter(adapterorder);
			spinnerOrderB.setVisibility(View.VISIBLE);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderC.setAdapter(adapterorder);
			spinnerOrderC.setVisibility(View.VISIBLE);
			adapterorder.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerOrderD.setAdapter(adapterorder);
			spinnerOrderD.setVisibility(View.VISIBLE);
			spinnerOrderA.setSelection(0);
			spinnerOrderB.setSelection(1);
			spinnerOrderC.setSelection(2);
			spinnerOrderD.setSelection(3);
			break;
		default:
			break;
		}
		
		
		 // Nothing to restore when the server gave no order.
		 if(fairway_order==null||fairway_order.equals("")){
			 
		 }else{
		 // restore the saved fairway order into the order spinners
		 String [] orders=fairway_order.split(",");
		 // For each position j below stadium_holes, this selects j in spinner A when its item text
		 // equals orders[0]. It does the same in B, C and D when the split gave exactly 2, 3 or 4
		 // parts. Example: a two-part order sets A to the position whose text is the first part
		 // and B to the one matching the second. A single part restores only A.
		 for (int j=0;j<stadium_holes;j++) {
			 if(spinnerOrderA.getItemAtPosition(j).toString().equals(orders[0])){
	    			spinnerOrderA.setSelection(j);
	    		}
	    		if(orders.length==2){
	    			if(spinnerOrderB.getItemAtPosition(j).toString().equals(orders[1])){
		    			spinnerOrderB.setSelection(j);
		    		}
	    		}
	    		if(orders.length==3){
	    			if(spinnerOrderB.getItemAtPosition(j).toString().equals(orders[1])){
		    			spinnerOrderB.setSelection(j);
		    		}
	    			if(spinnerOrderC.getItemAtPosition(j).toString().equals(orders[2])){
		    			spinnerOrderC.setSelection(j);
		    		}
	    		}
	    		if(orders.length==4){
	    			if(spinnerOrderB.getItemAtPosition(j).toString().equals(orders[1])){
		    			spinnerOrderB.setSelection(j);
		    		}
	    			if(spinnerOrderC.getItemAtPosition(j).toString().equals(orders[2])){
		    			spinnerOrderC.setSelection(j);
		    		}
	    			if(spinnerOrderD.getItemAtPosition(j).toString().equals(orders[3])){
		    			spinnerOrderD.setSelection(j);
		    		}
	    		}
		}
		
		 }

	}
	
	/**
	 * Runs on the UI thread for both the load and the save response, and always dismisses the
	 * progress dialog first.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.askBallSettingMsgWhat: {
				AskFriendSettingDetailBean detailBean = (AskFriendSettingDetailBean) msg.obj;

				if (detailBean != null) {
					// Only 1 counts as success; Integer.valueOf throws NumberFormatException if
					// code is not a decimal integer string.
					if (Integer.valueOf(detailBean.code) == 1) {

						// A null or "0" hole count keeps the default layout and leaves
						// fairway_order unset.
						if (detailBean.getHoles() != null
								&& !detailBean.getHoles().equals("0")) {
							stadium_holes = Integer.valueOf(detailBean
									.getHoles());
							fairway_order=detailBean.getFairway_order();
							// fairway_order is stored before this call. That lets both the direct
							// mySpinnerSet call and the one from the hole spinner's onItemSelected
							// restore it.
							spinnerHoleSp.setSelection(stadium_holes - 1);
							mySpinnerSet();
						}

						if (detailBean.getMatch_types() != null
								&& detailBean.getMatch_types().equals("1")) {
							// Calls onCheckedChanged directly instead of setChecked, so the
							// drawables and match_types change but the boxes' checked state does
							// not. The mapping 1 rod, 2 four, 3 two mirrors the values
							// onCheckedChanged assigns.
							onCheckedChanged(cb_rod, true);
						}
						if (detailBean.getMatch_types() != null
								&& detailBean.getMatch_types().equals("2")) {
							onCheckedChanged(cb_four, true);
						}
						if (detailBean.getMatch_types() != null
								&& detailBean.getMatch_types().equals("3")) {
							onCheckedChanged(cb_two, true);
						}

					} else {
						// A non-success code shows the server's own message.
						CustomView.showDialog(detailBean.msg, context);
					}

				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			}
				break;

			case Constans.askBallSettingSaveMsgWhat: {
				// The save response only reports the result; the screen's values are not reloaded.
				BaseBean baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					if (Integer.valueOf(baseBean.code) == 1) {
						CustomView.showDialog("保存成功！", context);

					} else {
						CustomView.showDialog(baseBean.msg, context);
					}

				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			}
				break;

			default:
				break;
			}

		};
	};

	private void requestData(String id) {				
		// The dialog made here is reused by the save request in onClick and dismissed by mHandler.
		mProgress = new MyProgressDialog(this);
		String url = "m=appointment&a=edit";
		msgWhat = Constans.askBallSettingMsgWhat;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", id));
		// mid is the current user's id from Constans.getUId.
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "get",
				pairsList, msgWhat, true);
		// Registering this activity as listener makes getBeanProperty parse the response JSON.
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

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

	@Override
	public BaseBean getBeanProperty(String json) {
		BaseBean baseBean = null;
		switch (msgWhat) {
		case Constans.askBallSettingMsgWhat:
			baseBean = AskFriendSettingDetailBean.parseAskCoachDetailBean(json);
			break;
		case Constans.askBallSettingSaveMsgWhat:
			baseBean = BaseBean.parseBaseBean(json);
			break;
		default:
			break;
		}

		return baseBean;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		askFriendDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.write_bg);
		askFriendDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
		askFriendDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.write_bg);
		askFriendDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.gray_text));
		switch (buttonView.getId()) {
		case R.id.askFriendDetailSettingStyleRodCB:
			cb_rod.setButtonDrawable(R.drawable.radio_true);
			cb_two.setButtonDrawable(R.drawable.radio);
			cb_four.setButtonDrawable(R.drawable.radio);
			match_types=1;
			break;
		case R.id.askFriendDetailSettingStyleHoleCBTwo:
			cb_rod.setButtonDrawable(R.drawable.radio);
			cb_two.setButtonDrawable(R.drawable.radio_true);
			cb_four.setButtonDrawable(R.drawable.radio);
			askFriendDetailSettingStyleTwoHoleBtn.setBackgroundResource(R.drawable.green_button);
			askFriendDetailSettingStyleTwoHoleBtn.setTextColor(getResources().getColor(R.color.white));
			match_types=3;
			break;
		case R.id.askFriendDetailSettingStyleHoleCBFour:
			cb_rod.setButtonDrawable(R.drawable.radio);
			cb_two.setButtonDrawable(R.drawable.radio);
			cb_four.setButtonDrawable(R.drawable.radio_true);
			askFriendDetailSettingStyleFourHoleBtn.setBackgroundResource(R.drawable.green_button);
			askFriendDetailSettingStyleFourHoleBtn.setTextColor(getResources().getColor(R.color.white));
			match_types=2;
			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		String url = "m=appointment&a=edit";
		msgWhat = Constans.askBallSettingSaveMsgWhat;
		
		StringBuilder spinnerOrderValue = new StringBuilder();
		if (spinnerOrderValueA != null) {
			spinnerOrderValue.append(spinnerOrderValueA);
		}
		if (spinnerOrderValueB != null&& spinnerOrderB.getVisibility()==View.VISIBLE) {
			spinnerOrderValue.append(",").append(spinnerOrderValueB);
		}
		if (spinnerOrderValueC != null&&spinnerOrderC.getVisibility()==View.VISIBLE) {
			spinnerOrderValue.append(",").append(spinnerOrderValueC);
		}
		if (spinnerOrderValueD != null&&spinnerOrderD.getVisibility()==View.VISIBLE) {
			spinnerOrderValue.append(",").append(spinnerOrderValueD);
		}
		
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("id", id));
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		// holessubmit is null until the hole spinner has reported a selection; match_types is 0 if
		// no style was picked.
		pairsList.add(new BasicNameValuePair("holes", holessubmit));
		pairsList.add(new BasicNameValuePair("match_types", String.valueOf(match_types)));		
		pairsList.add(new BasicNameValuePair("fairway_order", spinnerOrderValue.toString()));

		// Same endpoint as the load, sent as post with the edited fields.
		BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();

	}

	

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long rowId) {
		switch (parent.getId()) {
		case R.id.askFriendDetailSettingHoleSp:
			spinnerValue = parent.getItemAtPosition(position).toString();
			holessubmit = String.valueOf(position + 1);
			stadium_holes = position + 1;
			mySpinnerSet();
			break;
		case R.id.askFriendDetailSettingOrderA:
			spinnerOrderValueA = parent.getItemAtPosition(position).toString();
			
			break;
		case R.id.askFriendDetailSettingOrderB:
			spinnerOrderValueB = parent.getItemAtPosition(position).toString();
			
			break;
		case R.id.askFriendDetailSettingOrderC:
			spinnerOrderValueC = parent.getItemAtPosition(position).toString();
			
			break;
		case R.id.askFriendDetailSettingOrderD:
			spinnerOrderValueD = parent.getItemAtPosition(position).toString();
			
			break;
	
		default:
			break;
		}
	}
}
