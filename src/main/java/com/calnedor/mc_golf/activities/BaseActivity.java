package com.calnedor.mc_golf.activities;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calnedor.mc_golf.customview.NavigationLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the title bar field that each screen assigns from its own layout, and
 * the small helpers the screens share (the same ones BaseFragment gives the fragments).
 */
public class BaseActivity extends FragmentActivity {

    protected NavigationLayout mNavLayout;

    protected void showMessage(final String msgText, Object... msgArgs) {
        // Formats only when args are given, so a lone '%' in a plain message is shown as is.
        String msg = msgArgs.length != 0 ? String.format(msgText, msgArgs) : msgText;
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * First view under parent (depth first, parent itself excluded) whose tag equals tag, or null.
     */
    protected View findViewWithTagRecursively(ViewGroup parent, Object tag) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (tag.equals(child.getTag())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findViewWithTagRecursively((ViewGroup) child, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Every view under parent that is an instance of type, in depth-first (layout) order.
     */
    protected List<View> findViewWithTypeRecursively(ViewGroup parent, Class<?> type) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type.isInstance(child)) {
                views.add(child);
            }
            if (child instanceof ViewGroup) {
                views.addAll(findViewWithTypeRecursively((ViewGroup) child, type));
            }
        }
        return views;
    }
}
