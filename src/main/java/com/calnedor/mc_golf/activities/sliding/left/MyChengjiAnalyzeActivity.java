/*
 * Shows the current user's score statistics page in a WebView, built from Constans.HOST with the
 * user id as "mid". Links open inside the same WebView, and load progress goes to the activity's
 * progress indicator. JavaScript and zoom controls are enabled for the page.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class MyChengjiAnalyzeActivity extends BaseActivity {

	@BindView(R.id.navLayout) NavigationLayout mNavLayout;
	@BindView(R.id.webView) WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_chengji_analyze);
		// Must follow setContentView, since it finds the bound views in the inflated layout;
		// before this call both fields are null.
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		mNavLayout.setNavTitle("历史成绩分析");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_share);
		mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
			@Override
			public void handleNavTitle() {
			}

			@Override
			public void handleLeftNavBtn() {
				finish();
			}

			@Override
			public void handleRightNavBtn() {
			}
		});

		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// WebView progress runs from 0 to 100 while Activity.setProgress expects 0 to
				// 10000, so 50 becomes 5000.
				MyChengjiAnalyzeActivity.this.setProgress(newProgress * 100);
			}
		});

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(false);
		webSettings.setJavaScriptEnabled(true);

		mWebView.loadUrl(Constans.HOST + "index.php?m=statistics&a=app&mid=" + Constans.getUId(this));
	}
}
