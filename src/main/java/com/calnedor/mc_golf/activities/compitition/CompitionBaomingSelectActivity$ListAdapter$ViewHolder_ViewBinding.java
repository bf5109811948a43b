/*
 * Connects a member-selection row's child views to the fields of its row holder, and later
 * releases them. The constructor looks up each required view by id and type, so a missing or
 * wrongly typed view fails at bind time rather than later in getView.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.R;

public class CompitionBaomingSelectActivity$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompitionBaomingSelectActivity.ListAdapter.ViewHolder target;

  @UiThread
  public CompitionBaomingSelectActivity$ListAdapter$ViewHolder_ViewBinding(CompitionBaomingSelectActivity.ListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.face = Utils.findRequiredViewAsType(source, R.id.face, "field 'face'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", CheckBox.class);
    target.signed = Utils.findRequiredViewAsType(source, R.id.signed, "field 'signed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionBaomingSelectActivity.ListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.face = null;
    target.name = null;
    target.select = null;
    target.signed = null;
  }
}
