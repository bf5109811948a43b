/*
 * Shows four round checkboxes that edit a Map<String, Boolean> named roundMap on the host
 * activity, keyed "1" to "4". The constructor first wires the listeners, then, only for
 * CompitionBaomingActivity, restores check states from that map and reveals rows 2 to 4 according
 * to match_round. For CompitionMemberAddActivity nothing is restored and row visibility stays as
 * in the layout, but toggles are still written to its map. For any other host, toggles change no
 * map.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;

import java.util.Map;

public class PopupRoundView extends LinearLayout {

	/**
	 * Rows for rounds 2 to 4; round 1 has no row field, so its visibility is whatever the layout
	 * gives it.
	 */
	private LinearLayout compititionBaomingCheckBoxRoundLL2;
	private LinearLayout compititionBaomingCheckBoxRoundLL3;
	private LinearLayout compititionBaomingCheckBoxRoundLL4;

	private CheckBox compititionBaomingCheckBoxRound1;
	private CheckBox compititionBaomingCheckBoxRound2;
	private CheckBox compititionBaomingCheckBoxRound3;
	private CheckBox compititionBaomingCheckBoxRound4;

	/**
	 * Host whose roundMap is updated; its concrete class decides which map, if any, changes.
	 */
	private BaseActivity parent;

	public PopupRoundView(Context context) {
		super(context);
	}

	public PopupRoundView(Context context, AttributeSet attrs, BaseActivity base) {
		super(context, attrs);
		parent = base;
		LayoutInflater.from(context).inflate(R.layout.layout_popup_round, this,
				true);
		compititionBaomingCheckBoxRoundLL2 = (LinearLayout) findViewById(R.id.compititionBaomingCheckBoxRoundLL2);
		compititionBaomingCheckBoxRoundLL3 = (LinearLayout) findViewById(R.id.compititionBaomingCheckBoxRoundLL3);
		compititionBaomingCheckBoxRoundLL4 = (LinearLayout) findViewById(R.id.compititionBaomingCheckBoxRoundLL4);
		compititionBaomingCheckBoxRound1 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxRound1);
		compititionBaomingCheckBoxRound2 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxRound2);
		compititionBaomingCheckBoxRound3 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxRound3);
		compititionBaomingCheckBoxRound4 = (CheckBox) findViewById(R.id.compititionBaomingCheckBoxRound4);

		// Listeners are registered before the restore below, so each setChecked(true) there fires
		// setMapCheck and writes true back under the same key, leaving the map contents unchanged.
		compititionBaomingCheckBoxRound1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setMapCheck("1", isChecked);
					}
				});
		compititionBaomingCheckBoxRound2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setMapCheck("2", isChecked);
					}
				});
		compititionBaomingCheckBoxRound3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setMapCheck("3", isChecked);
					}
				});
		compititionBaomingCheckBoxRound4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						setMapCheck("4", isChecked);
					}
				});
		// map.get returns a Boolean that is unboxed in each if, so roundMap must already hold all
		// four keys; a missing key unboxes null and throws NullPointerException.
		if (base instanceof CompitionBaomingActivity) {
			CompitionBaomingActivity self = (CompitionBaomingActivity) base;
			Map<String, Boolean> map = self.roundMap;
			if (map.get("1")) {
				compititionBaomingCheckBoxRound1.setChecked(true);
			}
			if (map.get("2")) {
				compititionBaomingCheckBoxRound2.setChecked(true);
			}
			if (map.get("3")) {
				compititionBaomingCheckBoxRound3.setChecked(true);
			}
			if (map.get("4")) {
				compititionBaomingCheckBoxRound4.setChecked(true);
			}
			int match_round = self.match_round;
			// Visibility is only ever set to VISIBLE here; for example match_round 3 shows rows 2
			// and 3 and leaves row 4 as laid out.
			if (match_round > 1) {
				compititionBaomingCheckBoxRoundLL2.setVisibility(View.VISIBLE);
			}
			if (match_round > 2) {
				compititionBaomingCheckBoxRoundLL3.setVisibility(View.VISIBLE);
			}
			if (match_round > 3) {
				compititionBaomingCheckBoxRoundLL4.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Stores the checkbox state under key str in the host's roundMap; the reassignment puts back
	 * the same map object. The two checks are independent, so a host of another class is left
	 * unchanged.
	 */
	private void setMapCheck(String str, boolean b) {
		if (parent instanceof CompitionBaomingActivity) {
			CompitionBaomingActivity self = (CompitionBaomingActivity) parent;
			Map<String, Boolean> map = self.roundMap;
			map.put(str, b);
			self.roundMap = map;
		}
		if (parent instanceof CompitionMemberAddActivity) {
			CompitionMemberAddActivity self = (CompitionMemberAddActivity) parent;
			Map<String, Boolean> map = self.roundMap;
			map.put(str, b);
			self.roundMap = map;
		}
	}

}
