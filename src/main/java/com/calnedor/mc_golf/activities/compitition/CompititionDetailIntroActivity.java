/*
 * Displays a competition's intro text passed in the launching intent and returns that text to the
 * caller on exit. The edit button opens the editor only when the passed member_id matches the
 * current user. Text saved in the editor replaces the shown content. Both the nav back button and
 * the hardware back key return the current content with result code 999, which the detail screen
 * uses to update its bean.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;

/**
 * 赛事简介
 */
public class CompititionDetailIntroActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener
{
	private NavigationLayout mNavLayout;
	private TextView mContentTV;
	private String content;
	private String match_id;
	private String member_id;
	private Button compititionIntroBtn;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_detail_intro);
		context = this;
		prepareView();
		
	}
	private void prepareView() 
	{
		mNavLayout=(NavigationLayout) findViewById(R.id.compiDetailIntroNavLayout);
		mNavLayout.setNavTitle("赛事简介");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(CompititionDetailIntroActivity.this);
		
		mContentTV=(TextView) findViewById(R.id.compiDetailIntroTV);
		compititionIntroBtn = (Button) findViewById(R.id.compititionIntroBtn);
		compititionIntroBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Only the competition's creator may edit; the id comes from the launching intent.
				if(member_id.equals(Constans.getUId(context)))
				{
					Intent intent = new Intent();
					intent.putExtra("match_id", match_id);
					intent.putExtra("content", content);
					intent.setClass(context, CompitionIntroEditActivity.class);
					// The editor's RESULT_OK reply is handled in onActivityResult.
					startActivityForResult(intent, 999);
				}
				else
				{
					Toast.makeText(context, "您没有设置该赛事的权限！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// These extras are read after the click listener is set up, but before any click can
		// occur, so the listener sees them.
		content = getIntent().getStringExtra("content");
		match_id = getIntent().getStringExtra("match_id");
		member_id = getIntent().getStringExtra("member_id");
		mContentTV.setText(content);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode)
		{
		// Only RESULT_OK replaces the text; a cancelled edit keeps the current content.
		case RESULT_OK: 
			String getTar = data.getExtras().getString("content");
			 content = getTar;
			 mContentTV.setText(content);
			 break;
		}
	}

	
	@Override
	public void handleLeftNavBtn() 
	{
		Intent intent = new Intent();
		intent.putExtra("content", content);
		// Code 999 is the value the detail screen checks to copy this content back into its bean.
		setResult(999, intent);
		finish();
	}
	@Override
	public void handleRightNavBtn() 
	{
		
	}
	
	@Override
	public void handleNavTitle() 
	{
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The repeat-count check means holding back finishes the screen only once, with the same
		// result as the nav button.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) 
		{
			Intent intent = new Intent();
			intent.putExtra("content", content);
			setResult(999, intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
