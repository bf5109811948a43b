/*
 * Connects the price list's row holder to its views. The constructor finds the booking button and
 * the price text by id inside the row view and stores them in the holder's fields, and unbind
 * clears them. A missing view or a view of the wrong type makes the lookup throw.
 */
package com.calnedor.mc_golf.activities.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class CourseBookedDateSelectFragment$BookedPriceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseBookedDateSelectFragment.BookedPriceListAdapter.ViewHolder target;

  @UiThread
  public CourseBookedDateSelectFragment$BookedPriceListAdapter$ViewHolder_ViewBinding(CourseBookedDateSelectFragment.BookedPriceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mBtnBookedInfo = Utils.findRequiredViewAsType(source, R.id.btn_booked_info, "field 'mBtnBookedInfo'", Button.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseBookedDateSelectFragment.BookedPriceListAdapter.ViewHolder target = this.target;
    // Because target is nulled right after this check, a repeated unbind fails here rather than
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBookedInfo = null;
    target.mTvPrice = null;
  }
}
