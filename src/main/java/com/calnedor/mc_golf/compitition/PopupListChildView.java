/*
 * Builds a row from layout_popup_list_child with six image buttons for one competition item. Each
 * button, when tapped, passes the stored item to the matching numbered method on the owning
 * CompititionFM fragment. The fragment supplies both the Context (through getActivity) and the
 * click target, so it has to be attached to an activity when this view is built. The one-argument
 * constructor inflates nothing and sets no listeners.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompititionListBean;

public class PopupListChildView extends LinearLayout {

	/**
	 * The item handed to the fragment on each click; the listeners read this field at click time,
	 * so replacing it changes what later clicks send.
	 */
	public CompititionListBean.CompititionItemBean bean;

	/**
	 * Receives all six click callbacks; set once in the full constructor.
	 */
	public CompititionFM preself;

	public PopupListChildView(Context context) {
		super(context);
	}

	public PopupListChildView(final CompititionFM self, AttributeSet attrs,
			final CompititionListBean.CompititionItemBean bean) {
		// getActivity() is the Context for both the LinearLayout and the inflater, so the fragment
		// must be attached here.
		super(self.getActivity(), attrs);
		final Context context = self.getActivity();
		this.bean = bean;
		preself = self;
		// attachToRoot is true, so the inflated children become children of this view; that is why
		// the findViewById calls below find the six images.
		LayoutInflater.from(context).inflate(
				R.layout.layout_popup_list_child, this, true);

		ImageView listItemCompititionChild1 = (ImageView) findViewById(R.id.listItemCompititionChild1);
		ImageView listItemCompititionChild2 = (ImageView) findViewById(R.id.listItemCompititionChild2);
		ImageView listItemCompititionChild3 = (ImageView) findViewById(R.id.listItemCompititionChild3);
		ImageView listItemCompititionChild4 = (ImageView) findViewById(R.id.listItemCompititionChild4);
		ImageView listItemCompititionChild5 = (ImageView) findViewById(R.id.listItemCompititionChild5);
		ImageView listItemCompititionChild6 = (ImageView) findViewById(R.id.listItemCompititionChild6);
		// Each button maps one-to-one to a fragment method: image N calls
		// listItemCompititionChildN.
		listItemCompititionChild1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

}
