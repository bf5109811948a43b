/*
 * Looks up IndexFriendAddActivity's views in a given root view and stores them in the activity's
 * fields, failing if any is missing. It also routes clicks on the two rows to toContacts and
 * toQRCode. unbind undoes this by clearing the fields and detaching the listeners, and it can run
 * only once.
 */
package com.calnedor.mc_golf.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class IndexFriendAddActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null here means the bindings are already cleared.
   */
  private IndexFriendAddActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners later.
   */
  private View view2131231410;

  private View view2131231411;

  @UiThread
  public IndexFriendAddActivity_ViewBinding(IndexFriendAddActivity target) {
    // Uses the window's decor view as the root, so it only works after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexFriendAddActivity_ViewBinding(final IndexFriendAddActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error that is raised when the view is absent or has
    // the wrong type.
    target.mLayoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'mLayoutNav'", NavigationLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_to_contacts, "field 'mLayoutToContacts' and method 'toContacts'");
    target.mLayoutToContacts = Utils.castView(view, R.id.layout_to_contacts, "field 'mLayoutToContacts'", RelativeLayout.class);
    view2131231410 = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession before they
    // reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_to_qrcode, "field 'mLayoutToQrcode' and method 'toQRCode'");
    target.mLayoutToQrcode = Utils.castView(view, R.id.layout_to_qrcode, "field 'mLayoutToQrcode'", RelativeLayout.class);
    view2131231411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toQRCode();
      }
    });
    target.mIvQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'mIvQrcode'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFriendAddActivity target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNav = null;
    target.mLayoutToContacts = null;
    target.mLayoutToQrcode = null;
    target.mIvQrcode = null;

    // Removing the listeners drops their references to the activity through the anonymous classes.
    view2131231410.setOnClickListener(null);
    view2131231410 = null;
    view2131231411.setOnClickListener(null);
    view2131231411 = null;
  }
}
