/*
 * Connects a list-row ViewHolder to its views. The constructor looks up each required view by id
 * in the row and assigns it to the holder's fields. unbind nulls those fields and may run only
 * once per binding.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class CompitionLeagueGroupActivity$ListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CompitionLeagueGroupActivity.ListAdapter.ViewHolder target;

  @UiThread
  public CompitionLeagueGroupActivity$ListAdapter$ViewHolder_ViewBinding(CompitionLeagueGroupActivity.ListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted field
    // name appears in that error.
    target.checkButton = Utils.findRequiredViewAsType(source, R.id.checkButton, "field 'checkButton'", RadioButton.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionButton, "field 'actionButton'", Button.class);
    target.cellLayout = Utils.findRequiredViewAsType(source, R.id.cellLayout, "field 'cellLayout'", LinearLayout.class);
    // The order name1Text to name4Text fixes the list index that the adapter uses for each member
    // name.
    target.nameViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.name1Text, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.name2Text, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.name3Text, "field 'nameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.name4Text, "field 'nameViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionLeagueGroupActivity.ListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkButton = null;
    target.actionButton = null;
    target.cellLayout = null;
    target.nameViews = null;
  }
}
