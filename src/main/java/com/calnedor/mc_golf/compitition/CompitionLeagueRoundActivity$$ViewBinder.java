/*
 * Binds the navigation bar and main layout of the round list screen to its activity fields by
 * resource ID, casting each to its field's type; unbind sets both fields back to null.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionLeagueRoundActivity$$ViewBinder<T extends CompitionLeagueRoundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navLayout, "field 'mNavLayout'");
    target.mNavLayout = finder.castView(view, R.id.navLayout, "field 'mNavLayout'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.mainLayout, "field 'mMainLayout'");
  }

  @Override public void unbind(T target) {
    target.mNavLayout = null;
    target.mMainLayout = null;
  }
}
