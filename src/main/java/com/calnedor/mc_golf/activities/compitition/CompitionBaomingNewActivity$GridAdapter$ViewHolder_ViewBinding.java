package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class CompitionBaomingNewActivity$GridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompitionBaomingNewActivity.GridAdapter.ViewHolder target;

  @UiThread
  public CompitionBaomingNewActivity$GridAdapter$ViewHolder_ViewBinding(CompitionBaomingNewActivity.GridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.del = Utils.findRequiredViewAsType(source, R.id.del, "field 'del'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionBaomingNewActivity.GridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.del = null;
  }
}
