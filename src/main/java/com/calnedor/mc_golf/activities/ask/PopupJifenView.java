/*
 * Builds a popup panel in which the user picks a mode with three highlighted buttons and then taps
 * value buttons, and each tap is reported to the owning AskFriendJifenActivity through
 * inputValue(action, value). The chosen mode is kept in the action field, which is set together
 * with the green highlight that changeButton applies. The which field tracks whether popupJifenLL1
 * or popupJifenLL2 is the visible inner panel. The cancel button and the two select buttons switch
 * between those panels, and the select buttons also change the title and whether mode button 2 is
 * offered. The host calls show() and hidden() to toggle the input area, and show() resets the mode
 * to button 1 each time.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

public class PopupJifenView extends LinearLayout {

    /**
     * Mode passed as the first argument of every value tap. It is 1, 2 or 3, set by the first
     * three mode buttons, and kept equal to the button currently highlighted green.
     */
    private int action = 1;
    /**
     * Holds 1 while popupJifenLL1 is the visible panel and 2 after the cancel button has swapped
     * to popupJifenLL2. The cancel button reads it to decide which way to toggle.
     */
    private int which = 1;

    /**
     * Receiver of every input event. Only the second constructor sets it, so it stays null when
     * the single-argument constructor is used.
     */
    private AskFriendJifenActivity preself;
    private Context context;

    private LinearLayout popupJifenInputLL;
    private TextView popupJifenTitleTV;
    private LinearLayout popupJifenLL1, popupJifenLL2;
    private Button popupJifenBtn1, popupJifenBtn2, popupJifenBtn3, popupJifenBtn4, popupJifenBtn5;

    /**
     * Inflates no layout and binds no field, so show(), hidden() and the listeners would fail on
     * an instance built this way.
     */
    public PopupJifenView(Context context) {
        super(context);
    }

    public PopupJifenView(AskFriendJifenActivity preself, AttributeSet attrs) {
        super(preself, attrs);
        this.preself = preself;
        this.context = preself;

        // Inflates into this view with attachToRoot true, so the findViewById calls below search
        // the inflated children.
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

        // Each mode button first repaints the highlight and then records its mode number for the
        // next value taps.
        popupJifenBtn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
        Button popupJifen0Btn = (Button) findViewById(R.id.popupJifen0Btn);
        Button popupJifen15Btn = (Button) findViewById(R.id.popupJifen15Btn);
        Button popupJifenJiaBtn = (Button) findViewById(R.id.popupJifenJiaBtn);
        Button popupJifenJianBtn = (Button) findViewById(R.id.popupJifenJianBtn);

        // All value buttons share one listener class, which maps the clicked view's id to the
        // number it sends.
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

        // Buttons 4 and 5 use the same listener but send their own fixed mode with value 0. They
        // do not change action or the highlight.
        popupJifenBtn4.setOnClickListener(new BtnClickListener());
        popupJifenBtn5.setOnClickListener(new BtnClickListener());

        Button popupJifenCancelBtn = (Button) findViewById(R.id.popupJifenCancelBtn);
        Button popupJifenSelectBtn1 = (Button) findViewById(R.id.popupJifenSelectBtn1);
        Button popupJifenSelectBtn2 = (Button) findViewById(R.id.popupJifenSelectBtn2);

        // Acts as a toggle: from panel 1 it swaps to panel 2 and sets which to 2, and from panel 2
        // changeType swaps back and resets which to 1.
        popupJifenCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (which == 1) {
                    popupJifenLL1.setVisibility(GONE);
                    popupJifenLL2.setVisibility(VISIBLE);
                    which = 2;
                } else {
                    changeType();
                }
            }
        });
        popupJifenSelectBtn1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType();
                popupJifenTitleTV.setText(R.string.compitition_detail_popup_jifen_title_type_1);
                popupJifenBtn2.setVisibility(VISIBLE);
            }
        });
        // This type hides mode button 2, so if mode 2 was active it falls back to button 1.
        // Without that reset, taps would keep sending mode 2 from a button the user can no longer
        // see.
        popupJifenSelectBtn2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeType();
                popupJifenTitleTV.setText(R.string.compitition_detail_popup_jifen_title_type_2);
                popupJifenBtn2.setVisibility(INVISIBLE);
                if (action == 2) {
                    changeButton(popupJifenBtn1);
                    action = 1;
                }
            }
        });

    }

    /**
     * Shows popupJifenLL1, hides popupJifenLL2 and sets which to 1, keeping which in step with the
     * visible panel.
     */
    private void changeType() {
        popupJifenLL1.setVisibility(VISIBLE);
        popupJifenLL2.setVisibility(GONE);
        which = 1;
    }

    /**
     * Paints all five mode buttons brown and then the given view green, so exactly one of them
     * ends highlighted when view is one of the five.
     */
    private void changeButton(View view) {
        popupJifenBtn1.setBackgroundResource(R.drawable.brown_button);
        popupJifenBtn2.setBackgroundResource(R.drawable.brown_button);
        popupJifenBtn3.setBackgroundResource(R.drawable.brown_button);
        popupJifenBtn4.setBackgroundResource(R.drawable.brown_button);
        popupJifenBtn5.setBackgroundResource(R.drawable.brown_button);
        view.setBackgroundResource(R.drawable.green_button);
    }

    /**
     * Resets the mode to button 1 before showing the input area, so a mode chosen during an
     * earlier showing does not carry over. The which field is left as it was.
     */
    public void show() {
        changeButton(popupJifenBtn1);
        action = 1;
        popupJifenInputLL.setVisibility(View.VISIBLE);
    }

    public void hidden() {
        popupJifenInputLL.setVisibility(View.GONE);
    }

    /**
     * Maps each button id to a value, sent together with the current action. Digit buttons send
     * their own number (0 to 10, and 15), popupJifenJiaBtn sends -1 and popupJifenJianBtn sends
     * -2. Ids not listed fall through with no call.
     */
    private class BtnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.popupJifen1Btn :
                    preself.inputValue(action, 1);
                    break;
                case R.id.popupJifen2Btn :
                    preself.inputValue(action, 2);
                    break;
                case R.id.popupJifen3Btn :
                    preself.inputValue(action, 3);
                    break;
                case R.id.popupJifen4Btn :
                    preself.inputValue(action, 4);
                    break;
                case R.id.popupJifen5Btn :
                    preself.inputValue(action, 5);
                    break;
                case R.id.popupJifen6Btn :
                    preself.inputValue(action, 6);
                    break;
                case R.id.popupJifen7Btn :
                    preself.inputValue(action, 7);
                    break;
                case R.id.popupJifen8Btn :
                    preself.inputValue(action, 8);
                    break;
                case R.id.popupJifen9Btn :
                    preself.inputValue(action, 9);
                    break;
                case R.id.popupJifen10Btn :
                    preself.inputValue(action, 10);
                    break;
                case R.id.popupJifen15Btn :
                    preself.inputValue(action, 15);
                    break;
                case R.id.popupJifenJiaBtn :
                    preself.inputValue(action, -1);
                    break;
                case R.id.popupJifenJianBtn :
                    preself.inputValue(action, -2);
                    break;
                case R.id.popupJifen0Btn :
                    preself.inputValue(action, 0);
                    break;
                case R.id.popupJifenBtn4 :
                    preself.inputValue(4, 0);
                    break;
                case R.id.popupJifenBtn5 :
                    preself.inputValue(5, 0);
                    break;
            }
        }
    }

}
