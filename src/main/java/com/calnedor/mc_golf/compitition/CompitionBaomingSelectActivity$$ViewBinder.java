/*
 * Connects the activity to its layout. bind looks up four views by id, stores them in the
 * activity's fields, and makes the submit button call submit(View) through ButterKnife's
 * debouncing click listener. unbind sets the same four fields back to null.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnedor.mc_golf.R;

public class CompitionBaomingSelectActivity$$ViewBinder<T extends CompitionBaomingSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id. The quoted text names the field in that
    // error.
    view = (View) finder.findRequiredView(source, R.id.navLayout, "field 'mNavLayout'");
    target.mNavLayout = finder.castView(view, R.id.navLayout, "field 'mNavLayout'");
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = (View) finder.findRequiredView(source, R.id.submitButton, "field 'mSubmitButton' and method 'submit'");
    target.mSubmitButton = finder.castView(view, R.id.submitButton, "field 'mSubmitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.main, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main, "field 'mMainLayout'");
  }

  /**
   * This must run only after the activity is done with the views, because every bound field
   * becomes null.
   */
  @Override public void unbind(T target) {
    target.mNavLayout = null;
    target.mListView = null;
    target.mSubmitButton = null;
    target.mMainLayout = null;
  }
}
