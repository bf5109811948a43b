/*
 * Full-screen web page for one Assemble item, with a back-only navigation bar titled with the
 * item's topic. Callers build the launch intent with newIntent, which stores the item as an extra;
 * onCreate binds the views, reads the item back and loads its view URL into a JavaScript-enabled
 * WebView.
 */
package com.calnedor.mc_golf.activities.assemble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.networks.bean.Assemble;

public class AssembleWebPlayActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener {

    private final static String EXTRA_ASSEMBLE = "assemble";


    @BindView(R.id.layout_nav)
    NavigationLayout mLayoutNav;
    @BindView(R.id.wv_assemble)
    WebView mWvAssemble;

    private Assemble mAssemble;

    /**
     * Use this to start the screen: initViews reads the topic and URL from the extra it sets, so
     * an intent without it would fail with a null item.
     */
    public static Intent newIntent(Context context, Assemble assemble) {
        Intent intent = new Intent(context, AssembleWebPlayActivity.class);
        intent.putExtra(EXTRA_ASSEMBLE, assemble);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assemble_web_play);
        ButterKnife.bind(this);

        initDatas();
        initViews();
    }

    private void initDatas() {
        // Read back as Serializable, so the extra has to have been stored that way, as newIntent
        // does.
        mAssemble = (Assemble) getIntent().getSerializableExtra(EXTRA_ASSEMBLE);
    }

    private void initViews() {
        mNavLayout = mLayoutNav;
        mNavLayout.setNavTitle(mAssemble.getTopic());
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        WebSettings webSettings = mWvAssemble.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置以webview宽度打开
        webSettings.setUseWideViewPort(true);
        // 设置以内容宽度打开预览模式
        webSettings.setLoadWithOverviewMode(true);
        // 设置是否支持缩放
        webSettings.setSupportZoom(true);
        // 是否可以缩放
        webSettings.setBuiltInZoomControls(true);
        // 是否显示webview内置的缩放控件
        webSettings.setDisplayZoomControls(false);
        // 优先使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mWvAssemble.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the screen instead of handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        mWvAssemble.loadUrl(mAssemble.getViewUrl());
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleRightNavBtn() {

    }
}
