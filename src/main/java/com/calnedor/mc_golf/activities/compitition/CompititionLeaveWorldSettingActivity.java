/*
 * Shows a match-messages screen whose navigation bar has a back icon on its left button. onCreate
 * inflates the layout and registers this activity as the bar's listener. The left-button handler
 * finishes the activity, while title and right-button taps do nothing.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.os.Bundle;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompititionLeaveWorldSettingActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_detail_setting);
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionDetailSettingNavLayout);
		mNavLayout.setNavTitle("赛事留言");
		mNavLayout.hideNavBtn(false,true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
	}
	
}
