/*
 * Binds the views of the ask detail screen onto the matching fields of an AskDetailActivity, and
 * clears them again. bind looks up each id in the given source with findRequiredView, then
 * castView converts the view to the field's type. The field name is passed along so that a missing
 * or wrongly typed view is reported against that field. unbind sets every field that bind set back
 * to null. ButterKnife.bind(this) in the activity's onCreate runs bind, and it comes after
 * setContentView so that the views already exist.
 */
package com.calnedor.mc_golf.ask;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.NavigationLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Typed on T extending AskDetailActivity, so subclasses of the activity can use the same binder.
 * It writes the activity's package-private fields directly, so those fields cannot be made
 * private.
 */
public class AskDetailActivity$$ViewBinder<T extends AskDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the activity itself. Every lookup is required, so bind fails at the first id
   * that is absent from the layout instead of leaving a null field. Fifteen fields are bound, with
   * one lookup and one cast for each.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.navLayout, "field 'mNavLayout'");
    target.mNavLayout = (NavigationLayout) finder.castView(view, R.id.navLayout, "field 'mNavLayout'");
    view = finder.findRequiredView(source, R.id.faceImageView, "field 'mFaceImageView'");
    target.mFaceImageView = (CircleImageView) finder.castView(view, R.id.faceImageView, "field 'mFaceImageView'");
    view = finder.findRequiredView(source, R.id.title1TextView, "field 'mTitle1TextView'");
    target.mTitle1TextView = (TextView) finder.castView(view, R.id.title1TextView, "field 'mTitle1TextView'");
    view = finder.findRequiredView(source, R.id.title2TextView, "field 'mTitle2TextView'");
    target.mTitle2TextView = (TextView) finder.castView(view, R.id.title2TextView, "field 'mTitle2TextView'");
    view = finder.findRequiredView(source, R.id.title3TextView, "field 'mTitle3TextView'");
    target.mTitle3TextView = (TextView) finder.castView(view, R.id.title3TextView, "field 'mTitle3TextView'");
    view = finder.findRequiredView(source, R.id.liveRadioButton, "field 'mLiveRadioButton'");
    target.mLiveRadioButton = (RadioButton) finder.castView(view, R.id.liveRadioButton, "field 'mLiveRadioButton'");
    view = finder.findRequiredView(source, R.id.commentRadioButton, "field 'mCommentRadioButton'");
    target.mCommentRadioButton = (RadioButton) finder.castView(view, R.id.commentRadioButton, "field 'mCommentRadioButton'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.fixGridView, "field 'mFixGridView'");
    target.mFixGridView = (GridView) finder.castView(view, R.id.fixGridView, "field 'mFixGridView'");
    view = finder.findRequiredView(source, R.id.contentGridView, "field 'mContentGridView'");
    target.mContentGridView = (GridView) finder.castView(view, R.id.contentGridView, "field 'mContentGridView'");
    view = finder.findRequiredView(source, R.id.liveLayout, "field 'mLiveLayout'");
    target.mLiveLayout = (LinearLayout) finder.castView(view, R.id.liveLayout, "field 'mLiveLayout'");
    view = finder.findRequiredView(source, R.id.commentLayout, "field 'mCommentLayout'");
    target.mCommentLayout = (LinearLayout) finder.castView(view, R.id.commentLayout, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.livePtrFrame, "field 'mLivePtrFrame'");
    target.mLivePtrFrame = (PtrFrameLayout) finder.castView(view, R.id.livePtrFrame, "field 'mLivePtrFrame'");
    view = finder.findRequiredView(source, R.id.liveEmptyText, "field 'mLiveEmptyText'");
    target.mLiveEmptyText = (TextView) finder.castView(view, R.id.liveEmptyText, "field 'mLiveEmptyText'");
    view = finder.findRequiredView(source, R.id.liveScrollView, "field 'mLiveScrollView'");
    target.mLiveScrollView = (HorizontalScrollView) finder.castView(view, R.id.liveScrollView, "field 'mLiveScrollView'");
  }

  /**
   * Nulls the same fifteen fields that bind set, so the activity stops holding its views. Any
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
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
