/*
 * Wires the activity's fields and click handlers to views under a given root. It finds the
 * navigation bar, the three option rows and the four name and checkbox views. It routes the reset
 * and submit buttons to actionResetPkSort and submit through debouncing listeners. The two button
 * views are kept so that unbind can detach their listeners; unbind then clears every bound field
 * and the target, and may run only once.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class AskFriendJifenAddPkActivity_ViewBinding implements Unbinder {
  private AskFriendJifenAddPkActivity target;

  private View view2131230855;

  private View view2131230857;

  @UiThread
  public AskFriendJifenAddPkActivity_ViewBinding(AskFriendJifenAddPkActivity target) {
    // Uses the activity's decor view as the root, so each id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskFriendJifenAddPkActivity_ViewBinding(final AskFriendJifenAddPkActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view has the wrong
    // type, and the quoted text names the field or method in that error.
    View view;
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'mNavLayout'", NavigationLayout.class);
    target.mLayoutTypes = Utils.findRequiredViewAsType(source, R.id.layout_types, "field 'mLayoutTypes'", LinearLayout.class);
    target.mLayoutCalculate = Utils.findRequiredViewAsType(source, R.id.layout_calculate, "field 'mLayoutCalculate'", LinearLayout.class);
    target.mLayoutGroup = Utils.findRequiredViewAsType(source, R.id.layout_group, "field 'mLayoutGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_reset, "method 'actionResetPkSort'");
    view2131230855 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionResetPkSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'submit'");
    view2131230857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // List order follows id order, so index i of mNameViews and mNameRadios is the same member
    // slot the activity fills from entry i of the response list.
    target.mNameViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.text_name1, "field 'mNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_name2, "field 'mNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_name3, "field 'mNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text_name4, "field 'mNameViews'", TextView.class));
    target.mNameRadios = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.radio1, "field 'mNameRadios'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.radio2, "field 'mNameRadios'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.radio3, "field 'mNameRadios'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.radio4, "field 'mNameRadios'", CheckBox.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AskFriendJifenAddPkActivity target = this.target;
    // A second call fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mLayoutTypes = null;
    target.mLayoutCalculate = null;
    target.mLayoutGroup = null;
    target.mNameViews = null;
    target.mNameRadios = null;

    // Detaching the listeners drops their references to the activity.
    view2131230855.setOnClickListener(null);
    view2131230855 = null;
    view2131230857.setOnClickListener(null);
    view2131230857 = null;
  }
}
