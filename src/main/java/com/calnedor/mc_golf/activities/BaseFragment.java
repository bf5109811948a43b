/*
 * Base fragment giving subclasses context access, toasts with optional formatting, dp-to-pixel
 * conversion and a transaction opened at creation.
 */
package com.calnedor.mc_golf.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

public class BaseFragment extends Fragment {

    protected FragmentTransaction mTransaction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Begun here but not committed; a transaction can be committed only once, so this instance
        // serves one batch of changes.
        mTransaction = getFragmentManager().beginTransaction();
    }

    protected Context getActivityContext() {
        return getActivity();
    }

    protected Context getApplicationContext() {
        // Throws when the fragment is detached, because getActivity then returns null.
        return getActivity().getApplicationContext();
    }

    protected void showMessage(final String msgText, Object... msgArgs) {
        String msg = createMessage(msgText, msgArgs);
        Toast.makeText(getActivityContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Formats only when arguments are given, so a message containing % with no arguments is shown
     * literally instead of failing.
     */
    private String createMessage(String msgText, Object... msgArgs) {
        boolean hasArg = msgArgs.length != 0;
        return hasArg ? String.format(msgText, msgArgs) : msgText;
    }

    protected int dp2px(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5.
        return (int) (dp * scale + 0.5f);
    }

    protected Fragment getFragmentContext() {
        return this;
    }
}
