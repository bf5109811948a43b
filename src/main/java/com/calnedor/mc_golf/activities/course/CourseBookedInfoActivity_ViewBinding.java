package com.calnedor.mc_golf.activities.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CourseBookedInfoActivity_ViewBinding implements Unbinder {
  private CourseBookedInfoActivity target;

  private View inputRealNameView;

  private View inputOrderNumsView;

  private View inputStartTimeView;

  private View btnOrderView;

  @UiThread
  public CourseBookedInfoActivity_ViewBinding(CourseBookedInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseBookedInfoActivity_ViewBinding(final CourseBookedInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutNav = Utils.findRequiredViewAsType(source, R.id.layout_nav, "field 'mLayoutNav'", NavigationLayout.class);
    target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_real_name, "field 'mInputRealName' and method 'inputRealNames'");
    target.mInputRealName = Utils.castView(view, R.id.input_real_name, "field 'mInputRealName'", TextView.class);
    inputRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputRealNames();
      }
    });
    target.mInputMobile = Utils.findRequiredViewAsType(source, R.id.input_mobile, "field 'mInputMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_order_nums, "field 'mInputOrderNums' and method 'selectOrderNums'");
    target.mInputOrderNums = Utils.castView(view, R.id.input_order_nums, "field 'mInputOrderNums'", TextView.class);
    inputOrderNumsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectOrderNums();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_start_time, "field 'mInputStartTime' and method 'selectStartTime'");
    target.mInputStartTime = Utils.castView(view, R.id.input_start_time, "field 'mInputStartTime'", TextView.class);
    inputStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectStartTime();
      }
    });
    target.mInputRemark = Utils.findRequiredViewAsType(source, R.id.input_remark, "field 'mInputRemark'", EditText.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_order, "method 'order'");
    btnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.order();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseBookedInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutNav = null;
    target.mIvLogo = null;
    target.mTvName = null;
    target.mTvTel = null;
    target.mTvAddress = null;
    target.mInputRealName = null;
    target.mInputMobile = null;
    target.mInputOrderNums = null;
    target.mInputStartTime = null;
    target.mInputRemark = null;
    target.mTvAmount = null;

    inputRealNameView.setOnClickListener(null);
    inputRealNameView = null;
    inputOrderNumsView.setOnClickListener(null);
    inputOrderNumsView = null;
    inputStartTimeView.setOnClickListener(null);
    inputStartTimeView = null;
    btnOrderView.setOnClickListener(null);
    btnOrderView = null;
  }
}
