/*
 * Shows one score card in a WebView and lets the user share the same page. The card id comes from
 * the "id" extra set by the list screen. initView builds the page URL from Constans.HOST, the
 * score_share module, the member id and that id. weixinShare rebuilds the same URL and opens the
 * Umeng share panel, limited to WeChat and WeChat Moments. ButterKnife.bind runs after
 * setContentView so the bound navigation and web views exist before initView uses them.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.os.Bundle;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class MyChengjiSingleActivity extends BaseActivity {

    @BindView(R.id.navLayout)
    NavigationLayout mNavLayout;
    @BindView(R.id.webView)
    WebView mWebView;

    private String mAskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chengji_analyze);

        ButterKnife.bind(this);
        // If the extra is missing this is null, and String.format writes it into the URL as
        // "null".
        mAskId = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        mNavLayout.setNavTitle("成绩卡");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.nav_share);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
            @Override
            public void handleLeftNavBtn() {
                finish();
            }

            @Override
            public void handleRightNavBtn() {
                weixinShare();
            }

            @Override
            public void handleNavTitle() {
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link loads inside this same WebView and returns true, so tapping a link
                // never hands off to an outside browser.
                view.loadUrl(url);

                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity progress runs from 0 to 10000 while newProgress runs from 0 to 100, so
                // for example 50 becomes 5000.
                MyChengjiSingleActivity.this.setProgress(newProgress * 100);
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // For example, this yields HOST + "m.php?m=score_share&a=appointment&mid=<member
        // id>&id=<card id>".
        String url = String.format("%s%s%s",
                Constans.HOST + "m.php?", "m=score_share&a=appointment", String.format("&mid=%s&id=%s", Constans.getUId(this), mAskId));
        mWebView.loadUrl(url);
    }

    private void weixinShare() {
        // This must stay identical to the URL in initView so the shared link opens the same card
        // shown here.
        String url = String.format("%s%s%s",
                Constans.HOST + "m.php?", "m=score_share&a=appointment", String.format("&mid=%s&id=%s", Constans.getUId(this), mAskId));

        UMImage thumb =  new UMImage(this, R.mipmap.ic_launcher);

        UMWeb web = new UMWeb(url);
        web.setTitle("高尔夫成绩卡");//标题
        web.setThumb(thumb);  //缩略图
        new ShareAction(this).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(null)
                .open();
    }
}
