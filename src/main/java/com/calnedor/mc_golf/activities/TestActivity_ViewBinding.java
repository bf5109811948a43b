/*
 * ButterKnife binding for TestActivity: the constructor looks up the text view, the input and the
 * button by id, failing if a required view is missing, and routes button clicks through a
 * debouncing listener to onViewClicked. unbind clears the fields and the listener, and may be
 * called only once.
 */
package com.calnedor.mc_golf.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  private View btnTestView;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // With no explicit source view, the lookups search from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'mTvTest'", TextView.class);
    target.mInputUrl = Utils.findRequiredViewAsType(source, R.id.input_url, "field 'mInputUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'onViewClicked'");
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws, since the first has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTest = null;
    target.mInputUrl = null;

    btnTestView.setOnClickListener(null);
    btnTestView = null;
  }
}
