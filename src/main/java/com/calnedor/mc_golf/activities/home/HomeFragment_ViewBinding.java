/*
 * Connects HomeFragment's @BindView fields to views in the inflated tree and routes clicks on
 * eleven of those views to its @OnClick methods. The constructor looks each view up and stops with
 * an exception if a view is missing or has the wrong type. It also keeps each clickable view in
 * its own field, so unbind can detach the listeners after it has set the fragment's fields to
 * null. One binding can be unbound only once.
 */
package com.calnedor.mc_golf.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which later uses that null as the sign that the bindings are already
   * cleared.
   */
  private HomeFragment target;

  /**
   * The view found for advBanner, kept so unbind can remove its click listener. Each of the ten
   * fields below holds one other clickable view in the same way.
   */
  private View view2131230757;
  private View view2131231369;
  private View view2131231667;
  private View view2131230766;
  private View view2131231956;
  private View view2131232113;
  private View view2131231277;
  private View view2131232172;
  private View view2131230870;
  private View view2131230836;
  private View view2131230845;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The navigation layout only receives a field; it gets no click listener.
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    // The description names both the field and the method, so the exception for a missing view
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.advBanner, "field 'mBanner' and method 'advImageAction'");
    // castView checks that the view is a ConvenientBanner and throws if the layout declares
    // another class.
    target.mBanner = Utils.castView(view, R.id.advBanner, "field 'mBanner'", ConvenientBanner.class);
    view2131230757 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handed on, so a quick double tap calls advImageAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.advImageAction(p0);
      }
    });
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'mHeadImage'", SimpleDraweeView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'mNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jifenButton, "field 'mJifenButton' and method 'turnToJifen'");
    target.mJifenButton = Utils.castView(view, R.id.jifenButton, "field 'mJifenButton'", Button.class);
    view2131231369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToJifen(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.matchButton, "field 'mMatchButton' and method 'turnToMatch'");
    target.mMatchButton = Utils.castView(view, R.id.matchButton, "field 'mMatchButton'", Button.class);
    view2131231667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToMatch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.askButton, "field 'mAskButton' and method 'turnToAsk'");
    target.mAskButton = Utils.castView(view, R.id.askButton, "field 'mAskButton'", Button.class);
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToAsk(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareButton, "field 'mShareButton' and method 'turnToShare'");
    target.mShareButton = Utils.castView(view, R.id.shareButton, "field 'mShareButton'", Button.class);
    view2131231956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signButton, "field 'mSignButton' and method 'sign'");
    target.mSignButton = Utils.castView(view, R.id.signButton, "field 'mSignButton'", Button.class);
    view2131232113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sign(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friendButton, "field 'mFriendButton' and method 'turnToFriend'");
    target.mFriendButton = Utils.castView(view, R.id.friendButton, "field 'mFriendButton'", Button.class);
    view2131231277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToFriend(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.teamButton, "field 'mTeamButton' and method 'turnToTeam'");
    target.mTeamButton = Utils.castView(view, R.id.teamButton, "field 'mTeamButton'", Button.class);
    view2131232172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToTeam(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.centerLayout, "field 'mCenterLayout' and method 'centerLayoutAction'");
    target.mCenterLayout = Utils.castView(view, R.id.centerLayout, "field 'mCenterLayout'", LinearLayout.class);
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.centerLayoutAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottomLayout, "field 'mBottomLayout' and method 'bottomLayoutAction'");
    target.mBottomLayout = Utils.castView(view, R.id.bottomLayout, "field 'mBottomLayout'", LinearLayout.class);
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bottomLayoutAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonAdd, "field 'mButtonAdd' and method 'showAddLayout'");
    target.mButtonAdd = Utils.castView(view, R.id.buttonAdd, "field 'mButtonAdd'", Button.class);
    view2131230845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddLayout(p0);
      }
    });
    // Looked up last and with no listener, since no @OnClick method uses mainLayout.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null stops the fragment from holding views that belong to a destroyed
    // layout.
    target.mNavLayout = null;
    target.mBanner = null;
    target.mHeadImage = null;
    target.mNameText = null;
    target.mJifenButton = null;
    target.mMatchButton = null;
    target.mAskButton = null;
    target.mShareButton = null;
    target.mSignButton = null;
    target.mFriendButton = null;
    target.mTeamButton = null;
    target.mCenterLayout = null;
    target.mBottomLayout = null;
    target.mButtonAdd = null;
    target.mMainLayout = null;

    // The listeners are removed through the saved views because the fragment's fields are already
    // null. Each listener also refers to target, so removing it lets go of the fragment.
    view2131230757.setOnClickListener(null);
    view2131230757 = null;
    view2131231369.setOnClickListener(null);
    view2131231369 = null;
    view2131231667.setOnClickListener(null);
    view2131231667 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131231956.setOnClickListener(null);
    view2131231956 = null;
    view2131232113.setOnClickListener(null);
    view2131232113 = null;
    view2131231277.setOnClickListener(null);
    view2131231277 = null;
    view2131232172.setOnClickListener(null);
    view2131232172 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230845.setOnClickListener(null);
    view2131230845 = null;
  }
}
