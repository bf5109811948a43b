/*
 * Binds a CourseBookedDateSelectFragment to its inflated layout. The constructor looks up each
 * required view by id and stores seven of them in the fragment's fields. It also attaches
 * debounced click listeners to four views, which call showCalendar, hideCalendar, monthBackwrad
 * and monthForwrad on the fragment. The views that carry listeners are kept in this object's
 * fields so that unbind can detach them later. unbind may run only once after the constructor: it
 * nulls the fragment's view fields and the listeners, and a second call throws.
 */
package com.calnedor.mc_golf.activities.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class CourseBookedDateSelectFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks this binding as already released.
   */
  private CourseBookedDateSelectFragment target;

  private View tvDateView;
  private View layoutCalendarView;
  private View layoutBackwardView;
  private View layoutForwardView;

  @UiThread
  public CourseBookedDateSelectFragment_ViewBinding(final CourseBookedDateSelectFragment target,
                                                    View source) {
    this.target = target;

    View view;
    // If the id is absent from source, findRequiredView throws with the quoted description, so a
    // layout that lacks any of these views fails here.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'showCalendar'");
    target.mTvDate = Utils.castView(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
    tvDateView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so
    // a rapid double tap calls showCalendar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    // These views have no click handler, so each is found and cast in one call and no reference is
    // kept here.
    target.mGvDays = Utils.findRequiredViewAsType(source, R.id.gv_days, "field 'mGvDays'", GridView.class);
    target.mLvBookedPrices = Utils.findRequiredViewAsType(source, R.id.lv_booked_prices, "field 'mLvBookedPrices'", ListView.class);
    view = Utils.findRequiredView(source, R.id.layout_calendar, "field 'mLayoutCalendar' and method 'hideCalendar'");
    target.mLayoutCalendar = Utils.castView(view, R.id.layout_calendar, "field 'mLayoutCalendar'", LinearLayout.class);
    layoutCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideCalendar();
      }
    });
    target.mLayoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'mLayoutDate'", RelativeLayout.class);
    target.mLayoutBookedInfo = Utils.findRequiredViewAsType(source, R.id.layout_booked_info, "field 'mLayoutBookedInfo'", FrameLayout.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // layout_backward and layout_forward only get click handlers and no fragment field, so only
    // this binding holds references to them.
    view = Utils.findRequiredView(source, R.id.layout_backward, "method 'monthBackwrad'");
    layoutBackwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthBackwrad();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_forward, "method 'monthForwrad'");
    layoutForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monthForwrad();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseBookedDateSelectFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDate = null;
    target.mGvDays = null;
    target.mLvBookedPrices = null;
    target.mLayoutCalendar = null;
    target.mLayoutDate = null;
    target.mLayoutBookedInfo = null;
    target.mTvDesc = null;

    // Clearing the listeners drops each anonymous class's captured reference to the fragment,
    // which the views would otherwise keep reachable.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    layoutCalendarView.setOnClickListener(null);
    layoutCalendarView = null;
    layoutBackwardView.setOnClickListener(null);
    layoutBackwardView = null;
    layoutForwardView.setOnClickListener(null);
    layoutForwardView = null;
  }
}
