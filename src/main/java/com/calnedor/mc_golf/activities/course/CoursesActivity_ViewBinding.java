/*
 * Connects CoursesActivity's annotated view fields to its layout and wires one click handler.
 * Besides the field lookups, the topSearchRightBtn view gets a debouncing listener that calls
 * toOrders on the activity. That view is also kept here so unbind can detach its listener. unbind
 * sets every field to null, removes the listener, and can run only once.
 */
package com.calnedor.mc_golf.activities.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;

public class CoursesActivity_ViewBinding implements Unbinder {
  private CoursesActivity target;

  /**
   * Kept only so unbind can remove its click listener, because the matching field on the activity
   * is set to null there.
   */
  private View topSearchRightBtnView;

  @UiThread
  public CoursesActivity_ViewBinding(CoursesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoursesActivity_ViewBinding(final CoursesActivity target, View source) {
    this.target = target;

    target.mLayoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'mLayoutNav'", NavigationLayout.class);
    target.mLvCourse = Utils.findRequiredViewAsType(source, R.id.lv_course, "field 'mLvCourse'", XListView.class);
    target.mTopSearchLeftBtn = Utils.findRequiredViewAsType(source, R.id.topSearchLeftBtn, "field 'mTopSearchLeftBtn'", Button.class);
    target.mTopSearchSearchBtn = Utils.findRequiredViewAsType(source, R.id.topSearchSearchBtn, "field 'mTopSearchSearchBtn'", ImageButton.class);
    target.mTopSearchSearchTV = Utils.findRequiredViewAsType(source, R.id.topSearchSearchTV, "field 'mTopSearchSearchTV'", EditText.class);
    target.mCancelSearchSearchBtn = Utils.findRequiredViewAsType(source, R.id.cancelSearchSearchBtn, "field 'mCancelSearchSearchBtn'", ImageButton.class);
    target.mTopSearchSearchLL = Utils.findRequiredViewAsType(source, R.id.topSearchSearchLL, "field 'mTopSearchSearchLL'", LinearLayout.class);
    View view;
    // Found first as a plain View so one reference serves both the cast field and the listener.
    // The description names both the field and the method for lookup errors.
    view = Utils.findRequiredView(source, R.id.topSearchRightBtn, "field 'mTopSearchRightBtn' and method 'toOrders'");
    target.mTopSearchRightBtn = Utils.castView(view, R.id.topSearchRightBtn, "field 'mTopSearchRightBtn'", Button.class);
    topSearchRightBtnView = view;
    // The debouncing listener blocks further clicks until its re-enable task runs on the main
    // thread, so a fast double tap calls toOrders only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toOrders();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is the same once-only guard as in the other bindings: clearing target first makes a
    // second unbind throw.
    this.target = null;

    target.mLayoutNav = null;
    target.mLvCourse = null;
    target.mTopSearchLeftBtn = null;
    target.mTopSearchSearchBtn = null;
    target.mTopSearchSearchTV = null;
    target.mCancelSearchSearchBtn = null;
    target.mTopSearchSearchLL = null;
    target.mTopSearchRightBtn = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // the activity.
    topSearchRightBtnView.setOnClickListener(null);
    topSearchRightBtnView = null;
  }
}
