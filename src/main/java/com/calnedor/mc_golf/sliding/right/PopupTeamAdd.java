/*
 * A linear-layout popup body with one text field and cancel and submit buttons that pass their
 * taps to a PopupTeamAddInterface. Only the three-argument constructor inflates the layout and
 * wires the buttons; the one-argument constructor leaves the view empty. Submit passes the team_id
 * given at construction together with the typed text.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

public class PopupTeamAdd extends LinearLayout {

	private Button mCancelBtn;
	private Button mSubmitBtn;
	private EditText popupET;
	/**
	 * Static, so one callback is shared by every instance, and setting it on one replaces it for
	 * all. Clicks read it at tap time, so it can be set after construction.
	 */
	private static PopupTeamAddInterface popupTeamAddInterface;

	public interface PopupTeamAddInterface {
		public void onPopupTeamAddCancelBtnClick();

		public void onPopupTeamAddSubmitBtnClick(String team_id, String message);
	}

	public void setPopupTeamAddInterface(
			PopupTeamAddInterface popupteamaddinterface) {
		popupTeamAddInterface = popupteamaddinterface;
	}

	public PopupTeamAdd(Context context) {

		super(context);
	}

	public PopupTeamAdd(Context context, AttributeSet attrs, final String team_id) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_popup_team_add,
				this, true);

		popupET = (EditText) findViewById(R.id.popupTeamAddET);
		mCancelBtn = (Button) findViewById(R.id.popupTeamAddCancelBtn);
		mSubmitBtn = (Button) findViewById(R.id.popupTeamAddSubmitBtn);

		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With no callback set, taps do nothing.
				if (popupTeamAddInterface != null) {
					popupTeamAddInterface.onPopupTeamAddCancelBtnClick();
				}
			}
		});

		mSubmitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (popupTeamAddInterface != null) {
					// The text is read at the moment of the tap, so whatever the user typed last
					// is what gets sent.
					String comment = popupET.getText().toString();
					popupTeamAddInterface.onPopupTeamAddSubmitBtnClick(team_id,comment);
				}
			}
		});
	}
}
