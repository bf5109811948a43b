/*
 * Binds the three views of one grid cell to the fields of the adapter's ViewHolder and clears them
 * again on unbind. Each lookup is required, so a layout without one of these ids fails at bind
 * time with the quoted field name in the error.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class AskDetailActivity$GridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AskDetailActivity.GridAdapter.ViewHolder target;

  @UiThread
  public AskDetailActivity$GridAdapter$ViewHolder_ViewBinding(AskDetailActivity.GridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.label1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskDetailActivity.GridAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label1 = null;
    target.label2 = null;
    target.itemLayout = null;
  }
}
