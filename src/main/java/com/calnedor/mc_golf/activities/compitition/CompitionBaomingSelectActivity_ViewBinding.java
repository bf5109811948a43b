/*
 * Binds CompitionBaomingSelectActivity's navigation bar, list, submit button, main layout and
 * search field from a view hierarchy with Butter Knife. Debounced clicks on the submit button are
 * routed to the activity's submit method. The submit button is also kept in a field of its own so
 * unbind can detach its listener before nulling it. unbind may run only once.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionBaomingSelectActivity_ViewBinding implements Unbinder {
  private CompitionBaomingSelectActivity target;

  private View view2131232140;

  @UiThread
  public CompitionBaomingSelectActivity_ViewBinding(CompitionBaomingSelectActivity target) {
    // The decor view is the root here, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompitionBaomingSelectActivity_ViewBinding(final CompitionBaomingSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'mSubmitButton' and method 'submit'");
    target.mSubmitButton = Utils.castView(view, R.id.submitButton, "field 'mSubmitButton'", Button.class);
    view2131232140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    // This field is looked up under R.id.main, not under an id named after the field.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMainLayout'", LinearLayout.class);
    target.mSearchET = Utils.findRequiredViewAsType(source, R.id.searchET, "field 'mSearchET'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionBaomingSelectActivity target = this.target;
    // A second call to unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavLayout = null;
    target.mListView = null;
    target.mSubmitButton = null;
    target.mMainLayout = null;
    target.mSearchET = null;

    view2131232140.setOnClickListener(null);
    view2131232140 = null;
  }
}
