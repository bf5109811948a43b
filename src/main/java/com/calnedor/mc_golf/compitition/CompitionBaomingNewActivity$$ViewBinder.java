/*
 * Connects a CompitionBaomingNewActivity instance to its layout: bind looks up each view by
 * resource id and casts it into the matching field. For the sign-myself button, the team button
 * and the member-select layout, bind also installs a DebouncingOnClickListener that forwards
 * clicks to signMyself, showTeamPopupList and selectMember. The description string given to
 * findRequiredView names the field and method, and appears in the error raised when that view is
 * missing from the layout. unbind nulls every field bind assigned, so the views are no longer
 * referenced through the target.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnedor.mc_golf.R;

public class CompitionBaomingNewActivity$$ViewBinder<T extends com.calnedor.mc_golf.compitition.CompitionBaomingNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navLayout, "field 'mNavLayout'");
    target.mNavLayout = finder.castView(view, R.id.navLayout, "field 'mNavLayout'");
    view = finder.findRequiredView(source, R.id.signMyselfButton, "field 'mSignMyselfButton' and method 'signMyself'");
    target.mSignMyselfButton = finder.castView(view, R.id.signMyselfButton, "field 'mSignMyselfButton'");
    // Debouncing drops a rapid repeat click, so a quick double tap sends one sign request rather
    // than two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.signMyself(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.signMyselfLayout, "field 'mSignMyselfLayout'");
    target.mSignMyselfLayout = finder.castView(view, R.id.signMyselfLayout, "field 'mSignMyselfLayout'");
    view = finder.findRequiredView(source, R.id.teamShowButton, "field 'mTeamShowButton' and method 'showTeamPopupList'");
    target.mTeamShowButton = finder.castView(view, R.id.teamShowButton, "field 'mTeamShowButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The clicked view is not forwarded because showTeamPopupList takes no arguments.
          target.showTeamPopupList();
        }
      });
    view = finder.findRequiredView(source, R.id.teamSelectLayout, "field 'mTeamSelectLayout'");
    target.mTeamSelectLayout = finder.castView(view, R.id.teamSelectLayout, "field 'mTeamSelectLayout'");
    view = finder.findRequiredView(source, R.id.memberSignLabel, "field 'mMemberSignLabel'");
    target.mMemberSignLabel = finder.castView(view, R.id.memberSignLabel, "field 'mMemberSignLabel'");
    view = finder.findRequiredView(source, R.id.memberSelectButtonLabel, "field 'mMemberSelectButtonLabel'");
    target.mMemberSelectButtonLabel = finder.castView(view, R.id.memberSelectButtonLabel, "field 'mMemberSelectButtonLabel'");
    view = finder.findRequiredView(source, R.id.memberSelectButtonLayout, "field 'mMemberSelectButtonLayout' and method 'selectMember'");
    target.mMemberSelectButtonLayout = finder.castView(view, R.id.memberSelectButtonLayout, "field 'mMemberSelectButtonLayout'");
    // Clicks on the whole member-select layout open the selection screen, not just clicks on its
    // label.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectMember(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.memberSignedLabel, "field 'mMemberSignedLabel'");
    target.mMemberSignedLabel = finder.castView(view, R.id.memberSignedLabel, "field 'mMemberSignedLabel'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = finder.castView(view, R.id.gridview, "field 'mGridview'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.mainLayout, "field 'mMainLayout'");
  }

  @Override public void unbind(T target) {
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
  }
}
