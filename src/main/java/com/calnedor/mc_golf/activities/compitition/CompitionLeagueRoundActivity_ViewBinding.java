/*
 * Connects a CompitionLeagueRoundActivity to its navigation bar and main layout views, and later
 * releases them. Either constructor looks the views up under a root view and stores them on the
 * activity, throwing if one is missing or of the wrong type; unbind clears those fields and may
 * run only once per binding.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionLeagueRoundActivity_ViewBinding implements Unbinder {
  private CompitionLeagueRoundActivity target;

  @UiThread
  public CompitionLeagueRoundActivity_ViewBinding(CompitionLeagueRoundActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the whole content
    // hierarchy is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompitionLeagueRoundActivity_ViewBinding(CompitionLeagueRoundActivity target, View source) {
    this.target = target;

    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionLeagueRoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mMainLayout = null;
  }
}
