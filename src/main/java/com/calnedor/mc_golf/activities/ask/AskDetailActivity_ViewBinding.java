/*
 * Binds AskDetailActivity's view fields to the views of its layout. The constructor looks up
 * fifteen required views by id under a root view, checks each one's type, and stores it in the
 * matching activity field. unbind() sets those same fields back to null. The constructor must run
 * before the fields are used, and unbind() may be called only once.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.NavigationLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(). Null afterwards marks the bindings as cleared.
   */
  private AskDetailActivity target;

  @UiThread
  public AskDetailActivity_ViewBinding(AskDetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskDetailActivity_ViewBinding(AskDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error message.
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    target.mFaceImageView = Utils.findRequiredViewAsType(source, R.id.faceImageView, "field 'mFaceImageView'", CircleImageView.class);
    target.mTitle1TextView = Utils.findRequiredViewAsType(source, R.id.title1TextView, "field 'mTitle1TextView'", TextView.class);
    target.mTitle2TextView = Utils.findRequiredViewAsType(source, R.id.title2TextView, "field 'mTitle2TextView'", TextView.class);
    target.mTitle3TextView = Utils.findRequiredViewAsType(source, R.id.title3TextView, "field 'mTitle3TextView'", TextView.class);
    target.mLiveRadioButton = Utils.findRequiredViewAsType(source, R.id.liveRadioButton, "field 'mLiveRadioButton'", RadioButton.class);
    target.mCommentRadioButton = Utils.findRequiredViewAsType(source, R.id.commentRadioButton, "field 'mCommentRadioButton'", RadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mFixGridView = Utils.findRequiredViewAsType(source, R.id.fixGridView, "field 'mFixGridView'", GridView.class);
    target.mContentGridView = Utils.findRequiredViewAsType(source, R.id.contentGridView, "field 'mContentGridView'", GridView.class);
    target.mLiveLayout = Utils.findRequiredViewAsType(source, R.id.liveLayout, "field 'mLiveLayout'", LinearLayout.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.commentLayout, "field 'mCommentLayout'", LinearLayout.class);
    target.mLivePtrFrame = Utils.findRequiredViewAsType(source, R.id.livePtrFrame, "field 'mLivePtrFrame'", PtrFrameLayout.class);
    target.mLiveEmptyText = Utils.findRequiredViewAsType(source, R.id.liveEmptyText, "field 'mLiveEmptyText'", TextView.class);
    target.mLiveScrollView = Utils.findRequiredViewAsType(source, R.id.liveScrollView, "field 'mLiveScrollView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind() call reaches the exception
    // above instead of clearing again.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
    target.mNavLayout = null;
    target.mFaceImageView = null;
    target.mTitle1TextView = null;
    target.mTitle2TextView = null;
    target.mTitle3TextView = null;
    target.mLiveRadioButton = null;
    target.mCommentRadioButton = null;
    target.mRadioGroup = null;
    target.mFixGridView = null;
    target.mContentGridView = null;
    target.mLiveLayout = null;
    target.mCommentLayout = null;
    target.mLivePtrFrame = null;
    target.mLiveEmptyText = null;
    target.mLiveScrollView = null;
  }
}
