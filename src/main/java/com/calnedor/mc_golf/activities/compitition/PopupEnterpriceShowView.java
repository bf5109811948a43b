/*
 * Shows one enterprise's logo, full name and phone from a list bean, with four buttons that call
 * back into the owning RightFragment. The bean's admin_id is compared with the current user id
 * from Constans: the admin sees btn3, which opens CompanyDetailActivity, and anyone else sees
 * btn4, which calls exitComAction. btn1 calls gzComAction with the bean id and btn2 opens the
 * homepage.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.sliding.RightFragment;
import com.calnedor.mc_golf.activities.sliding.right.CompanyDetailActivity;
import com.calnedor.mc_golf.bean.CompEnterpriceSelectListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.network.ImageLoader;

public class PopupEnterpriceShowView extends LinearLayout{
	
	private CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean bean;
	private RightFragment preself2;
	private Context context;

	public PopupEnterpriceShowView(Context context) {
		super(context);
	}
	
	/**
	 * The fragment must be attached, since its activity becomes this view's context and is used
	 * for inflating, the user id lookup and starting activities; the check below calls equals on
	 * admin_id, so the bean needs a non-null admin_id.
	 */
	public PopupEnterpriceShowView(final RightFragment preself2, AttributeSet attrs, CompEnterpriceSelectListBean.CompEnterpriceSelectItemBean bean){
		super(preself2.getActivity(), attrs);
		
		context = preself2.getActivity();
		this.bean = bean;
		this.preself2 = preself2;
		
		LayoutInflater.from(context).inflate(R.layout.layout_popup_enterprice_show, this, true);
		
		ImageView logoIV = (ImageView) findViewById(R.id.popupComShowIV);
		TextView title = (TextView) findViewById(R.id.popupComShowTitleTV);
		TextView content = (TextView) findViewById(R.id.popupComShowContentTV);
		
		Button btn1 = (Button) findViewById(R.id.popupComShowBtn1);
		Button btn2 = (Button) findViewById(R.id.popupComShowBtn2);
		Button btn3 = (Button) findViewById(R.id.popupComShowBtn3);
		Button btn4 = (Button) findViewById(R.id.popupComShowBtn4);
		
		if(this.bean.getAdmin_id().equals(Constans.getUId(context))){
			btn4.setVisibility(View.GONE);
		}else{
			btn3.setVisibility(View.GONE);
		}
		
		// Only a non-null bitmap is set; otherwise the ImageView keeps whatever the layout gives
		// it.
		Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(this.bean.getLogo());
		if(bitmap!=null){
			logoIV.setImageBitmap(bitmap);
		}
		
		title.setText(this.bean.getFullname());
		content.setText(this.bean.getTel());
		
		btn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preself2.gzComAction(PopupEnterpriceShowView.this.bean.getId());
			}
		});
		
		btn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception from parsing the homepage or starting a viewer for it, such as no
				// app handling the URI, is caught and shown as a dialog instead of ending the app.
				try {  
		            Uri uri = Uri.parse(PopupEnterpriceShowView.this.bean.getHomepage());  
		            Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		            preself2.startActivity(it);  
		    	} catch (Exception e) {  
		    		CustomView.showDialog("主页地址错误！无法访问", preself2.getActivity());
		    	}
			}
		});
		
		btn3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Repeats the admin check at tap time with a null guard, so the detail screen
				// opens only for the admin and anyone else gets a dialog; the id and name extras
				// tell CompanyDetailActivity which enterprise to show.
				if(PopupEnterpriceShowView.this.bean.getAdmin_id()!=null && PopupEnterpriceShowView.this.bean.getAdmin_id().equals(Constans.getUId(context))){
					Intent intent = new Intent();
					intent.setClass(preself2.getActivity(), CompanyDetailActivity.class);
					intent.putExtra("id",PopupEnterpriceShowView.this.bean.getId());
					intent.putExtra("name",PopupEnterpriceShowView.this.bean.getName());
					preself2.startActivity(intent);
				}else{
					CustomView.showDialog("只有管理员才有权限！", preself2.getActivity());
				}
			}
		});
		
		btn4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preself2.exitComAction(PopupEnterpriceShowView.this.bean.getId());
			}
		});
		
	}

}
