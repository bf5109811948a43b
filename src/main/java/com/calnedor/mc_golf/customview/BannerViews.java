/*
 * Shows a paged image carousel with a row of dot indicators under it, plus an optional top image
 * and number label. The two-argument constructor inflates layout_banner_views and looks up the
 * child views; initDatas must then be called to fill them. initDatas turns each string in the list
 * into one full-size page image and one dot in the same loop, so page i and dot i always line up.
 * It then gives the pages to a PagerAdapter and registers a listener that recolors the dots
 * whenever a page is selected. Calling initDatas again clears the old dots and replaces the page
 * list and adapter.
 */
package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerViews extends LinearLayout {
	
	private List<View> views;
	
	/**
	 * Shorthand for MATCH_PARENT, used for both the width and height of every page image so each
	 * page fills the pager.
	 */
	private int LPM = LayoutParams.MATCH_PARENT;

	private ImageView mTopsIV;
	private ViewPager mViewPager;
	private TextView mNumTV;
	private LinearLayout mPageCountrolLL;

	private MyPageAdapter adapter;

	public BannerViews(Context context) {
		super(context);
	}
	
	public BannerViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_banner_views, this, true);
		
		mTopsIV = (ImageView) findViewById(R.id.bannerViewsTopsIV);
		mNumTV = (TextView) findViewById(R.id.bannerViewsNumsTV);
		mPageCountrolLL = (LinearLayout) findViewById(R.id.bannerViewsPageCountrolLL);
		mViewPager = (ViewPager) findViewById(R.id.bannerViewsViewPager);
	}

	/**
	 * -1 for topIV or numTV means "leave as is"; any other value is applied. numTV is appended to
	 * "" because setText(int) would treat the number as a string resource id rather than text to
	 * show.
	 */
	public void initDatas(int topIV, int numTV, List<String> accessoryBOs) {
		
		if(topIV != -1){
			mTopsIV.setImageResource(topIV);
		}
		if(numTV != -1){
			mNumTV.setText(numTV + "");
		}
		
		// Clears dots from any earlier call, or they would pile up beside the new ones.
		mPageCountrolLL.removeAllViews();
		
		views = new ArrayList<View>();
		ImageLoader mImageLoader = ImageLoader.getInstance();
		// A null list produces an empty page list: the adapter reports zero pages and no dots are
		// added.
		if(accessoryBOs != null){
			for (int i = 0; i < accessoryBOs.size(); i++) {
				ImageView iv = new ImageView(getContext());
				iv.setLayoutParams(new LinearLayout.LayoutParams(LPM, LPM));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
				
				// When the loader returns null, the page is still added, just with no image, so
				// page and dot counts stay equal.
				Bitmap bitmap = mImageLoader.loadBitmapByUrl(accessoryBOs.get(i));
				if(bitmap != null){
					iv.setImageBitmap(bitmap);
				}
				
				views.add(iv);
				
				
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 9));//创建一个宽15、高9的布局
				// The pager opens on page 0, so dot 0 starts green; after that PageChangeListener
				// recolors the dots.
				if (i == 0) {
					imageView.setImageResource(R.drawable.green_point);
				} else {
					imageView.setImageResource(R.drawable.white_point);
				}
				
				imageView.setPadding(2, 0, 2, 0);
				// Inserting at index i keeps dot order identical to page order, which
				// onPageSelected relies on.
				mPageCountrolLL.addView(imageView,i);//将小圆点布局添加到小圆点容器中
			}
		}

		adapter = new MyPageAdapter(views);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		
	}
	
	
	/**
	 * Pages are built ahead of time, so instantiateItem adds the stored view and returns that same
	 * view as its key, isViewFromObject compares by identity, and destroyItem removes the view
	 * without discarding it.
	 */
	private class MyPageAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyPageAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * onPageSelected whitens every dot, then greens the one at the selected index. Example:
		 * with 3 pages, selecting page 2 leaves dots 0 and 1 white and dot 2 green.
		 */
		@Override
		public void onPageSelected(int arg0) {
			//将所有的小圆点设为未点击的状态
			for (int i = 0; i < mPageCountrolLL.getChildCount(); i++) {
				((ImageView) mPageCountrolLL.getChildAt(i)).setImageResource(R.drawable.white_point);
			}
			((ImageView) mPageCountrolLL.getChildAt(arg0)).setImageResource(R.drawable.green_point);
		}
		
	}


}
