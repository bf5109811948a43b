/*
 * Binds the league group screen's navigation bar, list and main layout to the activity's fields,
 * and clears them again. The one-argument constructor searches the window's decor view, while the
 * other searches any given root. A lookup fails if a view is missing or has the wrong type. unbind
 * nulls the fields and works only once per binding.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionLeagueGroupActivity_ViewBinding implements Unbinder {
  private CompitionLeagueGroupActivity target;

  @UiThread
  public CompitionLeagueGroupActivity_ViewBinding(CompitionLeagueGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompitionLeagueGroupActivity_ViewBinding(CompitionLeagueGroupActivity target,
      View source) {
    this.target = target;

    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionLeagueGroupActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mListView = null;
    target.mMainLayout = null;
  }
}
