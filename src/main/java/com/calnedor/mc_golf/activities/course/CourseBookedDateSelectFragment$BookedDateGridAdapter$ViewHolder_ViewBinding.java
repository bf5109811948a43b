/*
 * Connects the date grid's row holder to its views. The constructor looks up the discount image
 * and the day text by id inside the row view and stores them in the holder's fields, and unbind
 * sets those fields back to null. Each lookup throws if the view is missing or has another type.
 */
package com.calnedor.mc_golf.activities.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class CourseBookedDateSelectFragment$BookedDateGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseBookedDateSelectFragment.BookedDateGridAdapter.ViewHolder target;

  @UiThread
  public CourseBookedDateSelectFragment$BookedDateGridAdapter$ViewHolder_ViewBinding(CourseBookedDateSelectFragment.BookedDateGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvDiscount = Utils.findRequiredViewAsType(source, R.id.iv_discount, "field 'mIvDiscount'", ImageView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseBookedDateSelectFragment.BookedDateGridAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw here instead of silently nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvDiscount = null;
    target.mTvDay = null;
  }
}
