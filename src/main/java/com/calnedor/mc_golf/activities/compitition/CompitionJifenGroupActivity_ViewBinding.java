/*
 * Binds the activity's seven @BindView fields to their views by id, and clears them again on
 * unbind. The one-argument constructor looks the views up in the activity window's decor view.
 * Utils.findRequiredViewAsType fails if a view is missing or has the wrong type. unbind nulls the
 * target first, so a second call throws IllegalStateException. Each field is assigned from a view
 * found under the matching R.id, so a renamed id or a changed widget type in the layout breaks
 * binding as soon as it runs.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.MyLetterSortView;
import com.calnedor.mc_golf.customview.TabRadioButton;

public class CompitionJifenGroupActivity_ViewBinding implements Unbinder {
  private CompitionJifenGroupActivity target;

  @UiThread
  public CompitionJifenGroupActivity_ViewBinding(CompitionJifenGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompitionJifenGroupActivity_ViewBinding(CompitionJifenGroupActivity target, View source) {
    this.target = target;

    target.mToastLetter = Utils.findRequiredViewAsType(source, R.id.toast_letter, "field 'mToastLetter'", TextView.class);
    target.mViewLetter = Utils.findRequiredViewAsType(source, R.id.view_letter, "field 'mViewLetter'", MyLetterSortView.class);
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.searchET, "field 'mSearchET'", EditText.class);
    target.mSearchBtn = Utils.findRequiredViewAsType(source, R.id.searchBtn, "field 'mSearchBtn'", Button.class);
    target.mShangRadioButton = Utils.findRequiredViewAsType(source, R.id.shangRadioButton, "field 'mShangRadioButton'", TabRadioButton.class);
    target.mXiaRadioButton = Utils.findRequiredViewAsType(source, R.id.xiaRadioButton, "field 'mXiaRadioButton'", TabRadioButton.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionJifenGroupActivity target = this.target;
    // A null target means the bindings are already cleared, so a repeated unbind fails here
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToastLetter = null;
    target.mViewLetter = null;
    target.mSearchET = null;
    target.mSearchBtn = null;
    target.mShangRadioButton = null;
    target.mXiaRadioButton = null;
    target.mRadioGroup = null;
  }
}
