/*
 * Score-entry panel embedded in AskFriendJifenActivity. Three mode buttons set action to 1, 2 or 3
 * and highlight the chosen one. Keypad buttons send (action, value) to the activity's inputValue.
 * A second area toggles between two layouts, tracked by which. The two select buttons set the
 * title, and the second one hides mode 2. show and hidden only toggle the input area.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

public class PopupJifenView extends LinearLayout {
	private Context context;
	private AskFriendJifenActivity preself;
	private LinearLayout popupJifenInputLL,popupJifenLL1,popupJifenLL2;
	private Button popupJifenBtn1,popupJifenBtn2,popupJifenBtn3;
	/**
	 * action is the mode sent with every key press; which is 1 while popupJifenLL1 shows and 2
	 * while popupJifenLL2 shows.
	 */
	private int action=1,which=1;
	private TextView popupJifenTitleTV;
	
	/**
	 * This constructor inflates nothing and sets no fields; all setup happens in the constructor
	 * taking the activity and attributes.
	 */
	public PopupJifenView(Context context) {
		super(context);
	}

	/**
	 * preself receives every key value, so the panel must be built by AskFriendJifenActivity;
	 * inflating with attachToRoot true makes the layout's views children of this view so
	 * findViewById can reach them.
	 */
	public PopupJifenView(final AskFriendJifenActivity activity, AttributeSet attrs) {
		super(activity,attrs);
		preself=activity;
		context=activity;
		LayoutInflater.from(context).inflate(R.layout.layout_popup_jifen,this,true);
		
		popupJifenInputLL=(LinearLayout)findViewById(R.id.popupJifenInputLL);
		
		popupJifenTitleTV=(TextView)findViewById(R.id.popupJifenTitleTV);
		
		popupJifenLL1=(LinearLayout)findViewById(R.id.popupJifenLL1);
		popupJifenLL2=(LinearLayout)findViewById(R.id.popupJifenLL2);

		popupJifenBtn1=(Button)findViewById(R.id.popupJifenBtn1);
		popupJifenBtn2=(Button)findViewById(R.id.popupJifenBtn2);
		popupJifenBtn3=(Button)findViewById(R.id.popupJifenBtn3);
		// Each mode button repaints the highlight first, then records its mode number for later
		// key presses.
		popupJifenBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButton(v);
				action=1;
			}
		});
		popupJifenBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButton(v);
				action=2;
			}
		});
		popupJifenBtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButton(v);
				action=3;
			}
		});
		Button popupJifen1Btn=(Button)findViewById(R.id.popupJifen1Btn);
		Button popupJifen2Btn=(Button)findViewById(R.id.popupJifen2Btn);
		Button popupJifen3Btn=(Button)findViewById(R.id.popupJifen3Btn);
		Button popupJifen4Btn=(Button)findViewById(R.id.popupJifen4Btn);
		Button popupJifen5Btn=(Button)findViewById(R.id.popupJifen5Btn);
		Button popupJifen6Btn=(Button)findViewById(R.id.popupJifen6Btn);
		Button popupJifen7Btn=(Button)findViewById(R.id.popupJifen7Btn);
		Button popupJifen8Btn=(Button)findViewById(R.id.popupJifen8Btn);
		Button popupJifen9Btn=(Button)findViewById(R.id.popupJifen9Btn);
		Button popupJifen10Btn=(Button)findViewById(R.id.popupJifen10Btn);
		Button popupJifen0Btn=(Button)findViewById(R.id.popupJifen0Btn);
		Button popupJifen15Btn=(Button)findViewById(R.id.popupJifen15Btn);
		Button popupJifenJiaBtn=(Button)findViewById(R.id.popupJifenJiaBtn);
		Button popupJifenJianBtn=(Button)findViewById(R.id.popupJifenJianBtn);
		// Each key gets its own BtnClickListener instance, but all of them dispatch on the view
		// id.
		popupJifen1Btn.setOnClickListener(new BtnClickListener());
		popupJifen2Btn.setOnClickListener(new BtnClickListener());
		popupJifen3Btn.setOnClickListener(new BtnClickListener());
		popupJifen4Btn.setOnClickListener(new BtnClickListener());
		popupJifen5Btn.setOnClickListener(new BtnClickListener());
		popupJifen6Btn.setOnClickListener(new BtnClickListener());
		popupJifen7Btn.setOnClickListener(new BtnClickListener());
		popupJifen8Btn.setOnClickListener(new BtnClickListener());
		popupJifen9Btn.setOnClickListener(new BtnClickListener());
		popupJifen10Btn.setOnClickListener(new BtnClickListener());
		popupJifen0Btn.setOnClickListener(new BtnClickListener());
		popupJifen15Btn.setOnClickListener(new BtnClickListener());
		popupJifenJiaBtn.setOnClickListener(new BtnClickListener());
		popupJifenJianBtn.setOnClickListener(new BtnClickListener());
		Button popupJifenCancelBtn=(Button)findViewById(R.id.popupJifenCancelBtn);
		Button popupJifenSelectBtn1=(Button)findViewById(R.id.popupJifenSelectBtn1);
		Button popupJifenSelectBtn2=(Button)findViewById(R.id.popupJifenSelectBtn2);
		popupJifenCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From popupJifenLL1, cancel switches to popupJifenLL2 instead of closing
				// anything; from popupJifenLL2 it returns via changeType. Only hidden() hides the
				// input area.
				if (which==1) {
					popupJifenLL1.setVisibility(View.GONE);
					popupJifenLL2.setVisibility(View.VISIBLE);
					which=2;
				}else{
				changeType();
				}
			}
		});
		popupJifenSelectBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType();
				popupJifenTitleTV.setText(R.string.compitition_detail_popup_jifen_title_type_1);
				popupJifenBtn2.setVisibility(View.VISIBLE);
			}
		});
		popupJifenSelectBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType();
				popupJifenTitleTV.setText(R.string.compitition_detail_popup_jifen_title_type_2);
				// INVISIBLE keeps mode button 2's space so the row does not shift. If mode 2 was
				// active, the mode falls back to 1 so key presses do not keep sending a mode whose
				// button is hidden.
				popupJifenBtn2.setVisibility(View.INVISIBLE);
				if (action==2) {
					changeButton(popupJifenBtn1);
					action=1;
				}
			}
		});
	}

	private void changeType() {
		popupJifenLL1.setVisibility(View.VISIBLE);
		popupJifenLL2.setVisibility(View.GONE);
		which=1;
	}
	
	/**
	 * All three buttons are reset to brown before the given view is painted green, so exactly one
	 * mode looks selected when v is one of them.
	 */
	private void changeButton(View v) {
		popupJifenBtn1.setBackgroundResource(R.drawable.brown_button);
		popupJifenBtn2.setBackgroundResource(R.drawable.brown_button);
		popupJifenBtn3.setBackgroundResource(R.drawable.brown_button);
		v.setBackgroundResource(R.drawable.green_button);
	}
	
	/**
	 * Each showing starts in mode 1 whatever was chosen before; the title and which layout is
	 * visible are left as they were.
	 */
	public void show() {
		changeButton(popupJifenBtn1);
		action=1;
		popupJifenInputLL.setVisibility(View.VISIBLE);
	}
	
	public void hidden() {
		popupJifenInputLL.setVisibility(View.GONE);
	}
	
private class BtnClickListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		// Digit keys send their number, the 10 and 15 keys send 10 and 15, the Jia key sends -1
		// and the Jian key sends -2, each paired with the current action. Any other id sends
		// nothing.
		switch (v.getId()) {
		case R.id.popupJifen1Btn:
			preself.inputValue(action,1);
			break;
		case R.id.popupJifen2Btn:
			preself.inputValue(action,2);
			break;
		case R.id.popupJifen3Btn:
			preself.inputValue(action,3);
			break;
		case R.id.popupJifen4Btn:
			preself.inputValue(action,4);
			break;
		case R.id.popupJifen5Btn:
			preself.inputValue(action,5);
			break;
		case R.id.popupJifen6Btn:
			preself.inputValue(action,6);
			break;
		case R.id.popupJifen7Btn:
			preself.inputValue(action,7);
			break;
		case R.id.popupJifen8Btn:
			preself.inputValue(action,8);
			break;
		case R.id.popupJifen9Btn:
			preself.inputValue(action,9);
			break;
		case R.id.popupJifenJiaBtn:
			preself.inputValue(action,-1);
			break;
		case R.id.popupJifenJianBtn:
			preself.inputValue(action,-2);
			break;
		case R.id.popupJifen15Btn:
			preself.inputValue(action,15);
			break;
		case R.id.popupJifen0Btn:
			preself.inputValue(action,0);
			break;
		case R.id.popupJifen10Btn:
			preself.inputValue(action,10);
			break;
		}
	}
}
}
