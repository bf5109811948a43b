/*
 * Binds the logo and name views of one course list row into a ViewHolder's fields, and releases
 * them again. The constructor looks up each view by id in the row and fails if it is missing or of
 * the wrong type. unbind nulls the fields once and throws if it is called a second time.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.R;

public class AskBallActivity$CourseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AskBallActivity.CourseListAdapter.ViewHolder target;

  @UiThread
  public AskBallActivity$CourseListAdapter$ViewHolder_ViewBinding(
      AskBallActivity.CourseListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskBallActivity.CourseListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind hits the check above instead
    // of silently passing.
    this.target = null;

    target.mIvLogo = null;
    target.mTvName = null;
  }
}
