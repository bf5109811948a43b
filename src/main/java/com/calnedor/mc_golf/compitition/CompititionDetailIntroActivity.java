/*
 * Shows a competition's introduction text, passed in by the detail screen, and lets the match's
 * own member open an editor for it. prepareView reads the content, match_id and member_id extras.
 * An editor result of RESULT_OK replaces the shown text. Leaving by the back key or the left nav
 * button returns the current text with result code 999, so the caller can keep it.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.utils.Constans;

public class CompititionDetailIntroActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener {

    private NavigationLayout mNavLayout;
    private TextView mContentTV;
    private Button compititionIntroBtn;

    private String content, member_id, match_id;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_detail_intro);
        context = this;
        prepareView();
    }

    private void prepareView() {
        // 设置标题
        mNavLayout = (NavigationLayout) findViewById(R.id.compiDetailIntroNavLayout);
        mNavLayout.setNavTitle("赛事简介");
        mNavLayout.hideNavBtn(false, true);
        // 设置左边导航按钮
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mContentTV = (TextView) findViewById(R.id.compiDetailIntroTV);
        compititionIntroBtn = (Button) findViewById(R.id.compititionIntroBtn);
        compititionIntroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only on a click, after the extras below have been read. It compares the
                // passed member_id with the logged-in uid.
                if (member_id.equals(Constans.getUId(context))) {
                    Intent intent = new Intent();
                    intent.putExtra("match_id", match_id);
                    intent.putExtra("content", content);
                    intent.setClass(context, CompitionIntroEditActivity.class);
                    // The editor's reply is checked only for RESULT_OK, so the request code 999
                    // plays no part in it.
                    startActivityForResult(intent, 999);
                } else {
                    Toast.makeText(context, "您没有设置该赛事的权限！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        content = getIntent().getStringExtra("content");
        match_id = getIntent().getStringExtra("match_id");
        member_id = getIntent().getStringExtra("member_id");
        mContentTV.setText(content);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            content = bundle.getString("content");
            mContentTV.setText(content);
        }
    }

    @Override
    public void handleLeftNavBtn() {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        // 999 is the result code the detail screen checks, and content carries the possibly edited
        // text back.
        setResult(999, intent);
        finish();
    }

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes with a result, so a held key does not finish
        // twice. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(999, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }
}
