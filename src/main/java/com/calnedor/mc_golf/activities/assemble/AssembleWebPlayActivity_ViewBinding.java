/*
 * Connects AssembleWebPlayActivity to its layout by finding the navigation bar and the WebView and
 * assigning them to the activity's fields; unbind clears both and may be called only once.
 */
package com.calnedor.mc_golf.activities.assemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class AssembleWebPlayActivity_ViewBinding implements Unbinder {
  private AssembleWebPlayActivity target;

  @UiThread
  public AssembleWebPlayActivity_ViewBinding(AssembleWebPlayActivity target) {
    // The decor view is the root searched, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssembleWebPlayActivity_ViewBinding(AssembleWebPlayActivity target, View source) {
    this.target = target;

    // The required lookups throw if an id is missing or the view has another type, using the
    // quoted field name in the message.
    target.mLayoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'mLayoutNav'", NavigationLayout.class);
    target.mWvAssemble = Utils.findRequiredViewAsType(source, R.id.wv_assemble, "field 'mWvAssemble'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssembleWebPlayActivity target = this.target;
    // Calling unbind twice fails here because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNav = null;
    target.mWvAssemble = null;
  }
}
