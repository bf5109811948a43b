/*
 * Binds CompitionLeagueTimeTypeActivity's views and click handlers, and undoes both on unbind. The
 * constructor finds each required view under the root and stores it on the activity. For the two
 * radio buttons and the submit button it also keeps the view in a field and attaches a debouncing
 * click listener that calls radioClick or nextScene. unbind nulls the activity's fields, then
 * removes those listeners through the kept views.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionLeagueTimeTypeActivity_ViewBinding implements Unbinder {
  private CompitionLeagueTimeTypeActivity target;

  private View view2131231244;

  private View view2131231946;

  private View view2131232139;

  @UiThread
  public CompitionLeagueTimeTypeActivity_ViewBinding(CompitionLeagueTimeTypeActivity target) {
    // With no root given, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompitionLeagueTimeTypeActivity_ViewBinding(final CompitionLeagueTimeTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    view = Utils.findRequiredView(source, R.id.first, "field 'mFirst' and method 'radioClick'");
    target.mFirst = Utils.castView(view, R.id.first, "field 'mFirst'", RadioButton.class);
    view2131231244 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, and the clicked view
    // is cast to RadioButton before reaching radioClick, so one handler serves both buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioClick(Utils.castParam(p0, "doClick", 0, "radioClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.second, "field 'mSecond' and method 'radioClick'");
    target.mSecond = Utils.castView(view, R.id.second, "field 'mSecond'", RadioButton.class);
    view2131231946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioClick(Utils.castParam(p0, "doClick", 0, "radioClick", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'nextScene'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    // The view is kept here so unbind can still detach its listener after the activity's own field
    // has been cleared.
    view2131232139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextScene();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", LinearLayout.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstName'", TextView.class);
    target.mSecondName = Utils.findRequiredViewAsType(source, R.id.second_name, "field 'mSecondName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionLeagueTimeTypeActivity target = this.target;
    // A second unbind on the same binding fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mFirst = null;
    target.mSecond = null;
    target.mSubmit = null;
    target.mMainLayout = null;
    target.mFirstName = null;
    target.mSecondName = null;

    // Removing the listeners stops the views from holding references back to the activity through
    // the anonymous listener classes.
    view2131231244.setOnClickListener(null);
    view2131231244 = null;
    view2131231946.setOnClickListener(null);
    view2131231946 = null;
    view2131232139.setOnClickListener(null);
    view2131232139 = null;
  }
}
