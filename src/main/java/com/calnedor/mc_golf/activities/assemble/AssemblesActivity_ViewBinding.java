/*
 * Connects AssemblesActivity to its layout by looking up an XListView and the navigation bar and
 * assigning them to the activity's fields. unbind clears both fields and throws if it is called
 * again.
 */
package com.calnedor.mc_golf.activities.assemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;

public class AssemblesActivity_ViewBinding implements Unbinder {
  private AssemblesActivity target;

  @UiThread
  public AssemblesActivity_ViewBinding(AssemblesActivity target) {
    // Searches the activity's decor view, so this has to run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssemblesActivity_ViewBinding(AssemblesActivity target, View source) {
    this.target = target;

    // Throws if lv_assemble is missing or is not an XListView.
    target.mLvAssemble = Utils.findRequiredViewAsType(source, R.id.lv_assemble, "field 'mLvAssemble'", XListView.class);
    target.mLayoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'mLayoutNav'", NavigationLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssemblesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.mLvAssemble = null;
    target.mLayoutNav = null;
  }
}
