/*
 * Fills one list row's holder: the face image, name text, select checkbox and signed label. The
 * row's views are found by id in the inflated item view, and unbind clears all four fields.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedor.mc_golf.R;

public class CompitionBaomingSelectActivity$ListAdapter$ViewHolder$$ViewBinder<T extends CompitionBaomingSelectActivity.ListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so an item layout that lacks any of these ids fails at bind time
    // rather than later in getView.
    view = (View) finder.findRequiredView(source, R.id.face, "field 'face'");
    target.face = finder.castView(view, R.id.face, "field 'face'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.select, "field 'select'");
    target.select = finder.castView(view, R.id.select, "field 'select'");
    view = (View) finder.findRequiredView(source, R.id.signed, "field 'signed'");
    target.signed = finder.castView(view, R.id.signed, "field 'signed'");
  }

  @Override public void unbind(T target) {
    target.face = null;
    target.name = null;
    target.select = null;
    target.signed = null;
  }
}
