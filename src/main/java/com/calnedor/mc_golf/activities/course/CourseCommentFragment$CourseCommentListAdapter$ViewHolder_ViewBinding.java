/*
 * Looks up the five views of a comment row by id and writes them into the row holder's fields;
 * unbind later nulls those same fields. The constructor must run before unbind, and unbind works
 * only once, because a second call finds the target already cleared and throws.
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

public class CourseCommentFragment$CourseCommentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseCommentFragment.CourseCommentListAdapter.ViewHolder target;

  @UiThread
  public CourseCommentFragment$CourseCommentListAdapter$ViewHolder_ViewBinding(CourseCommentFragment.CourseCommentListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // class, and it names the quoted field in that error.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'mTvFloor'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvContents = Utils.findRequiredViewAsType(source, R.id.tv_contents, "field 'mTvContents'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCommentFragment.CourseCommentListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call fail the null check above.
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvFloor = null;
    target.mTvTime = null;
    target.mTvContents = null;
  }
}
