/*
 * Looks up a course row's logo image and name text by id and writes them into the row holder.
 * unbind nulls both fields and clears its own target first, so a second call throws.
 */
package com.calnedor.mc_golf.activities.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.R;

public class CoursesActivity$CourseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CoursesActivity.CourseListAdapter.ViewHolder target;

  @UiThread
  public CoursesActivity$CourseListAdapter$ViewHolder_ViewBinding(CoursesActivity.CourseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another class, and it
    // names the field in the message.
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursesActivity.CourseListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLogo = null;
    target.mTvName = null;
  }
}
