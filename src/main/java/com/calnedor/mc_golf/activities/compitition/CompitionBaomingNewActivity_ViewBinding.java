/*
 * Binds the views of CompitionBaomingNewActivity with Butter Knife. The constructor looks up each
 * required view in the source hierarchy and stores it in the activity's fields. It also wires
 * three clickable views to the activity's signMyself, showTeamPopupList and selectMember methods.
 * Those three views are kept in this object's own fields so unbind can later detach their
 * listeners. unbind may run only once; it nulls the activity's view fields and listeners so the
 * activity no longer holds the views.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionBaomingNewActivity_ViewBinding implements Unbinder {
  private CompitionBaomingNewActivity target;

  private View view2131232114;

  private View view2131232216;

  private View view2131231687;

  @UiThread
  public CompitionBaomingNewActivity_ViewBinding(CompitionBaomingNewActivity target) {
    // The window's decor view is used as the root, so this constructor can only work after the
    // activity has set its content view; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompitionBaomingNewActivity_ViewBinding(final CompitionBaomingNewActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, and the quoted text names the
    // field or method in that error.
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    view = Utils.findRequiredView(source, R.id.signMyselfButton, "field 'mSignMyselfButton' and method 'signMyself'");
    target.mSignMyselfButton = Utils.castView(view, R.id.signMyselfButton, "field 'mSignMyselfButton'", Button.class);
    view2131232114 = view;
    // A debouncing listener ignores further clicks until the main thread has run once more after
    // the first one, so a fast double tap calls signMyself only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signMyself(p0);
      }
    });
    target.mSignMyselfLayout = Utils.findRequiredViewAsType(source, R.id.signMyselfLayout, "field 'mSignMyselfLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.teamShowButton, "field 'mTeamShowButton' and method 'showTeamPopupList'");
    target.mTeamShowButton = Utils.castView(view, R.id.teamShowButton, "field 'mTeamShowButton'", Button.class);
    view2131232216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two handlers, the clicked view is not passed on, because
        // showTeamPopupList takes no argument.
        target.showTeamPopupList();
      }
    });
    target.mTeamSelectLayout = Utils.findRequiredViewAsType(source, R.id.teamSelectLayout, "field 'mTeamSelectLayout'", LinearLayout.class);
    target.mMemberSignLabel = Utils.findRequiredViewAsType(source, R.id.memberSignLabel, "field 'mMemberSignLabel'", TextView.class);
    target.mMemberSelectButtonLabel = Utils.findRequiredViewAsType(source, R.id.memberSelectButtonLabel, "field 'mMemberSelectButtonLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.memberSelectButtonLayout, "field 'mMemberSelectButtonLayout' and method 'selectMember'");
    target.mMemberSelectButtonLayout = Utils.castView(view, R.id.memberSelectButtonLayout, "field 'mMemberSelectButtonLayout'", LinearLayout.class);
    view2131231687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMember(p0);
      }
    });
    target.mMemberSignedLabel = Utils.findRequiredViewAsType(source, R.id.memberSignedLabel, "field 'mMemberSignedLabel'", TextView.class);
    target.mGridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mGridview'", GridView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionBaomingNewActivity target = this.target;
    // A second call finds target already null and throws, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mSignMyselfButton = null;
    target.mSignMyselfLayout = null;
    target.mTeamShowButton = null;
    target.mTeamSelectLayout = null;
    target.mMemberSignLabel = null;
    target.mMemberSelectButtonLabel = null;
    target.mMemberSelectButtonLayout = null;
    target.mMemberSignedLabel = null;
    target.mGridview = null;
    target.mMainLayout = null;

    // Each listener holds the activity through its captured target, so removing the listeners lets
    // the views drop that reference.
    view2131232114.setOnClickListener(null);
    view2131232114 = null;
    view2131232216.setOnClickListener(null);
    view2131232216 = null;
    view2131231687.setOnClickListener(null);
    view2131231687 = null;
  }
}
