/*
 * ButterKnife view binding for the grid adapter's ViewHolder. The constructor looks up the two
 * labels and the item layout inside the inflated row and stores them on the holder; a missing id
 * or a view of the wrong type fails here. unbind() nulls those fields and detaches the holder.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class CompititionJifenActivity$GridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompititionJifenActivity.GridAdapter.ViewHolder target;

  @UiThread
  public CompititionJifenActivity$GridAdapter$ViewHolder_ViewBinding(
      CompititionJifenActivity.GridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.label1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompititionJifenActivity.GridAdapter.ViewHolder target = this.target;
    // target is nulled after the first unbind, so a second call finds null and throws; each
    // binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label1 = null;
    target.label2 = null;
    target.itemLayout = null;
  }
}
