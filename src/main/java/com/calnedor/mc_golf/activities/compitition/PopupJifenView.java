/*
 * Builds a score-entry keypad popup for CompititionJifenActivity: three mode buttons choose an
 * action code of 1, 2 or 3, and each value key sends that code with its number to the activity's
 * inputValue. Two panels share the space, tracked by which: the cancel key moves from the keypad
 * panel to the type-selection panel, and the cancel key or either select button moves back. show
 * and hidden toggle the whole input area, and show also resets the mode to 1.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

public class PopupJifenView extends LinearLayout {

	private CompititionJifenActivity preself;

	private Context context;

	/**
	 * Mode passed as the first argument of inputValue; each writer also highlights the matching
	 * mode button through changeButton.
	 */
	private int action = 1;

	private LinearLayout popupJifenInputLL;

	private TextView popupJifenTitleTV;
	
	/**
	 * 1 while popupJifenLL1 is visible, 2 while popupJifenLL2 is; only changeType and the cancel
	 * handler write it.
	 */
	private int which = 1;
	
	private LinearLayout popupJifenLL1,popupJifenLL2;

	private Button popupJifenBtn1, popupJifenBtn2, popupJifenBtn3,popupJifenBtn4,popupJifenBtn5;

	public PopupJifenView(Context context) {
		super(context);
	}

	/**
	 * The activity serves as context, inflater source and the target of every value key, so this
	 * view can only be used inside CompititionJifenActivity.
	 */
	public PopupJifenView(CompititionJifenActivity preself, AttributeSet attrs) {
		super(preself, attrs);

		this.preself = preself;
		context = preself;

		LayoutInflater.from(preself).inflate(R.layout.layout_popup_jifen, this, true);

		popupJifenInputLL = (LinearLayout) findViewById(R.id.popupJifenInputLL);

		popupJifenTitleTV = (TextView) findViewById(R.id.popupJifenTitleTV);
		
		popupJifenLL1 = (LinearLayout) findViewById(R.id.popupJifenLL1);
		popupJifenLL2 = (LinearLayout) findViewById(R.id.popupJifenLL2);

		popupJifenBtn1 = (Button) findViewById(R.id.popupJifenBtn1);
		popupJifenBtn2 = (Button) findViewById(R.id.popupJifenBtn2);
		popupJifenBtn3 = (Button) findViewById(R.id.popupJifenBtn3);
		popupJifenBtn4 = (Button) findViewById(R.id.popupJifenBtn4);
		popupJifenBtn5 = (Button) findViewById(R.id.popupJifenBtn5);

		// INVISIBLE rather than GONE keeps their space in the layout so the other buttons do not
		// shift; neither button is touched again in this class.
		popupJifenBtn4.setVisibility(View.INVISIBLE);
		popupJifenBtn5.setVisibility(View.INVISIBLE);

		popupJifenBtn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Highlights the tapped mode button and records mode 1; the other two mode
				// handlers do the same with 2 and 3.
				changeButton(v);
				action = 1;
			}
		});

		popupJifenBtn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeButton(v);
				action = 2;
			}
		});
		popupJifenBtn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeButton(v);
				action = 3;
			}
		});

		Button popupJifen1Btn = (Button) findViewById(R.id.popupJifen1Btn);
		Button popupJifen2Btn = (Button) findViewById(R.id.popupJifen2Btn);
		Button popupJifen3Btn = (Button) findViewById(R.id.popupJifen3Btn);
		Button popupJifen4Btn = (Button) findViewById(R.id.popupJifen4Btn);
		Button popupJifen5Btn = (Button) findViewById(R.id.popupJifen5Btn);

		Button popupJifen6Btn = (Button) findViewById(R.id.popupJifen6Btn);
		Button popupJifen7Btn = (Button) findViewById(R.id.popupJifen7Btn);
		Button popupJifen8Btn = (Button) findViewById(R.id.popupJifen8Btn);
		Button popupJifen9Btn = (Button) findViewById(R.id.popupJifen9Btn);
		Button popupJifen10Btn = (Button) findViewById(R.id.popupJifen10Btn);

		Button popupJifen15Btn = (Button) findViewById(R.id.popupJifen15Btn);
		Button popupJifen0Btn = (Button) findViewById(R.id.popupJifen0Btn);
		Button popupJifenJiaBtn = (Button) findViewById(R.id.popupJifenJiaBtn);
		Button popupJifenJianBtn = (Button) findViewById(R.id.popupJifenJianBtn);

		// All value keys share the same switch-based handler; a separate instance per button
		// changes nothing because the listener holds no state.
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
		popupJifen15Btn.setOnClickListener(new BtnClickListener());
		popupJifen0Btn.setOnClickListener(new BtnClickListener());
		popupJifenJiaBtn.setOnClickListener(new BtnClickListener());
		popupJifenJianBtn.setOnClickListener(new BtnClickListener());
		
		//取消按键
		Button popupJifenCancelBtn = (Button) findViewById(R.id.popupJifenCancelBtn);
		
		Button popupJifenSelectBtn1 = (Button) findViewById(R.id.popupJifenSelectBtn1);
		Button popupJifenSelectBtn2 = (Button) findViewById(R.id.popupJifenSelectBtn2);
		
		popupJifenCancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cancel key acts as a toggle: from the keypad it opens the selection panel,
				// and from the selection panel it returns to the keypad without changing the title
				// or btn2.
				if(which==1){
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
				// Type 1 shows btn2 again, undoing HideTuiButton or an earlier type 2 choice.
				popupJifenBtn2.setVisibility(View.VISIBLE);
			}
		});
		popupJifenSelectBtn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeType();
				popupJifenTitleTV.setText(R.string.compitition_detail_popup_jifen_title_type_2);
				popupJifenBtn2.setVisibility(View.INVISIBLE);
			}
		});

	}
	
	/**
	 * Returns to the keypad panel and leaves action unchanged; used by the cancel toggle and both
	 * select buttons.
	 */
	private void changeType(){
		popupJifenLL1.setVisibility(View.VISIBLE);
		popupJifenLL2.setVisibility(View.GONE);
		
		which = 1;
	}
	
	public void HideTuiButton(){
		popupJifenBtn2.setVisibility(View.INVISIBLE);
	}

	/**
	 * Resets only the three mode buttons to brown and paints v green, so v should be one of
	 * popupJifenBtn1 to popupJifenBtn3.
	 */
	private void changeButton(View v) {
		popupJifenBtn1.setBackgroundResource(R.drawable.brown_button);
		popupJifenBtn2.setBackgroundResource(R.drawable.brown_button);
		popupJifenBtn3.setBackgroundResource(R.drawable.brown_button);
		v.setBackgroundResource(R.drawable.green_button);
	}
	
	public void show(){
		// Each time the input area is shown, the mode goes back to 1 with btn1 highlighted, so a
		// mode chosen earlier does not carry over.
		changeButton(popupJifenBtn1);
		action = 1;
		popupJifenInputLL.setVisibility(View.VISIBLE);
	}
	
	public void hidden(){
		popupJifenInputLL.setVisibility(View.GONE);
	}
	
	private class BtnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// Each key maps to a fixed value. For example, with mode 3 selected the 5 key calls
			// inputValue(3, 5). The 0 key sends 0, popupJifenJiaBtn sends -1 and popupJifenJianBtn
			// sends -2, and inputValue decides what these mean.
			case R.id.popupJifen1Btn:
				preself.inputValue(action, 1);
				break;
			case R.id.popupJifen2Btn:
				preself.inputValue(action, 2);
				break;
			case R.id.popupJifen3Btn:
				preself.inputValue(action, 3);
				break;
			case R.id.popupJifen4Btn:
				preself.inputValue(action, 4);
				break;
			case R.id.popupJifen5Btn:
				preself.inputValue(action, 5);
				break;
			case R.id.popupJifen6Btn:
				preself.inputValue(action, 6);
				break;
			case R.id.popupJifen7Btn:
				preself.inputValue(action, 7);
				break;
			case R.id.popupJifen8Btn:
				preself.inputValue(action, 8);
				break;
			case R.id.popupJifen9Btn:
				preself.inputValue(action, 9);
				break;
			case R.id.popupJifen10Btn:
				preself.inputValue(action, 10);
				break;
			case R.id.popupJifen15Btn:
				preself.inputValue(action, 15);
				break;
			case R.id.popupJifen0Btn:
				preself.inputValue(action, 0);
				break;
			case R.id.popupJifenJiaBtn:
				preself.inputValue(action, -1);
				break;
			case R.id.popupJifenJianBtn:
				preself.inputValue(action, -2);
				break;
			// Ids not listed here are ignored.
			default:
				break;
			}
		}

	}

}
