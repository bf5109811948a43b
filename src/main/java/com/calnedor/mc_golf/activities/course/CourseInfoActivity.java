/*
 * Shows one golf course's detail screen: it reads a Course from the launching intent, fills the
 * logo, name, phone and address views, and hosts booking, introduction and comment fragments in a
 * ViewPager. The radio buttons in one group act as tabs, and checking one jumps the pager to the
 * matching page. The navigation bar's left button closes the screen. onCreate must bind views
 * before initDatas and initViews run, because initViews uses both the bound views and mCourse.
 */
package com.calnedor.mc_golf.activities.course;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.networks.bean.Course;
import com.calnedor.mc_golf.views.TabsAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, NavigationLayout.NavButtonClickListener {


    @BindView(R.id.layout_nav)
    NavigationLayout mLayoutNav;
    @BindView(R.id.iv_logo)
    SimpleDraweeView mIvLogo;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_tel)
    TextView mTvTel;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.rb_book)
    RadioButton mRbBook;
    @BindView(R.id.rb_intro)
    RadioButton mRbIntro;
    @BindView(R.id.rb_comment)
    RadioButton mRbComment;
    @BindView(R.id.rg_tabs)
    RadioGroup mRgTabs;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * The Course read from the intent; all three fragments are built from this same object.
     */
    private Course mCourse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        // Binding must come before initViews, or every @BindView field would still be null when it
        // is used.
        ButterKnife.bind(this);
        initDatas();
        initViews();
    }

    private void initDatas() {
        // The key "course" must match what the caller put in the intent, and the extra is required
        // because initViews calls methods on mCourse without a null check.
        mCourse = (Course) (getIntent().getSerializableExtra("course"));
    }

    private void initViews() {
        // Stores the bound bar in the inherited mNavLayout field, and the following calls
        // configure the bar through that field.
        mNavLayout = mLayoutNav;
        mNavLayout.setNavTitle("球场详情");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        //球场高尔夫页面
        if (mCourse.getLogo() != null) {
            mIvLogo.setImageURI(Uri.parse(mCourse.getLogo()));
        }
        mTvName.setText(mCourse.getFullName());
        mTvTel.setText("电话：" + mCourse.getTel());
        mTvAddress.setText("地址：" + mCourse.getAddress());

        // The order of this list fixes the page indexes used in onCheckedChanged: 0 is booking, 1
        // is the introduction and 2 is comments.
        List<Fragment> fragmentList = new ArrayList<>(3);
        fragmentList.add(CourseBookedDateSelectFragment.newInstance(mCourse));
        fragmentList.add(CourseIntroFragment.newInstance(mCourse));
        fragmentList.add(CourseCommentFragment.newInstance(mCourse));
        TabsAdapter adapter = new TabsAdapter(this, getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
        // The listener is set before rb_book is checked, so that check fires onCheckedChanged and
        // selects page 0.
        mRgTabs.setOnCheckedChangeListener(this);

        mRbBook.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            case R.id.rb_book:
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_intro:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_comment:
                mViewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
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
