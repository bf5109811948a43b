/*
 * Inflates a three-field form, optionally pre-filled from a map, and reports either a cancel or a
 * submit with the edited values plus that same map. The map keys "fullname", "homepage" and "tel"
 * fill the name, sign and phone fields in that order, so the sign field shows the homepage value.
 * A null map gives an empty form, and the submit callback then receives null as its map. Only the
 * three-argument constructor builds the form; the one-argument constructor leaves the fields null.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

import java.util.Map;

/**
 * 添加赛事选择组织
 */
public class PopupEnterpriceAddView extends LinearLayout {
	/**
	 * Each instance reports to the listener set on it.
	 */
	private PopupEnterpriceAddViewInterface popupEnterpriceAddViewInterface;
	private EditText mNameET, mSignET, mPhoneET;
	private Button mCancelBtn, mSubmitBtn;

	public PopupEnterpriceAddView(Context context) {
		super(context);
	}
	/**
	 * *创建赛事界面选择组织
	 */
	public PopupEnterpriceAddView(Context context, AttributeSet attrs,final Map<String, String> comInfo) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.layout_popup_enterprice_add, this, true);

		mNameET = (EditText) findViewById(R.id.popupEnterpriceAddViewNameET);
		mSignET = (EditText) findViewById(R.id.popupEnterpriceAddViewSignET);
		mPhoneET = (EditText) findViewById(R.id.popupEnterpriceAddViewPhoneET);
		// Each field is filled by its own key, and a key missing from the map makes get return
		// null for that field.
		if (comInfo!=null) {
			mNameET.setText(comInfo.get("fullname"));
			mSignET.setText(comInfo.get("homepage"));
			mPhoneET.setText(comInfo.get("tel"));
		}

		mCancelBtn = (Button) findViewById(R.id.popupEnterpriceAddViewCancelBtn);
		mSubmitBtn = (Button) findViewById(R.id.popupEnterpriceAddViewSubmitBtn);

		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupEnterpriceAddViewInterface != null) {
					popupEnterpriceAddViewInterface
							.onPopupEnterpriceAddViewCancelBtnClick();
				}
			}
		});

		// The submit listener captures comInfo, which is why the constructor parameter is declared
		// final.
		mSubmitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupEnterpriceAddViewInterface != null) {
					// Values are read at click time, with no trimming or checks, so an empty field
					// arrives as an empty string.
					String name = mNameET.getText().toString();
					String sign = mSignET.getText().toString();
					String phone = mPhoneET.getText().toString();
					// The comInfo given to the constructor, possibly null, is passed back
					// unchanged beside the edited values.
					popupEnterpriceAddViewInterface
							.onPopupEnterpriceAddViewSubmitBtnClick(name, sign,
									phone,comInfo);
				}
			}
		});

	}

	public void setPopupEnterpriceAddViewInterface(
			PopupEnterpriceAddViewInterface popupEnterpriceAddViewInterface) {
		this.popupEnterpriceAddViewInterface = popupEnterpriceAddViewInterface;
	}

	public interface PopupEnterpriceAddViewInterface {

		/**
		 * name, sign and phone are the raw texts of the three fields in that order. comInfo is the
		 * map given at construction, or null if none was.
		 */
		public void onPopupEnterpriceAddViewSubmitBtnClick(String name,
				String sign, String phone, Map<String, String> comInfo);

		public void onPopupEnterpriceAddViewCancelBtnClick();

	}
}
