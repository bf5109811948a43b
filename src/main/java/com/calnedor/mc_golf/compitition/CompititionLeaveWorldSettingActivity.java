/*
 * Shows the competition message ("赛事留言") settings screen. It reuses the competition detail-setting
 * layout and sets up only the navigation bar, whose back button closes the screen. The right
 * button and the title taps do nothing.
 */
package com.calnedor.mc_golf.compitition;

import android.os.Bundle;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

/**
 * 赛事留言设置
 */

public class CompititionLeaveWorldSettingActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_detail_setting);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionDetailSettingNavLayout);
        mNavLayout.setNavTitle("赛事留言");
        // The arguments appear to hide the right button and keep the back button, matching the
        // only handler that does anything here.
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
    }
    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
    }

    @Override
    public void handleNavTitle() {
    }
}
