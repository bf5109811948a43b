/*
 * Connects AskFriendJifenActivity's view fields to views found by id in a layout and attaches its
 * click handlers, then undoes both in unbind. The constructor looks up every required view and
 * stores it into the activity. It wraps the add button and the four member layouts in debouncing
 * click listeners. The add button calls actionAddPk, and each member layout calls onTStandClicked
 * with the view that was tapped. The views that carry listeners are also kept here, so unbind can
 * detach their listeners after clearing the activity's fields.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class AskFriendJifenActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private AskFriendJifenActivity target;

  /**
   * Held only so unbind can remove the click listeners set on these views.
   */
  private View buttonAddPkView;
  private View layoutTMember1View;
  private View layoutTMember2View;
  private View layoutTMember3View;
  private View layoutTMember4View;

  @UiThread
  public AskFriendJifenActivity_ViewBinding(AskFriendJifenActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskFriendJifenActivity_ViewBinding(final AskFriendJifenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is absent.
    // A layout missing any of these ids therefore fails here instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.button_add_pk, "field 'mButtonAddPk' and method 'actionAddPk'");
    target.mButtonAddPk = Utils.castView(view, R.id.button_add_pk, "field 'mButtonAddPk'", ImageView.class);
    buttonAddPkView = view;
    // The debouncing listener suppresses a rapid repeat click, so a quick double tap runs
    // actionAddPk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionAddPk();
      }
    });
    target.mLayoutPkRules = Utils.findRequiredViewAsType(source, R.id.layout_pk_rules, "field 'mLayoutPkRules'", LinearLayout.class);
    target.mLayoutHolesSecond = Utils.findRequiredViewAsType(source, R.id.layout_holes_second, "field 'mLayoutHolesSecond'", LinearLayout.class);
    target.mTvTMember1Name = Utils.findRequiredViewAsType(source, R.id.tv_t_member1_name, "field 'mTvTMember1Name'", TextView.class);
    target.mTvTMember1 = Utils.findRequiredViewAsType(source, R.id.tv_t_member1, "field 'mTvTMember1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_t_member1, "field 'mLayoutTMember1' and method 'onTStandClicked'");
    target.mLayoutTMember1 = Utils.castView(view, R.id.layout_t_member1, "field 'mLayoutTMember1'", LinearLayout.class);
    layoutTMember1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four member layouts share onTStandClicked and pass the tapped view, so the activity
        // has to tell the members apart from that view.
        target.onTStandClicked(p0);
      }
    });
    target.mTvTMember2Name = Utils.findRequiredViewAsType(source, R.id.tv_t_member2_name, "field 'mTvTMember2Name'", TextView.class);
    target.mTvTMember2 = Utils.findRequiredViewAsType(source, R.id.tv_t_member2, "field 'mTvTMember2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_t_member2, "field 'mLayoutTMember2' and method 'onTStandClicked'");
    target.mLayoutTMember2 = Utils.castView(view, R.id.layout_t_member2, "field 'mLayoutTMember2'", LinearLayout.class);
    layoutTMember2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTStandClicked(p0);
      }
    });
    target.mTvTMember3Name = Utils.findRequiredViewAsType(source, R.id.tv_t_member3_name, "field 'mTvTMember3Name'", TextView.class);
    target.mTvTMember3 = Utils.findRequiredViewAsType(source, R.id.tv_t_member3, "field 'mTvTMember3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_t_member3, "field 'mLayoutTMember3' and method 'onTStandClicked'");
    target.mLayoutTMember3 = Utils.castView(view, R.id.layout_t_member3, "field 'mLayoutTMember3'", LinearLayout.class);
    layoutTMember3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTStandClicked(p0);
      }
    });
    target.mTvTMember4Name = Utils.findRequiredViewAsType(source, R.id.tv_t_member4_name, "field 'mTvTMember4Name'", TextView.class);
    target.mTvTMember4 = Utils.findRequiredViewAsType(source, R.id.tv_t_member4, "field 'mTvTMember4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_t_member4, "field 'mLayoutTMember4' and method 'onTStandClicked'");
    target.mLayoutTMember4 = Utils.castView(view, R.id.layout_t_member4, "field 'mLayoutTMember4'", LinearLayout.class);
    layoutTMember4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTStandClicked(p0);
      }
    });
    target.mLayoutTStand = Utils.findRequiredViewAsType(source, R.id.layout_t_stand, "field 'mLayoutTStand'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskFriendJifenActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, any later use of them in the activity raises a
    // NullPointerException.
    target.mButtonAddPk = null;
    target.mLayoutPkRules = null;
    target.mLayoutHolesSecond = null;
    target.mTvTMember1Name = null;
    target.mTvTMember1 = null;
    target.mLayoutTMember1 = null;
    target.mTvTMember2Name = null;
    target.mTvTMember2 = null;
    target.mLayoutTMember2 = null;
    target.mTvTMember3Name = null;
    target.mTvTMember3 = null;
    target.mLayoutTMember3 = null;
    target.mTvTMember4Name = null;
    target.mTvTMember4 = null;
    target.mLayoutTMember4 = null;
    target.mLayoutTStand = null;

    // Listeners are removed through the saved views rather than the activity fields, which are
    // already null at this point.
    buttonAddPkView.setOnClickListener(null);
    buttonAddPkView = null;
    layoutTMember1View.setOnClickListener(null);
    layoutTMember1View = null;
    layoutTMember2View.setOnClickListener(null);
    layoutTMember2View = null;
    layoutTMember3View.setOnClickListener(null);
    layoutTMember3View = null;
    layoutTMember4View.setOnClickListener(null);
    layoutTMember4View = null;
  }
}
