/*
 * Binds five view fields of AskBallActivity and routes taps on the course label and the search bar
 * to selectCourse and layoutSearchBar. Both use DebouncingOnClickListener, which ignores repeated
 * taps in quick succession. The two clicked views are kept so unbind can detach their listeners.
 */
package com.calnedor.mc_golf.activities.ask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.XListView;

public class AskBallActivity_ViewBinding implements Unbinder {
  private AskBallActivity target;

  /**
   * Held only so unbind can remove the click listeners; the typed views alone would be enough for
   * the fields.
   */
  private View tvCourseView;
  private View layoutSearchbarView;

  @UiThread
  public AskBallActivity_ViewBinding(AskBallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskBallActivity_ViewBinding(final AskBallActivity target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View and then cast, because the same view gets the typed field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_course, "field 'mTvCourse' and method 'selectCourse'");
    target.mTvCourse = Utils.castView(view, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    tvCourseView = view;
    // The anonymous listener captures target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCourse();
      }
    });
    target.mViewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'mViewSearch'", SearchView.class);
    target.mLvSearch = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mLvSearch'", XListView.class);
    view = Utils.findRequiredView(source, R.id.layout_searchbar, "field 'mLayoutSearchbar' and method 'layoutSearchBar'");
    target.mLayoutSearchbar = Utils.castView(view, R.id.layout_searchbar, "field 'mLayoutSearchbar'", LinearLayout.class);
    layoutSearchbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutSearchBar();
      }
    });
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskBallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCourse = null;
    target.mViewSearch = null;
    target.mLvSearch = null;
    target.mLayoutSearchbar = null;
    target.mLayoutEmpty = null;

    // Removing the listeners breaks the view's reference to the activity through the anonymous
    // listener classes.
    tvCourseView.setOnClickListener(null);
    tvCourseView = null;
    layoutSearchbarView.setOnClickListener(null);
    layoutSearchbarView = null;
  }
}
