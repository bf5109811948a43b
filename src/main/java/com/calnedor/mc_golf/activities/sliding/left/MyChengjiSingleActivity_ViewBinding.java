package com.calnedor.mc_golf.activities.sliding.left;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class MyChengjiSingleActivity_ViewBinding implements Unbinder {
  private MyChengjiSingleActivity target;

  @UiThread
  public MyChengjiSingleActivity_ViewBinding(MyChengjiSingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChengjiSingleActivity_ViewBinding(MyChengjiSingleActivity target, View source) {
    this.target = target;

    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChengjiSingleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mWebView = null;
  }
}
