/*
 * Binds one league group list row to its holder: the radio button, action button and cell layout
 * are looked up and cast one by one, the four name text views are gathered into one list, and
 * unbind clears all four fields.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnedor.mc_golf.R;

public class CompitionLeagueGroupActivity$ListAdapter$ViewHolder$$ViewBinder<T extends CompitionLeagueGroupActivity.ListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkButton, "field 'checkButton'");
    target.checkButton = finder.castView(view, R.id.checkButton, "field 'checkButton'");
    view = finder.findRequiredView(source, R.id.actionButton, "field 'actionButton'");
    target.actionButton = finder.castView(view, R.id.actionButton, "field 'actionButton'");
    view = finder.findRequiredView(source, R.id.cellLayout, "field 'cellLayout'");
    target.cellLayout = finder.castView(view, R.id.cellLayout, "field 'cellLayout'");
    // The list keeps the order name1Text to name4Text, which is the order getView relies on when
    // it puts the member at position n into the n-th entry.
    target.nameViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.name1Text, "field 'nameViews'"), 
        finder.<TextView>findRequiredView(source, R.id.name2Text, "field 'nameViews'"), 
        finder.<TextView>findRequiredView(source, R.id.name3Text, "field 'nameViews'"), 
        finder.<TextView>findRequiredView(source, R.id.name4Text, "field 'nameViews'"));
  }

  @Override public void unbind(T target) {
    target.checkButton = null;
    target.actionButton = null;
    target.cellLayout = null;
    target.nameViews = null;
  }
}
