/*
 * Binds the two text labels and the background layout of one grid cell onto an
 * AskDetailActivity.GridAdapter.ViewHolder, using the inflated cell view as source, and nulls them
 * again in unbind.
 */
package com.calnedor.mc_golf.ask;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedor.mc_golf.R;

public class AskDetailActivity$GridAdapter$ViewHolder$$ViewBinder<T extends AskDetailActivity.GridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from the ViewHolder constructor each time a new cell is inflated. All three ids must
   * exist in the cell layout or binding fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label1, "field 'label1'");
    target.label1 = (TextView) finder.castView(view, R.id.label1, "field 'label1'");
    view = finder.findRequiredView(source, R.id.label2, "field 'label2'");
    target.label2 = (TextView) finder.castView(view, R.id.label2, "field 'label2'");
    view = finder.findRequiredView(source, R.id.itemLayout, "field 'itemLayout'");
    target.itemLayout = (RelativeLayout) finder.castView(view, R.id.itemLayout, "field 'itemLayout'");
  }

  @Override public void unbind(T target) {
    target.label1 = null;
    target.label2 = null;
    target.itemLayout = null;
  }
}
