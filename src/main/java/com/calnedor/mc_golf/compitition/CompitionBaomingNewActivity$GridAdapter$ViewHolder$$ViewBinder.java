/*
 * Binds a grid row's ViewHolder by finding the text label and delete button in the row view and
 * casting them into its fields; unbind nulls both. No click is bound here, since the adapter sets
 * the delete listener on each row bind.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;

import butterknife.ButterKnife;

import com.calnedor.mc_golf.R;

public class CompitionBaomingNewActivity$GridAdapter$ViewHolder$$ViewBinder<T extends com.calnedor.mc_golf.compitition.CompitionBaomingNewActivity.GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.del, "field 'del'");
    target.del = finder.castView(view, R.id.del, "field 'del'");
  }

  @Override public void unbind(T target) {
    target.text = null;
    target.del = null;
  }
}
