/*
 * Binds the half selection screen: the navigation bar, both radio buttons, the submit button and
 * the main layout are looked up by resource ID and cast to their fields. Clicks on the two radio
 * buttons go to radioClick with the clicked view cast to RadioButton, and the submit button goes
 * to nextScene. unbind clears the five fields but leaves the click listeners in place.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionLeagueTimeTypeActivity$$ViewBinder<T extends CompitionLeagueTimeTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navLayout, "field 'mNavLayout'");
    target.mNavLayout = finder.castView(view, R.id.navLayout, "field 'mNavLayout'");
    view = finder.findRequiredView(source, R.id.first, "field 'mFirst' and method 'radioClick'");
    target.mFirst = finder.castView(view, R.id.first, "field 'mFirst'");
    // DebouncingOnClickListener ignores further clicks until its pending reset runs on the main
    // thread, so a quick double tap reaches radioClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.radioClick(finder.<RadioButton>castParam(p0, "doClick", 0, "radioClick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.second, "field 'mSecond' and method 'radioClick'");
    target.mSecond = finder.castView(view, R.id.second, "field 'mSecond'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.radioClick(finder.<RadioButton>castParam(p0, "doClick", 0, "radioClick", 0));
        }
      });
    // Submit's handler takes no view argument, so doClick calls nextScene directly.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'nextScene'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextScene();
        }
      });
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.mainLayout, "field 'mMainLayout'");
  }

  @Override public void unbind(T target) {
    target.mNavLayout = null;
    target.mFirst = null;
    target.mSecond = null;
    target.mSubmit = null;
    target.mMainLayout = null;
  }
}
