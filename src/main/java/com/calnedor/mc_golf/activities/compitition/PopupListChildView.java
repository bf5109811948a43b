/*
 * Builds a row of six image buttons for one competition item and forwards each tap to the owning
 * fragment. The main constructor inflates layout_popup_list_child into this LinearLayout and looks
 * up the six ImageViews. Each button gets a listener that calls the matching
 * preself.listItemCompititionChildN method with the current bean. The Context-only constructor
 * inflates nothing and leaves preself and bean null.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompititionListBean;

public class PopupListChildView extends LinearLayout {

	/**
	 * Fragment that receives every tap; only the fragment constructor sets it.
	 */
	public CompititionFM preself;
	public CompititionListBean.CompititionItemBean bean;
	
	/**
	 * The fragment's activity supplies the context, so self must be attached to an activity when
	 * this runs.
	 */
	public PopupListChildView(CompititionFM self, AttributeSet attrs, final CompititionListBean.CompititionItemBean bean ) {
		super(self.getActivity(), attrs);
		
		FragmentActivity context = self.getActivity();
		this.bean = bean;
		this.preself = self;
		
		// Passing this as root with attachToRoot true adds the inflated views as children here,
		// which is what lets the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.layout_popup_list_child, this, true);

		//绑定UI
		ImageView listItemCompititionChild1 = (ImageView) findViewById(R.id.listItemCompititionChild1);
		ImageView listItemCompititionChild2 = (ImageView) findViewById(R.id.listItemCompititionChild2);
		ImageView listItemCompititionChild3 = (ImageView) findViewById(R.id.listItemCompititionChild3);
		ImageView listItemCompititionChild4 = (ImageView) findViewById(R.id.listItemCompititionChild4);
		ImageView listItemCompititionChild5 = (ImageView) findViewById(R.id.listItemCompititionChild5);
		ImageView listItemCompititionChild6 = (ImageView) findViewById(R.id.listItemCompititionChild6);
		
		//点击事件
		listItemCompititionChild1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean field is read at tap time, so assigning a new bean to the public field
				// changes what every one of the six buttons passes.
				preself.listItemCompititionChild1(PopupListChildView.this.bean);
			}
		});
		listItemCompititionChild2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preself.listItemCompititionChild2(PopupListChildView.this.bean);
			}
		});
		listItemCompititionChild3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preself.listItemCompititionChild3(PopupListChildView.this.bean);
			}
		});
		listItemCompititionChild4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preself.listItemCompititionChild4(PopupListChildView.this.bean);
			}
		});
		listItemCompititionChild5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preself.listItemCompititionChild5(PopupListChildView.this.bean);
			}
		});
		listItemCompititionChild6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				preself.listItemCompititionChild6(PopupListChildView.this.bean);
			}
		});
	}

	public PopupListChildView(Context context) {
		super(context);
	}
}
