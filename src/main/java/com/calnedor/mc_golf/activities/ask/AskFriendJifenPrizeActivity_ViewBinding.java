/*
 * Connects AskFriendJifenPrizeActivity's annotated fields to the views in its layout and routes
 * clicks on the submit button to submitData. The constructors look up each view by id under a root
 * view and assign it straight into the activity's package-visible fields. unbind clears those
 * fields and the click listener, and may run only once per binding.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class AskFriendJifenPrizeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which marks the binding as cleared.
   */
  private AskFriendJifenPrizeActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View submitView;

  @UiThread
  public AskFriendJifenPrizeActivity_ViewBinding(AskFriendJifenPrizeActivity target) {
    // Uses the window's decor view as the search root, so it has to run after setContentView;
    // otherwise the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskFriendJifenPrizeActivity_ViewBinding(
      final AskFriendJifenPrizeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if no view has that id or the view has the wrong type, and the
    // message names the field.
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'mNavLayout'", NavigationLayout.class);
    // A single lookup serves both the field and the click handler; the view is also kept in
    // submitView for unbind.
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'mButtonSubmit' and method 'submitData'");
    target.mButtonSubmit = Utils.castView(view, R.id.button_submit, "field 'mButtonSubmit'", Button.class);
    submitView = view;
    // The debouncing listener ignores clicks that arrive right after one it just handled, so a
    // fast double tap does not call submitData twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitData();
      }
    });
    target.mInputBidong1 = Utils.findRequiredViewAsType(source, R.id.input_bidong_1, "field 'mInputBidong1'", EditText.class);
    target.mInputBidong2 = Utils.findRequiredViewAsType(source, R.id.input_bidong_2, "field 'mInputBidong2'", EditText.class);
    target.mInputBidong3 = Utils.findRequiredViewAsType(source, R.id.input_bidong_3, "field 'mInputBidong3'", EditText.class);
    target.mInputBifen1 = Utils.findRequiredViewAsType(source, R.id.input_bifen_1, "field 'mInputBifen1'", EditText.class);
    target.mInputBifen2 = Utils.findRequiredViewAsType(source, R.id.input_bifen_2, "field 'mInputBifen2'", EditText.class);
    target.mInputBifen3 = Utils.findRequiredViewAsType(source, R.id.input_bifen_3, "field 'mInputBifen3'", EditText.class);
    target.mInputBidian1 = Utils.findRequiredViewAsType(source, R.id.input_bidian_1, "field 'mInputBidian1'", EditText.class);
    target.mInputBidian2 = Utils.findRequiredViewAsType(source, R.id.input_bidian_2, "field 'mInputBidian2'", EditText.class);
    target.mInputBidian3 = Utils.findRequiredViewAsType(source, R.id.input_bidian_3, "field 'mInputBidian3'", EditText.class);
    target.mRemarkBidong = Utils.findRequiredViewAsType(source, R.id.remark_bidong, "field 'mRemarkBidong'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView2'", TextView.class);
    target.mRemarkBifen = Utils.findRequiredViewAsType(source, R.id.remark_bifen, "field 'mRemarkBifen'", TextView.class);
    target.mRemarkBidian = Utils.findRequiredViewAsType(source, R.id.remark_bidian, "field 'mRemarkBidian'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskFriendJifenPrizeActivity target = this.target;
    // A second call throws rather than running again; target is nulled right after this check, so
    // the check catches any repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mButtonSubmit = null;
    target.mInputBidong1 = null;
    target.mInputBidong2 = null;
    target.mInputBidong3 = null;
    target.mInputBifen1 = null;
    target.mInputBifen2 = null;
    target.mInputBifen3 = null;
    target.mInputBidian1 = null;
    target.mInputBidian2 = null;
    target.mInputBidian3 = null;
    target.mRemarkBidong = null;
    target.mTextView2 = null;
    target.mRemarkBifen = null;
    target.mRemarkBidian = null;

    // Removing the listener drops its hold on the activity, since the listener calls
    // target.submitData.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
