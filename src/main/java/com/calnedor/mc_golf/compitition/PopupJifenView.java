/*
 * Score-entry popup driven by CompititionJifenActivity. Three mode buttons set action (1 to 3),
 * and each of the fourteen keypad buttons sends that action plus its own number to the activity's
 * inputValue. Two panels share one area and which records the visible one. Cancel on panel 1
 * switches to panel 2. On panel 2, either select button returns to panel 1, sets the title and
 * shows or hides mode button 2, while cancel returns without changing anything. show() and
 * hidden() toggle the whole input area, and show() also resets the mode to 1.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

/**
 * 录分View类
 */
public class PopupJifenView extends LinearLayout {
	// 按钮点击Listener
	private class BtnClickListener implements OnClickListener {
		/**
		 * Reads action at click time, so a mode change made on the popup applies to the next
		 * keypad press.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// A switch jumps by value, so placing default first does not change matching. Any id
			// not listed returns without calling the activity.
			default:
				return;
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
			// The plus and minus buttons send -1 and -2 as they are; what these values mean is
			// decided in the activity's inputValue.
			case R.id.popupJifenJiaBtn:
				preself.inputValue(action, -1);
				break;
			case R.id.popupJifenJianBtn:
				preself.inputValue(action, -2);
				break;
			case R.id.popupJifen15Btn:
				preself.inputValue(action, 15);
				break;
			case R.id.popupJifen0Btn:
				preself.inputValue(action, 0);
				break;
			case R.id.popupJifen10Btn:
				preself.inputValue(action, 10);
				break;
			}
		}
	}

	// 当前选中的录分按钮（1~3）
	private int action = 1;
	/**
	 * Set only by the constructor that takes the activity; the one-argument constructor leaves it
	 * null.
	 */
	private CompititionJifenActivity preself;

	// 当前显示的面板：1为popupJifenLL1，2为popupJifenLL2
	private int which = 1;
	private Context context;
	private LinearLayout popupJifenInputLL, popupJifenLL1, popupJifenLL2;
	private TextView popupJifenTitleTV;
	private Button popupJifenBtn1, popupJifenBtn2, popupJifenBtn3;

	public PopupJifenView(Context context) {
		super(context);
	}

	/**
	 * Takes the activity itself rather than a plain Context because keypad presses call its
	 * inputValue.
	 */
	public PopupJifenView(CompititionJifenActivity context, AttributeSet attrs) {
		super(context, attrs);
		preself = context;
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_popup_jifen, this,
				true);

		popupJifenInputLL = (LinearLayout) this
				.findViewById(R.id.popupJifenInputLL);
		popupJifenTitleTV = (TextView) this
				.findViewById(R.id.popupJifenTitleTV);
		popupJifenLL1 = (LinearLayout) this.findViewById(R.id.popupJifenLL1);
		popupJifenLL2 = (LinearLayout) this.findViewById(R.id.popupJifenLL2);
		popupJifenBtn1 = (Button) this.findViewById(R.id.popupJifenBtn1);
		popupJifenBtn2 = (Button) this.findViewById(R.id.popupJifenBtn2);
		popupJifenBtn3 = (Button) this.findViewById(R.id.popupJifenBtn3);

		popupJifenBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// changeButton resets all three mode buttons to brown and then makes the clicked
				// one green, so only one mode button is highlighted at a time.
				changeButton(view);
				action = 1;
			}
		});
		popupJifenBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changeButton(view);
				action = 2;
			}
		});
		popupJifenBtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changeButton(view);
				action = 3;
			}
		});

		Button popupJifen1Btn = (Button) this.findViewById(R.id.popupJifen1Btn);
		Button popupJifen2Btn = (Button) this.findViewById(R.id.popupJifen2Btn);
		Button popupJifen3Btn = (Button) this.findViewById(R.id.popupJifen3Btn);
		Button popupJifen4Btn = (Button) this.findViewById(R.id.popupJifen4Btn);
		Button popupJifen5Btn = (Button) this.findViewById(R.id.popupJifen5Btn);
		Button popupJifen6Btn = (Button) this.findViewById(R.id.popupJifen6Btn);
		Button popupJifen7Btn = (Button) this.findViewById(R.id.popupJifen7Btn);
		Button popupJifen8Btn = (Button) this.findViewById(R.id.popupJifen8Btn);
		Button popupJifen9Btn = (Button) this.findViewById(R.id.popupJifen9Btn);
		Button popupJifen10Btn = (Button) this
				.findViewById(R.id.popupJifen10Btn);
		Button popupJifen15Btn = (Button) this
				.findViewById(R.id.popupJifen15Btn);
		Button popupJifen0Btn = (Button) this.findViewById(R.id.popupJifen0Btn);
		// -1
		Button popupJifenJiaBtn = (Button) this
				.findViewById(R.id.popupJifenJiaBtn);
		Button popupJifenJianBtn = (Button) this
				.findViewById(R.id.popupJifenJianBtn);
		// Each keypad button gets its own listener instance. These instances keep no state of
		// their own and read action and preself from the enclosing view.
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

		Button popupJifenCancelBtn = (Button) this
				.findViewById(R.id.popupJifenCancelBtn);
		Button popupJifenSelectBtn1 = (Button) this
				.findViewById(R.id.popupJifenSelectBtn1);
		Button popupJifenSelectBtn2 = (Button) this
				.findViewById(R.id.popupJifenSelectBtn2);

		popupJifenCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel toggles between the panels. From panel 1 it shows panel 2; from panel 2
				// it returns to panel 1 without touching the title or mode button 2.
				if (which == 1) {
					popupJifenLL1.setVisibility(View.GONE);
					popupJifenLL2.setVisibility(View.VISIBLE);
					which = 2;
				} else {
					changeType();
				}
			}
		});
		popupJifenSelectBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Choosing type 1 returns to panel 1, sets the type 1 title and makes mode button
				// 2 visible again.
				changeType();
				popupJifenTitleTV
						.setText(R.string.compitition_detail_popup_jifen_title_type_1);
				popupJifenBtn2.setVisibility(View.VISIBLE);
			}
		});
		popupJifenSelectBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				changeType();
				popupJifenTitleTV
						.setText(R.string.compitition_detail_popup_jifen_title_type_2);
				// INVISIBLE keeps the space of button 2 in the row, so buttons 1 and 3 do not
				// shift. action keeps its value here, so a mode of 2 chosen earlier stays set
				// until another mode button is pressed or show() runs.
				popupJifenBtn2.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Resets which together with the panel visibility so the cancel handler's test always matches
	 * the visible panel.
	 */
	private void changeType() {
		popupJifenLL1.setVisibility(View.VISIBLE);
		popupJifenLL2.setVisibility(View.GONE);
		which = 1;
	}

	/**
	 * Every mode button goes back to brown before the given view turns green; the view passed in
	 * need not be one of the three.
	 */
	private void changeButton(View view) {
		popupJifenBtn1.setBackgroundResource(R.drawable.brown_button);
		popupJifenBtn2.setBackgroundResource(R.drawable.brown_button);
		popupJifenBtn3.setBackgroundResource(R.drawable.brown_button);
		view.setBackgroundResource(R.drawable.green_button);
	}

	/**
	 * Hides only the input area. The mode, the highlight and the visible panel stay as they were.
	 */
	public void hidden() {
		popupJifenInputLL.setVisibility(View.GONE);
	}

	/**
	 * Each opening starts in mode 1 with button 1 highlighted, so a mode picked earlier is not
	 * carried over. The visible panel is not reset here.
	 */
	public void show() {
		changeButton(popupJifenBtn1);
		action = 1;
		popupJifenInputLL.setVisibility(View.VISIBLE);
	}
}
