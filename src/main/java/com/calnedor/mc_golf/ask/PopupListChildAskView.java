/*
 * Builds one row view by inflating layout_popup_list_child_ask into itself and keeps the AskFM and
 * item bean it was given. Each of the six image views forwards its click, along with this row's
 * bean, to the AskFM method that has the same name as the view id.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskFriendListBean;

public class PopupListChildAskView extends LinearLayout {

	/**
	 * Must be non-null for the three-argument constructor, which takes its context from it, and
	 * for every click, since each handler calls back through it.
	 */
	public AskFM preself;
	/**
	 * Passed unchanged in every callback, so each click reports the item this row was built for.
	 */
	public AskFriendListBean.AskFriendItemBean bean;

	/**
	 * Inflates nothing and sets no listeners, so both fields stay null and a row built this way
	 * has no children and no click handling.
	 */
	public PopupListChildAskView(Context context) {
		super(context);
	}

	public PopupListChildAskView(final AskFM preself, AttributeSet attrs, final AskFriendListBean.AskFriendItemBean bean) {
		// The row must be created while preself.getActivity() returns the activity, because that
		// value is both the parent context and the inflater's context.
		super(preself.getActivity(), attrs);
		Context context = preself.getActivity();
		this.bean = bean;
		this.preself = preself;
		// With attachToRoot set to true, the layout's children are added to this LinearLayout,
		// which is why the findViewById calls below can find them on this view.
		LayoutInflater.from(context).inflate(R.layout.layout_popup_list_child_ask, this, true);
		
		ImageView listItemCompititionChild1 = (ImageView)findViewById(R.id.listItemCompititionChild1);
		ImageView listItemCompititionChild2 = (ImageView)findViewById(R.id.listItemCompititionChild2);
		ImageView listItemCompititionChild3 = (ImageView)findViewById(R.id.listItemCompititionChild3);
		ImageView listItemCompititionChild4 = (ImageView)findViewById(R.id.listItemCompititionChild4);
		ImageView listItemCompititionChild5 = (ImageView)findViewById(R.id.listItemCompititionChild5);
		ImageView listItemCompititionChild6 = (ImageView)findViewById(R.id.listItemCompititionChild6);
		
		// Each handler reads preself and bean from the fields when clicked, not from the
		// constructor arguments, so reassigning either field later changes where clicks go and
		// what they carry.
		listItemCompititionChild1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupListChildAskView.this.preself.listItemCompititionChild1(PopupListChildAskView.this.bean);
			}
		});
		
		listItemCompititionChild2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupListChildAskView.this.preself.listItemCompititionChild2(PopupListChildAskView.this.bean);
			}
		});
		
		listItemCompititionChild3.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupListChildAskView.this.preself.listItemCompititionChild3(PopupListChildAskView.this.bean);
			}
		});
		
		listItemCompititionChild4.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupListChildAskView.this.preself.listItemCompititionChild4(PopupListChildAskView.this.bean);
			}
		});
		
		listItemCompititionChild5.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupListChildAskView.this.preself.listItemCompititionChild5(PopupListChildAskView.this.bean);
			}
		});
		
		listItemCompititionChild6.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupListChildAskView.this.preself.listItemCompititionChild6(PopupListChildAskView.this.bean);
			}
		});

	}
}
