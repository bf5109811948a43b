/*
 * Lets the user tick up to four rounds and keeps the choice in the host activity's roundMap under
 * the keys "1" to "4". The constructor inflates layout_popup_round and wires each checkbox to
 * setMapCheck. It then reads the host's state to pre-tick boxes and to decide which of the rows
 * for rounds 2 to 4 to show. Only CompitionBaomingActivity and CompitionMemberAddActivity hosts
 * are read or written. Any other BaseActivity host gets round 0, so no extra rows are shown and
 * ticks are stored nowhere.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;

import java.util.Map;

public class PopupRoundView extends LinearLayout {

	/**
	 * Host activity whose roundMap and match_round this view reads and writes.
	 */
	private BaseActivity parent;

	private LinearLayout compititionBaomingCheckBoxRoundLL2;
	private LinearLayout compititionBaomingCheckBoxRoundLL3;
	private LinearLayout compititionBaomingCheckBoxRoundLL4;
	
	private CheckBox compititionBaomingCheckBoxRound1;
	private CheckBox compititionBaomingCheckBoxRound2;
	private CheckBox compititionBaomingCheckBoxRound3;
	private CheckBox compititionBaomingCheckBoxRound4;
	
	public PopupRoundView(Context context) {
		super(context);
	}

	public PopupRoundView(Context context, AttributeSet attrs, BaseActivity p) {
		super(context, attrs);

		parent = p;

		LayoutInflater.from(context).inflate(R.layout.layout_popup_round, this, true);

		//绑定UI
		compititionBaomingCheckBoxRoundLL2 = (LinearLayout)findViewById(R.id.compititionBaomingCheckBoxRoundLL2);
		compititionBaomingCheckBoxRoundLL3 = (LinearLayout)findViewById(R.id.compititionBaomingCheckBoxRoundLL3);
		compititionBaomingCheckBoxRoundLL4 = (LinearLayout)findViewById(R.id.compititionBaomingCheckBoxRoundLL4);
		
		
		compititionBaomingCheckBoxRound1 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxRound1);
		compititionBaomingCheckBoxRound2 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxRound2);
		compititionBaomingCheckBoxRound3 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxRound3);
		compititionBaomingCheckBoxRound4 = (CheckBox)findViewById(R.id.compititionBaomingCheckBoxRound4);
		
		// These listeners are attached before the pre-ticking below, so each box ticked there also
		// calls setMapCheck and writes true back into roundMap.
		compititionBaomingCheckBoxRound1.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setMapCheck("1", isChecked );
			}
		});
		compititionBaomingCheckBoxRound2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setMapCheck("2", isChecked );
			}
		});
		compititionBaomingCheckBoxRound3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setMapCheck("3", isChecked );
			}
		});
		compititionBaomingCheckBoxRound4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setMapCheck("4", isChecked );
			}
		});
				
		//初始化
		int round = parent instanceof CompitionMemberAddActivity ? ((CompitionMemberAddActivity) parent).match_round : 0;
		// round starts as the CompitionMemberAddActivity host's match_round, or 0 for other hosts,
		// and a CompitionBaomingActivity host replaces it with its own match_round. Only that host
		// pre-ticks boxes; a CompitionMemberAddActivity host starts with the boxes as laid out.
		if( parent instanceof CompitionBaomingActivity ) {
			CompitionBaomingActivity activity = (CompitionBaomingActivity) parent;
			
			Map<String, Boolean> bTmp = activity.roundMap ;
			// Each get result is unboxed, so roundMap must already hold a value for every key from
			// "1" to "4" before this view is built.
			if ( bTmp.get("1") ) compititionBaomingCheckBoxRound1.setChecked(true);
			if ( bTmp.get("2") ) compititionBaomingCheckBoxRound2.setChecked(true);
			if ( bTmp.get("3") ) compititionBaomingCheckBoxRound3.setChecked(true);
			if ( bTmp.get("4") ) compititionBaomingCheckBoxRound4.setChecked(true);	
			
			round = activity.match_round;
		}	
		// Rows 2 to 4 appear when match_round exceeds 1, 2 and 3; e.g. match_round 3 shows
		// rows 2 and 3 and leaves row 4 hidden as laid out.
		if ( round > 1 )compititionBaomingCheckBoxRoundLL2.setVisibility(View.VISIBLE);
		if ( round > 2 )compititionBaomingCheckBoxRoundLL3.setVisibility(View.VISIBLE);
		if ( round > 3 )compititionBaomingCheckBoxRoundLL4.setVisibility(View.VISIBLE);
	}

	
	/**
	 * m is the round key and b its ticked state. The value is put into the host's roundMap and
	 * replaces any earlier entry for that key.
	 */
	private void setMapCheck(String m, boolean b)
	{
		if( parent instanceof CompitionBaomingActivity ) {
			CompitionBaomingActivity activity = (CompitionBaomingActivity) parent;			
			Map<String, Boolean> b2 = activity.roundMap ;
			b2.put(m, b);			
			activity.roundMap = b2;
		}
		
		if( parent instanceof CompitionMemberAddActivity ) {
			CompitionMemberAddActivity activity = (CompitionMemberAddActivity) parent;			
			Map<String, Boolean> b2 = activity.roundMap ;
			b2.put(m, b);			
			activity.roundMap = b2;
		}
	}
}
