package com.calnedor.mc_golf.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The home screen's frame: a center view over a left and a right menu. showLeftView /
 * showRightView each open their menu (the center slides aside to uncover it) or, when that menu
 * is already open, close it again. Only one menu is open at a time.
 */
public class SlidingMenu extends RelativeLayout {

    private static final float MENU_WIDTH_RATIO = 0.8f; // of the screen width

    private View mLeftView;
    private View mRightView;
    private View mCenterView;
    private boolean hasClickLeft = false;
    private boolean hasClickRight = false;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int menuWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * MENU_WIDTH_RATIO);
    }

    public void setLeftView(View view) {
        LayoutParams lp = new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        view.setVisibility(View.GONE);
        addView(view, 0, lp); // menus lie under the center view
        mLeftView = view;
    }

    public void setRightView(View view) {
        LayoutParams lp = new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        view.setVisibility(View.GONE);
        addView(view, 0, lp);
        mRightView = view;
    }

    public void setCenterView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCenterView = view;
    }

    public void showLeftView() {
        if (hasClickLeft) {
            closeMenus();
        } else {
            closeMenus();
            mLeftView.setVisibility(View.VISIBLE);
            mCenterView.setTranslationX(menuWidth());
            hasClickLeft = true;
        }
    }

    public void showRightView() {
        if (hasClickRight) {
            closeMenus();
        } else {
            closeMenus();
            mRightView.setVisibility(View.VISIBLE);
            mCenterView.setTranslationX(-menuWidth());
            hasClickRight = true;
        }
    }

    /** True while the left menu is open. */
    public boolean isHasClickLeft() {
        return hasClickLeft;
    }

    /** True while the right menu is open. */
    public boolean isHasClickRight() {
        return hasClickRight;
    }

    private void closeMenus() {
        mCenterView.setTranslationX(0);
        mLeftView.setVisibility(View.GONE);
        mRightView.setVisibility(View.GONE);
        hasClickLeft = false;
        hasClickRight = false;
    }
}
