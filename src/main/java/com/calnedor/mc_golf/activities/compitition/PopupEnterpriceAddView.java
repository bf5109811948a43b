/*
 * Inflates a form for an enterprise's name, sign and phone, optionally prefilled from a map, and
 * hands the typed values plus that same map to a listener when submit is tapped. Cancel and submit
 * taps are both ignored while no listener is set.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;

import java.util.Map;

public class PopupEnterpriceAddView extends LinearLayout{
	
	private Button mCancelBtn,mSubmitBtn;
	
	private EditText mNameET,mSignET,mPhoneET;
	
	public interface PopupEnterpriceAddViewInterface {
		void onPopupEnterpriceAddViewSubmitBtnClick(String name,String sign,String phone,Map<String, String> comInfo);
		void onPopupEnterpriceAddViewCancelBtnClick();
	}
	
	/**
	 * Listener for this instance only.
	 */
	private PopupEnterpriceAddViewInterface popupEnterpriceAddViewInterface;
	
	public void setPopupEnterpriceAddViewInterface(
			PopupEnterpriceAddViewInterface popupEnterpriceAddViewInterface) {
		this.popupEnterpriceAddViewInterface = popupEnterpriceAddViewInterface;
	}

	public PopupEnterpriceAddView(Context context) {
		super(context);
	}
	
	/**
	 * comInfo is captured by the submit listener and passed back as the same reference, so the
	 * receiver can tell a prefilled form (non-null map) from a blank one (null).
	 */
	public PopupEnterpriceAddView(Context context, AttributeSet attrs, final Map<String, String> comInfo){
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.layout_popup_enterprice_add, this, true);
		
		mNameET = (EditText) findViewById(R.id.popupEnterpriceAddViewNameET);
		mSignET = (EditText) findViewById(R.id.popupEnterpriceAddViewSignET);
		mPhoneET = (EditText) findViewById(R.id.popupEnterpriceAddViewPhoneET);
		
		// With a null map the fields keep what the layout gives them; note that the sign field is
		// filled from the "homepage" key, and a missing key gives null, which the EditText shows
		// as empty.
		if(comInfo!=null ){
			mNameET.setText(comInfo.get("fullname"));
			mSignET.setText(comInfo.get("homepage"));
			mPhoneET.setText(comInfo.get("tel"));
		}
		
		mCancelBtn = (Button) findViewById(R.id.popupEnterpriceAddViewCancelBtn);
		mSubmitBtn = (Button) findViewById(R.id.popupEnterpriceAddViewSubmitBtn);
		
		mCancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupEnterpriceAddViewInterface!=null){
					popupEnterpriceAddViewInterface.onPopupEnterpriceAddViewCancelBtnClick();
				}
			}
		});
		
		mSubmitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupEnterpriceAddViewInterface!=null){
					// Values are read as raw text with no trimming or checks, so empty fields
					// arrive as empty strings.
					String mNameStr = mNameET.getText().toString();
					String mSignStr = mSignET.getText().toString();
					String mPhoneStr = mPhoneET.getText().toString();
					popupEnterpriceAddViewInterface.onPopupEnterpriceAddViewSubmitBtnClick(mNameStr, mSignStr, mPhoneStr,comInfo);
				}
			}
		});
	}
	
	

}
