/*
 * Assigns the eight @BindView fields of WeixinLoginActivity by looking up each id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root, so it works only after the activity has set its content.
 */
package com.calnedor.mc_golf.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class WeixinLoginActivity_ViewBinding implements Unbinder {
  private WeixinLoginActivity target;

  @UiThread
  public WeixinLoginActivity_ViewBinding(WeixinLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeixinLoginActivity_ViewBinding(WeixinLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name is used in that error message.
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    target.mCheckboxNew = Utils.findRequiredViewAsType(source, R.id.checkboxNew, "field 'mCheckboxNew'", CheckBox.class);
    target.mCheckboxOld = Utils.findRequiredViewAsType(source, R.id.checkboxOld, "field 'mCheckboxOld'", CheckBox.class);
    target.mUserEditText = Utils.findRequiredViewAsType(source, R.id.userEditText, "field 'mUserEditText'", EditText.class);
    target.mPasswordEditTExt = Utils.findRequiredViewAsType(source, R.id.passwordEditTExt, "field 'mPasswordEditTExt'", EditText.class);
    target.mSubmitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'mSubmitButton'", Button.class);
    target.mUserInputLayout = Utils.findRequiredViewAsType(source, R.id.userInputLayout, "field 'mUserInputLayout'", LinearLayout.class);
    target.mPasswordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'mPasswordInputLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeixinLoginActivity target = this.target;
    // Makes a second unbind fail loudly instead of silently clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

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
