/*
 * Binds the four @BindView fields of AskJifenGroupActivity by finding each required view by id
 * under a root view; the one-argument constructor uses the window's decor view as that root.
 * unbind sets the four fields back to null.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.MyLetterSortView;

public class AskJifenGroupActivity_ViewBinding implements Unbinder {
  private AskJifenGroupActivity target;

  @UiThread
  public AskJifenGroupActivity_ViewBinding(AskJifenGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskJifenGroupActivity_ViewBinding(AskJifenGroupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when a view with this id is missing
    // or is of another type.
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.searchET, "field 'mSearchET'", EditText.class);
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'mSearchBtn'", Button.class);
    target.mToastLetter = Utils.findRequiredViewAsType(source, R.id.toast_letter, "field 'mToastLetter'", TextView.class);
    target.mViewLetter = Utils.findRequiredViewAsType(source, R.id.view_letter, "field 'mViewLetter'", MyLetterSortView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskJifenGroupActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchET = null;
    target.mSearchBtn = null;
    target.mToastLetter = null;
    target.mViewLetter = null;
  }
}
