/*
 * A title bar built from layout_nav with a left button, a centre title and a right button. The
 * two-argument constructor inflates it and forwards clicks on all three views to a single
 * NavButtonClickListener. Setters change the images, sizes, text and visibility of the three
 * views.
 */
package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;

public class NavigationLayout extends LinearLayout {

	private ImageButton leftNavBtn;
	private ImageButton rightNavBtn;
	private TextView navTitle;
	private NavButtonClickListener navButtonClickListener;
	

	public NavigationLayout(Context context) {
		super(context);
	}
	
	public NavigationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_nav, this, true);
		
		leftNavBtn = (ImageButton) findViewById(R.id.leftNavBtn);
		navTitle = (TextView) findViewById(R.id.navTitle);
		rightNavBtn = (ImageButton) findViewById(R.id.rightNavBtn);
		
		// The listener is read at click time, so it can be set or replaced after construction;
		// when none is set, clicks do nothing.
		navTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navButtonClickListener!=null) {
					navButtonClickListener.handleNavTitle();
				}
			}
		});
		
		leftNavBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navButtonClickListener!=null) {
					navButtonClickListener.handleLeftNavBtn();
				}
			}
		});
		rightNavBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (navButtonClickListener!=null) {
					navButtonClickListener.handleRightNavBtn();
				}
			}
		});
	}
	
	/**
	 * true hides a button with INVISIBLE, so it still takes up its space in the layout; false
	 * shows it again.
	 */
	public void hideNavBtn(boolean isGoneLeftNavBtn,boolean isGoneRightNavBtn){
		if (isGoneLeftNavBtn) {
			leftNavBtn.setVisibility(View.INVISIBLE);
		}else{
			leftNavBtn.setVisibility(View.VISIBLE);
		}
		if (isGoneRightNavBtn) {
			rightNavBtn.setVisibility(View.INVISIBLE);
		}else{
			rightNavBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void setTitleDrable(int drawableId) {
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first. The icon goes to the right of the title text.
		Drawable dw = getResources().getDrawable(drawableId);
		dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
		navTitle.setCompoundDrawables(null, null, dw, null);
	}
	
	public void setNavTitle(String navTitle) {
		this.navTitle.setText(navTitle);
	}
	
	/**
	 * Sets the title's background rather than a compound icon.
	 */
	public void setNavTitleIcon(int iconId){
		this.navTitle.setBackgroundResource(iconId);
	}
	
	/**
	 * TextView.setTextSize(float) reads the value in scaled sp units.
	 */
	public void setNavTitleSize(float size){
		this.navTitle.setTextSize(size);;
	}

	/**
	 * Sets the button's background resource, not its image source.
	 */
	public void setLeftNavBtn(int id) {
		this.leftNavBtn.setBackgroundResource(id);
	}

	public void setRightNavBtn(int id) {
		this.rightNavBtn.setBackgroundResource(id);
	}
	
	/**
	 * Only the width changes, in pixels; the height keeps its value from the layout.
	 */
	public void setLeftNavBtnSize(int size){
		ViewGroup.LayoutParams params = leftNavBtn.getLayoutParams();
		params.width = size;
		leftNavBtn.setLayoutParams(params);
	}
	
	public void setRightNavBtnSize(int size){
		ViewGroup.LayoutParams params = rightNavBtn.getLayoutParams();
		params.width = size;
		rightNavBtn.setLayoutParams(params);
	}
	
	/**
	 * Direct access to the views for changes the setters don't cover.
	 */
	public View getTitleView() {
		return navTitle;
	}
	
	public View getLeftView() {
		return leftNavBtn;
	}
	
	public View getRightView() {
		return rightNavBtn;
	}

	/**
	 * 导航按钮点击事件监听器接口
	 */
	public static interface NavButtonClickListener {
		public abstract void handleNavTitle();
		public abstract void handleLeftNavBtn();
		public abstract void handleRightNavBtn();
	}

	/**
	 * 设置导航事件监听器
	 * @param navButtonClickListener 监听器
	 */
	public void setNavButtonClickListener(NavButtonClickListener navButtonClickListener) {
		this.navButtonClickListener = navButtonClickListener;
	}
}
