/*
 * ButterKnife binding for AskStartActivity. The constructor finds each annotated view in the given
 * root, stores it in the activity's field and attaches a click listener that forwards to the
 * matching @OnClick method. The four clickable views are also kept here so that unbind can detach
 * their listeners and clear the activity's fields. unbind may run only once per binding.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class AskStartActivity_ViewBinding implements Unbinder {
  private AskStartActivity target;

  private View view2131230847;

  private View view2131230850;

  private View view2131230849;

  private View view2131230848;

  @UiThread
  public AskStartActivity_ViewBinding(AskStartActivity target) {
    // With no root given, the activity's decor view is searched, which covers its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskStartActivity_ViewBinding(final AskStartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and the description string names the field and
    // method for that error. castView then checks that the view is a Button.
    target.mButtonContinue = Utils.castView(
        view = Utils.findRequiredView(source, R.id.buttonContinue, "field 'mButtonContinue' and method 'actionContinue'"), R.id.buttonContinue, "field 'mButtonContinue'", Button.class);
    view2131230847 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // actionContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionContinue();
      }
    });
    target.mButtonNew = Utils.castView(
        view = Utils.findRequiredView(source, R.id.buttonNew, "field 'mButtonNew' and method 'actionNew'"), R.id.buttonNew, "field 'mButtonNew'", Button.class);
    view2131230850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionNew();
      }
    });
    target.mButtonMyHistory = Utils.castView(
        view = Utils.findRequiredView(source, R.id.buttonMyHistory, "field 'mButtonMyHistory' and method 'actionMyHistory'"), R.id.buttonMyHistory, "field 'mButtonMyHistory'", Button.class);
    view2131230849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionMyHistory();
      }
    });
    target.mButtonHistoryAnalyze = Utils.castView(
        view = Utils.findRequiredView(source, R.id.buttonHistoryAnalyze, "field 'mButtonHistoryAnalyze' and method 'actionHistoryAnalyze'"), R.id.buttonHistoryAnalyze, "field 'mButtonHistoryAnalyze'", Button.class);
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionHistoryAnalyze();
      }
    });
    // The nav layout has no click binding, so it is only looked up and cast and is not kept here.
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskStartActivity target = this.target;
    // A second unbind is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonContinue = null;
    target.mButtonNew = null;
    target.mButtonMyHistory = null;
    target.mButtonHistoryAnalyze = null;
    target.mNavLayout = null;

    // Listeners are removed so the views no longer hold references back into the activity.
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230849.setOnClickListener(null);
    view2131230849 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
  }
}
