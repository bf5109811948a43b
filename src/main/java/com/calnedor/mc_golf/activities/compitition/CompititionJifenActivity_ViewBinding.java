/*
 * Binds CompititionJifenActivity's view fields and two click handlers in the ButterKnife style.
 * The constructor finds each required view in the source view, assigns it to the matching activity
 * field and attaches debouncing click listeners that call actionCheck and actionStartScore. unbind
 * reverses this by clearing the fields and listeners, and it may be called only once. The strings
 * passed with each lookup describe the field or method and are used in the error ButterKnife
 * raises when a required view is missing or has the wrong type.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;

public class CompititionJifenActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
     */
    private CompititionJifenActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View view7f080085;
    private View view7f080088;

    @UiThread
    public CompititionJifenActivity_ViewBinding(CompititionJifenActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompititionJifenActivity_ViewBinding(final CompititionJifenActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws instead of returning null when the id is absent or the
        // view has another type, so each field is non-null once the constructor returns.
        target.mTitleSetting = Utils.findRequiredViewAsType(source, R.id.title_setting, "field 'mTitleSetting'", TextView.class);
        target.mCheckboxBigan1 = Utils.findRequiredViewAsType(source, R.id.checkbox_bigan1, "field 'mCheckboxBigan1'", CheckBox.class);
        target.mCheckboxBigan2 = Utils.findRequiredViewAsType(source, R.id.checkbox_bigan2, "field 'mCheckboxBigan2'", CheckBox.class);
        target.mLayoutSettingBigan = Utils.findRequiredViewAsType(source, R.id.layout_setting_bigan, "field 'mLayoutSettingBigan'", LinearLayout.class);
        target.mCheckboxBidong1 = Utils.findRequiredViewAsType(source, R.id.checkbox_bidong1, "field 'mCheckboxBidong1'", CheckBox.class);
        target.mCheckboxBidong2 = Utils.findRequiredViewAsType(source, R.id.checkbox_bidong2, "field 'mCheckboxBidong2'", CheckBox.class);
        target.mCheckboxBidong3 = Utils.findRequiredViewAsType(source, R.id.checkbox_bidong3, "field 'mCheckboxBidong3'", CheckBox.class);
        target.mLayoutSettingBidong = Utils.findRequiredViewAsType(source, R.id.layout_setting_bidong, "field 'mLayoutSettingBidong'", LinearLayout.class);
        target.mTStandLayout = Utils.findRequiredViewAsType(source, R.id.tStandLayout, "field 'mTStandLayout'", LinearLayout.class);
        target.mTitleRyder = Utils.findRequiredViewAsType(source, R.id.title_ryder, "field 'mTitleRyder'", TextView.class);
        target.mFixGridView = Utils.findRequiredViewAsType(source, R.id.fixGridView, "field 'mFixGridView'", GridView.class);
        target.mContentGridView = Utils.findRequiredViewAsType(source, R.id.contentGridView, "field 'mContentGridView'", GridView.class);
        target.mLiveScrollView = Utils.findRequiredViewAsType(source, R.id.liveScrollView, "field 'mLiveScrollView'", HorizontalScrollView.class);
        target.mLiveLayout = Utils.findRequiredViewAsType(source, R.id.liveLayout, "field 'mLiveLayout'", LinearLayout.class);
        // The check button is both a field and a click target, so it is found once, cast for the
        // field and then given the listener.
        View view = Utils.findRequiredView(source, R.id.button_check, "field 'mButtonCheck' and method 'actionCheck'");
        target.mButtonCheck = Utils.castView(view, R.id.button_check, "field 'mButtonCheck'", Button.class);
        view7f080085 = view;
        // The debouncing listener ignores a further click that arrives before the previous one has
        // been handled, so actionCheck isn't run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionCheck();
            }
        });
        // The start-score button only gets a click handler; no activity field holds it.
        view = Utils.findRequiredView(source, R.id.button_start_score, "method 'actionStartScore'");
        view7f080088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionStartScore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CompititionJifenActivity target = this.target;
        // A second unbind fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is cleared so the activity no longer refers to views it no longer
        // uses.
        target.mTitleSetting = null;
        target.mCheckboxBigan1 = null;
        target.mCheckboxBigan2 = null;
        target.mLayoutSettingBigan = null;
        target.mCheckboxBidong1 = null;
        target.mCheckboxBidong2 = null;
        target.mCheckboxBidong3 = null;
        target.mLayoutSettingBidong = null;
        target.mTStandLayout = null;
        target.mTitleRyder = null;
        target.mFixGridView = null;
        target.mContentGridView = null;
        target.mLiveScrollView = null;
        target.mLiveLayout = null;
        target.mButtonCheck = null;

        // The anonymous listeners hold the activity, so removing them stops the views from keeping
        // it reachable.
        view7f080085.setOnClickListener(null);
        view7f080085 = null;
        view7f080088.setOnClickListener(null);
        view7f080088 = null;
    }
}
