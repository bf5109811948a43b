package com.calnedor.mc_golf.activities.sliding.left;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class MyChengjiAnalyzeActivity_ViewBinding implements Unbinder {
  private MyChengjiAnalyzeActivity target;

  @UiThread
  public MyChengjiAnalyzeActivity_ViewBinding(MyChengjiAnalyzeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChengjiAnalyzeActivity_ViewBinding(MyChengjiAnalyzeActivity target, View source) {
    this.target = target;

    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChengjiAnalyzeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mWebView = null;
  }
}
