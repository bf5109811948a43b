package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class AskFriendJifenSortActivity_ViewBinding implements Unbinder {
  private AskFriendJifenSortActivity target;

  private View submitView;

  @UiThread
  public AskFriendJifenSortActivity_ViewBinding(AskFriendJifenSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskFriendJifenSortActivity_ViewBinding(final AskFriendJifenSortActivity target, View source) {
    this.target = target;

    View view;
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.nav_layout, "field 'mNavLayout'", NavigationLayout.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'mButtonSubmit' and method 'submitData'");
    target.mButtonSubmit = Utils.castView(view, R.id.button_submit, "field 'mButtonSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitData();
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskFriendJifenSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mButtonSubmit = null;
    target.mRecyclerview = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
