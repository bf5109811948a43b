/*
 * Connects WeixinLoginActivity's eight annotated view fields to its layout for ButterKnife. bind
 * looks up each view by id in the source, requires it to exist, casts it to the field's type and
 * assigns it to the target. unbind sets the same eight fields back to null.
 */
package com.calnedor.mc_golf;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calnedor.mc_golf.customview.NavigationLayout;

public class WeixinLoginActivity$$ViewBinder<T extends WeixinLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, and castView fails the same way on a type mismatch.
    view = finder.findRequiredView(source, R.id.navLayout, "field 'mNavLayout'");
    target.mNavLayout = finder.castView(view, R.id.navLayout, "field 'mNavLayout'");
    view = finder.findRequiredView(source, R.id.checkboxNew, "field 'mCheckboxNew'");
    target.mCheckboxNew = finder.castView(view, R.id.checkboxNew, "field 'mCheckboxNew'");
    view = finder.findRequiredView(source, R.id.checkboxOld, "field 'mCheckboxOld'");
    target.mCheckboxOld = finder.castView(view, R.id.checkboxOld, "field 'mCheckboxOld'");
    view = finder.findRequiredView(source, R.id.userEditText, "field 'mUserEditText'");
    target.mUserEditText = finder.castView(view, R.id.userEditText, "field 'mUserEditText'");
    view = finder.findRequiredView(source, R.id.passwordEditTExt, "field 'mPasswordEditTExt'");
    target.mPasswordEditTExt = finder.castView(view, R.id.passwordEditTExt, "field 'mPasswordEditTExt'");
    view = finder.findRequiredView(source, R.id.submitButton, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.submitButton, "field 'mSubmitButton'");
    view = finder.findRequiredView(source, R.id.userInputLayout, "field 'mUserInputLayout'");
    target.mUserInputLayout = finder.castView(view, R.id.userInputLayout, "field 'mUserInputLayout'");
    view = finder.findRequiredView(source, R.id.passwordInputLayout, "field 'mPasswordInputLayout'");
    target.mPasswordInputLayout = finder.castView(view, R.id.passwordInputLayout, "field 'mPasswordInputLayout'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to its views.
    target.mNavLayout = null;
    target.mCheckboxNew = null;
    target.mCheckboxOld = null;
    target.mUserEditText = null;
    target.mPasswordEditTExt = null;
    target.mSubmitButton = null;
    target.mUserInputLayout = null;
    target.mPasswordInputLayout = null;
  }
}
