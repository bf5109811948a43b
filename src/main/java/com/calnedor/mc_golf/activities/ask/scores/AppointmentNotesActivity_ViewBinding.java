/*
 * Connects AppointmentNotesActivity to its layout: it looks up the navigation bar and both note
 * fields in the given root view, assigns them to the activity's fields, and makes the submit
 * button call submit(). unbind reverses every step and may be called only once.
 */
package com.calnedor.mc_golf.activities.ask.scores;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class AppointmentNotesActivity_ViewBinding implements Unbinder {
  private AppointmentNotesActivity target;

  /**
   * Holds the submit button so unbind can detach its click listener.
   */
  private View view2131230843;

  @UiThread
  public AppointmentNotesActivity_ViewBinding(AppointmentNotesActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppointmentNotesActivity_ViewBinding(final AppointmentNotesActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'mLayoutNav'", NavigationLayout.class);
    target.mInputNotes = Utils.findRequiredViewAsType(source, R.id.input_notes, "field 'mInputNotes'", EditText.class);
    target.mInputPrivateNotes = Utils.findRequiredViewAsType(source, R.id.input_private_notes, "field 'mInputPrivateNotes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view2131230843 = view;
    // ButterKnife's debouncing listener ignores taps that come in quick succession, which keeps a
    // double tap from sending two POST requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentNotesActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNav = null;
    target.mInputNotes = null;
    target.mInputPrivateNotes = null;

    view2131230843.setOnClickListener(null);
    view2131230843 = null;
  }
}
