/*
 * Wires the league group screen's views into its activity: bind finds the navigation bar, list and
 * main layout by resource ID in source and casts each to its field's type, and unbind sets those
 * three fields back to null.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionLeagueGroupActivity$$ViewBinder<T extends CompitionLeagueGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an ID is absent from source, so bind either fills every field
    // or fails.
    view = finder.findRequiredView(source, R.id.navLayout, "field 'mNavLayout'");
    target.mNavLayout = finder.castView(view, R.id.navLayout, "field 'mNavLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.mainLayout, "field 'mMainLayout'");
  }

  @Override public void unbind(T target) {
    target.mNavLayout = null;
    target.mListView = null;
    target.mMainLayout = null;
  }
}
