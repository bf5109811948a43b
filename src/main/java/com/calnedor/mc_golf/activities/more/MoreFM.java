package com.calnedor.mc_golf.activities.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.sliding.SlidingActivity;

/**
 * 更多：底部第六个标签，显示服务器的“更多”页面（Constans.moreUrl）
 */
public class MoreFM extends Fragment implements NavigationLayout.NavButtonClickListener {

	private View view;
	private NavigationLayout mNavLayout;
	private WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same nav bar + web view layout as the score-analysis screen.
		view = inflater.inflate(R.layout.activity_my_chengji_analyze, null);

		mNavLayout = (NavigationLayout) view.findViewById(R.id.navLayout);
		mNavLayout.setNavTitle("更多");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_menu);
		mNavLayout.setRightNavBtn(R.drawable.nav_user);
		mNavLayout.setNavButtonClickListener(this);

		mWebView = (WebView) view.findViewById(R.id.webView);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(Constans.moreUrl);

		return view;
	}

	@Override
	public void handleLeftNavBtn() {
		((SlidingActivity) Constans.slidingContext).showLeft();
	}

	@Override
	public void handleRightNavBtn() {
		((SlidingActivity) Constans.slidingContext).showRight();
	}

	@Override
	public void handleNavTitle() {

	}
}
