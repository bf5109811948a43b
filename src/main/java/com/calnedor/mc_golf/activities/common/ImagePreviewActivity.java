/*
 * Shows a swipeable, zoomable pager of images whose URI strings arrive in the intent, opening at a
 * given index. Each page is an ImageFragment that loads its string through Fresco into a
 * PhotoDraweeView. When the final image is set, the fragment passes the image's size to the view.
 * The navigation title shows the 1-based position over the total. It is set once in onCreate and
 * again on every page selection. The left nav button closes the screen.
 */
package com.calnedor.mc_golf.activities.common;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.views.MultiTouchViewPager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImagePreviewActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener {

    /**
     * The caller puts a string list of image URIs under KEY_DATA and the starting position under
     * KEY_INDEX.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_INDEX = "index";

    /**
     * Read by the pager adapter, the title updates and each page, so it must hold at least the
     * page count before the adapter is used.
     */
    private ArrayList<String> mDatas;
    private int mIndex;

    private MultiTouchViewPager mViewPager;
    private GestureDetectorCompat mDetector;

    SimpleDraweeView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hair_lib_preview);

        mNavLayout = (NavigationLayout) findViewById(R.id.navLayout);
        mNavLayout.setNavTitle("");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mDatas = getIntent().getStringArrayListExtra(KEY_DATA);
        // Defaults to the first image when no index is passed.
        mIndex = getIntent().getIntExtra(KEY_INDEX, 0);

        mViewPager = (MultiTouchViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // i is 0-based, so selecting the third of five pages (i = 2) gives "3/5".
                mNavLayout.setNavTitle(String.format("%d/%d", i + 1, mDatas.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mViewPager.setCurrentItem(mIndex);


        // The title is set directly here because selecting the page that is already current, such
        // as index 0, does not fire onPageSelected.
        mNavLayout.setNavTitle(String.format("%d/%d", mIndex + 1, mDatas.size()));
    }


    /**
     * FragmentPagerAdapter keeps each created fragment in the FragmentManager and calls getItem
     * only for positions that have no fragment yet.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return ImageFragment.newInstance(mDatas.get(i));
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        /**
         * Always returns "1" and plays no part in the navigation title.
         */
        public CharSequence getPageTitle(int position) {
            return "1";
        }
    }

    /**
     * Static with a no-argument constructor, so the framework can recreate it from its arguments
     * bundle.
     */
    public static class ImageFragment extends Fragment {

        private static final String FRAGMENT_KEY_PATH = "path";

        private String mFragmentPath;

        /**
         * The path goes into the arguments bundle rather than a field, so it survives when the
         * fragment is recreated.
         */
        public static ImageFragment newInstance(String path) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(FRAGMENT_KEY_PATH, path);
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            // Without arguments, mFragmentPath stays null.
            if (getArguments() != null) {
                mFragmentPath = bundle.getString(FRAGMENT_KEY_PATH);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View decorView = inflater.inflate(R.layout.fragment_preview, container, false);
            final PhotoDraweeView draweeView = (PhotoDraweeView) decorView.findViewById(R.id.image);

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(mFragmentPath));

            Logger.d(mFragmentPath);

            // Passing the view's current controller lets Fresco reuse it instead of building a new
            // one.
            controller.setOldController(draweeView.getController());
            controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Skips the size update when no image info is delivered.
                    if (imageInfo == null || draweeView == null) {
                        return;
                    }
                    // Gives the view the decoded image's pixel size so its zoom and scale work
                    // from the real aspect ratio.
                    draweeView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            draweeView.setController(controller.build());


            return decorView;
        }
    }


    @Override
    public void handleLeftNavBtn() {
        // The back arrow set in onCreate ends the preview.
        finish();
    }

    /**
     * Taps on the right button and the title have no effect on this screen.
     */
    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }
}
