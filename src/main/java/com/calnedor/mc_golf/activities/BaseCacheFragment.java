package com.calnedor.mc_golf.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates its layout once and keeps it. When the fragment's view is created
 * again (a pager or tab brings it back), the kept view is handed back as it was, so the
 * fragment's set-up and loaded data are not repeated.
 */
public class BaseCacheFragment extends BaseFragment {

    private View mCachedView;

    /**
     * Called once, when the layout has been inflated for the first time.
     */
    public interface IFirstViewCreated {
        void onFirstViewCreated(View view);
    }

    protected View setContentView(LayoutInflater inflater, ViewGroup container, int layoutId,
                                  IFirstViewCreated firstViewCreated) {
        if (mCachedView == null) {
            mCachedView = inflater.inflate(layoutId, container, false);
            if (firstViewCreated != null) {
                firstViewCreated.onFirstViewCreated(mCachedView);
            }
        } else if (mCachedView.getParent() instanceof ViewGroup) {
            // A view can have one parent only; the container adds it again.
            ((ViewGroup) mCachedView.getParent()).removeView(mCachedView);
        }
        return mCachedView;
    }
}
