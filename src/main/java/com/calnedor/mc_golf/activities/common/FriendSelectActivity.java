/*
 * Shows the friend-selection layout and adds no behaviour of its own.
 */
package com.calnedor.mc_golf.activities.common;

import android.os.Bundle;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;

public class FriendSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_select);

    }

}
