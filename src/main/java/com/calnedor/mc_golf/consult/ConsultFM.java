/*
 * Shows a news screen with three category tabs, each a pull-to-refresh list inside a ViewPager,
 * and loads their entries page by page from the server. Choosing a tab, by swiping or by one of
 * the three buttons, sets mNewsType and requests data if that tab's list is empty. Pull-to-refresh
 * and load-more also go through requestData, which starts a BaseThread tagged with 100 plus the
 * category. mHandler appends the parsed items as maps to that category's source list, advances its
 * page counter and starts an ImageThread whose reply (what 802) redraws the visible list. Most
 * helpers switch on mNewsType, so it must name the right category whenever they run.
 */
package com.calnedor.mc_golf.consult;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ConsultListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @ClassName: ConsultFM.java
 * @Describe: 资讯
 */
public class ConsultFM extends Fragment implements NavigationLayout.NavButtonClickListener,
        XListView.IXListViewListener, BaseThread.ThreadBeanListener {

    /**
     * Category ids, sent to the server as cate_id; each equals its ViewPager position plus one,
     * indexes mLoading directly, and is added to 100 to form the request message id.
     */
    private static final int TYPE_INTERNATION = 1;// 国际
    private static final int TYPE_INLAND = 2;// 国内
    private static final int TYPE_LOCAL = 3;// 本地

    private NavigationLayout mNavLayout;
    private Button mInternationIB;// 国际
    private Button mInlandIB;// 国内
    private Button mLocalIB;// 本地

    private ViewPager mViewPager;
    /**
     * Pager pages in category order: index 0 to 2 hold the lists for types 1 to 3.
     */
    private List<View> mViews;// 数据信息视图
    private XListView mXListView1;// 列表
    private XListView mXListView2;// 列表
    private XListView mXListView3;// 列表
    private ConsultAdapter adapter1;// 国际
    private ConsultAdapter adapter2;// 国内
    private ConsultAdapter adapter3;// 本地
    private MyPageAdapter pageAdapter;
    private List<String> mImageList;// 图片链接

    private MyProgressDialog mProgress;// 进度
    private BaseThread baseThread ;

    /**
     * Rows shown by adapter1 to adapter3, one map per entry with keys id, title, catid, logo,
     * content, addtime, from and views; created once in onCreate, so they outlive a rebuilt view.
     */
    private List<Map<String, Object>> mSourceList1;
    private List<Map<String, Object>> mSourceList2;
    private List<Map<String, Object>> mSourceList3;
    private int mNewsType;// 资讯类别
    /**
     * Static, and overwritten by every requestData call just before being passed to BaseThread.
     */
    private static String url;
    private static int msgWhat;// 消息标识
    /**
     * Next page to request per category: starts at 1, goes back to 1 on refresh, and is advanced
     * by setLoadProperty after each successful response.
     */
    private int mPageNo1;// 国际页码
    private int mPageNo2;// 国内页码
    private int mPageNo3;// 本地页码
    /**
     * True from the start of a request for a category until mHandler receives its response; sized
     * 4 so types 1 to 3 index it without offset, leaving slot 0 unused.
     */
    private boolean[] mLoading = new boolean[4];// 请求中（按类别）
    /**
     * Static, so shared by every instance; reset to 0 in initDatas and counted up in
     * onActivityCreated.
     */
    private static int index;// 标记
    private View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first onActivityCreated after onCreate loads data, for the default
        // international tab; a later call, such as after the view is rebuilt, keeps the existing
        // lists. This runs after onCreateView, so mProgress and the adapters already exist when
        // the request starts.
        index++;
        if (index == 1) {
            requestData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, because resetDatas wraps the source lists in adapters and
        // resetTypeBtns reads mNewsType.
        initDatas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_consult, null);
        mNavLayout = (NavigationLayout) view.findViewById(R.id.consultNewsNavLayout);
        mNavLayout.setNavTitle("资讯");
        mNavLayout.hideNavBtn(false, false);
        mNavLayout.setLeftNavBtn(R.drawable.nav_menu);
        mNavLayout.setRightNavBtn(R.drawable.nav_user);
        mNavLayout.setNavButtonClickListener(this);

        mInternationIB = (Button) view.findViewById(R.id.consultNewsInternationIB);
        mInlandIB = (Button) view.findViewById(R.id.consultNewsInlandIB);
        mLocalIB = (Button) view.findViewById(R.id.consultNewsLocalIB);
        mInternationIB.setOnClickListener(new ClickListener());
        mInlandIB.setOnClickListener(new ClickListener());
        mLocalIB.setOnClickListener(new ClickListener());

        mViewPager = (ViewPager) view.findViewById(R.id.consultNewsViewPager);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The three lists are set up the same way: pull-to-refresh on, load-more off until
        // setLoadProperty finds another page, this fragment as refresh listener, and a click
        // handler that resolves the row through mNewsType.
        mViews = new ArrayList<View>();
        mXListView1 = new XListView(getActivity());
        mXListView1.setDivider(null);
        mXListView1.setLayoutParams(params);
        mXListView1.setPullRefreshEnable(true);
        mXListView1.setPullLoadEnable(false);
        mXListView1.setXListViewListener(this);
        mXListView1.setOnItemClickListener(new ItemClickListener());
        mViews.add(mXListView1);

        mXListView2 = new XListView(getActivity());
        mXListView2.setDivider(null);
        mXListView2.setLayoutParams(params);
        mXListView2.setPullRefreshEnable(true);
        mXListView2.setPullLoadEnable(false);
        mXListView2.setXListViewListener(this);
        mXListView2.setOnItemClickListener(new ItemClickListener());
        mViews.add(mXListView2);

        mXListView3 = new XListView(getActivity());
        mXListView3.setDivider(null);
        mXListView3.setLayoutParams(params);
        mXListView3.setPullRefreshEnable(true);
        mXListView3.setPullLoadEnable(false);
        mXListView3.setXListViewListener(this);
        mXListView3.setOnItemClickListener(new ItemClickListener());
        mViews.add(mXListView3);

        pageAdapter = new MyPageAdapter(mViews);
        mViewPager.setAdapter(pageAdapter);
        // The page listener is what triggers loading when a tab is shown; the type buttons only
        // move the pager.
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        mViewPager.requestDisallowInterceptTouchEvent(true);
        // Runs after the lists exist; adapters kept from an earlier view are attached to the new
        // lists, so loaded entries survive view recreation.
        resetDatas();

        return view;
    }

    /**
     * 初始化
     */
    private void initDatas() {
        // Page counters start at 1, and the default tab is international, which matches pager page
        // 0.
        index = 0;
        mPageNo1 = 1;
        mPageNo2 = 1;
        mPageNo3 = 1;
        mNewsType = TYPE_INTERNATION;// 默认国际
        mImageList = new ArrayList<String>();// 图片链接

        mSourceList1 = new ArrayList<Map<String, Object>>();
        mSourceList2 = new ArrayList<Map<String, Object>>();
        mSourceList3 = new ArrayList<Map<String, Object>>();
    }

    /**
     * 重置数据和view
     */
    private void resetDatas() {
        resetTypeBtns();

        // Each adapter is created once and reused, because it wraps a source list that lives as
        // long as the fragment.
        if (adapter1 == null) {
            adapter1 = new ConsultAdapter(getActivity(), mSourceList1);
        }
        mXListView1.setAdapter(adapter1);

        if (adapter2 == null) {
            adapter2 = new ConsultAdapter(getActivity(), mSourceList2);
        }
        mXListView2.setAdapter(adapter2);

        if (adapter3 == null) {
            adapter3 = new ConsultAdapter(getActivity(), mSourceList3);
        }
        mXListView3.setAdapter(adapter3);

        // The same dialog is handed to every BaseThread and dismissed by mHandler on each message.
        if (mProgress == null) {
            mProgress = new MyProgressDialog(getActivity());
        }
    }

    /**
     * 重置选择按钮
     */
    private void resetTypeBtns() {
        // Gives the button for mNewsType the active background and white text and the other two
        // their normal background and black text; a value outside 1 to 3 changes nothing.
        switch (mNewsType) {
            case TYPE_INTERNATION:
                mInternationIB.setBackgroundResource(R.drawable.submenu_left_active);
                mInternationIB.setTextColor(getResources().getColor(R.color.white));
                mInlandIB.setBackgroundResource(R.drawable.submenu_center_background);
                mInlandIB.setTextColor(getResources().getColor(R.color.black));
                mLocalIB.setBackgroundResource(R.drawable.submenu_right_background);
                mLocalIB.setTextColor(getResources().getColor(R.color.black));
                break;
            case TYPE_INLAND:
                mInternationIB.setBackgroundResource(R.drawable.submenu_left_background);
                mInternationIB.setTextColor(getResources().getColor(R.color.black));
                mInlandIB.setBackgroundResource(R.drawable.submenu_center_active);
                mInlandIB.setTextColor(getResources().getColor(R.color.white));
                mLocalIB.setBackgroundResource(R.drawable.submenu_right_background);
                mLocalIB.setTextColor(getResources().getColor(R.color.black));
                break;
            case TYPE_LOCAL:
                mInternationIB.setBackgroundResource(R.drawable.submenu_left_background);
                mInternationIB.setTextColor(getResources().getColor(R.color.black));
                mInlandIB.setBackgroundResource(R.drawable.submenu_center_background);
                mInlandIB.setTextColor(getResources().getColor(R.color.black));
                mLocalIB.setBackgroundResource(R.drawable.submenu_right_active);
                mLocalIB.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * 请求资讯数据
     */
    private void requestData() {
        // Query for the news list, sent with GET together with cate_id (the current type) and p
        // (that type's next page).
        url = "m=news&a=index";
        // msgWhat (100 plus the type, 101 to 103) is the message id BaseThread is given, so
        // mHandler files the parsed bean under the tab that sent the request.
        msgWhat = 100 + mNewsType;
        // Set before the thread starts so onPageSelected sends no second request for this type
        // while one is pending; mHandler clears it when the response arrives.
        mLoading[mNewsType] = true;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("cate_id", String.valueOf(mNewsType)));
        switch (mNewsType) {
            case TYPE_INTERNATION:
                pairsList.add(new BasicNameValuePair("p", String.valueOf(mPageNo1)));
                break;
            case TYPE_INLAND:
                pairsList.add(new BasicNameValuePair("p", String.valueOf(mPageNo2)));
                break;
            case TYPE_LOCAL:
                pairsList.add(new BasicNameValuePair("p", String.valueOf(mPageNo3)));
                break;
        }

            // This fragment is registered as the thread's bean listener, whose getBeanProperty
            // parses the response JSON; results come back through mHandler under msgWhat.
            baseThread =  new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
            baseThread.setThreadBeanListener(this);
            baseThread.start();

    }

    /**
     * 请求图片数据
     * @param imageList 　图片链接
     */
    private void requestImagesData(List<String> imageList) {
        // 802 is the message id given to ImageThread; mHandler answers it by redrawing the list of
        // the tab that is selected at that moment.
        ImageThread thread = new ImageThread(imageList, mHandler, 802);
        thread.start();
    }

    /**
     * 设置翻页属性
     * @param count : 总页数
     */
    private void setLoadProperty(int count) {
        // count is the total page count. The requesting tab's counter moves to the next page, and
        // load-more stays on while that page exists: with count 3, loading page 1 makes the
        // counter 2, and 3 < 2 is false, so load-more is on; after page 3 the counter is 4 and
        // load-more goes off. A count of 0 or 1 turns it off after the first page.
        switch (mNewsType) {
            case TYPE_INTERNATION:
                mPageNo1++;
                if (count < mPageNo1) {
                    mXListView1.setPullLoadEnable(false);
                } else {
                    mXListView1.setPullLoadEnable(true);
                }
                break;
            case TYPE_INLAND:
                mPageNo2++;
                if (count < mPageNo2) {
                    mXListView2.setPullLoadEnable(false);
                } else {
                    mXListView2.setPullLoadEnable(true);
                }
                break;
            case TYPE_LOCAL:
                mPageNo3++;
                if (count < mPageNo3) {
                    mXListView3.setPullLoadEnable(false);
                } else {
                    mXListView3.setPullLoadEnable(true);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts the current tab from page 1; its list is emptied and its adapter
        // notified before the request, so the response replaces the rows instead of adding to
        // them.
        switch (mNewsType) {
            case TYPE_INTERNATION:
                mPageNo1 = 1;
                mSourceList1.clear();
                adapter1.notifyDataSetChanged();
                requestData();
                break;
            case TYPE_INLAND:
                mPageNo2 = 1;
                mSourceList2.clear();
                adapter2.notifyDataSetChanged();
                requestData();
                break;
            case TYPE_LOCAL:
                mPageNo3 = 1;
                mSourceList3.clear();
                adapter3.notifyDataSetChanged();
                requestData();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // No bookkeeping is needed here, because after the last successful response the tab's page
        // counter already points at the next page.
        requestData();
    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // Ends the pull indicators and stamps the current tab's list with the local time as
        // year-month-day hour:minute; called only after a successful response.
        stopLoading();
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        String str = sdf.format(now);
        switch (mNewsType) {
            case TYPE_INTERNATION:
                mXListView1.setRefreshTime(str);
                break;
            case TYPE_INLAND:
                mXListView2.setRefreshTime(str);
                break;
            case TYPE_LOCAL:
                mXListView3.setRefreshTime(str);
                break;
        }
    }

    private void stopLoading() {
        // Both the refresh and load-more indicators stop, since either gesture may have started
        // the request; used on the failure paths and by onLoad.
        switch (mNewsType) {
            case TYPE_INTERNATION:
                mXListView1.stopRefresh();
                mXListView1.stopLoadMore();
                break;
            case TYPE_INLAND:
                mXListView2.stopRefresh();
                mXListView2.stopLoadMore();
                break;
            case TYPE_LOCAL:
                mXListView3.stopRefresh();
                mXListView3.stopLoadMore();
                break;
        }
    }

    @Override
    public BaseBean getBeanProperty(String json) {
        // Turns the response JSON into a ConsultListBean, and null input gives null. mHandler
        // casts msg.obj to this type and handles a null bean by stopping the indicators and
        // showing a dialog.
        return (json == null) ? null : ConsultListBean.parseConsultListBean(json);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pager positions 0 to 2 map to types 1 to 3 by adding one. Each case makes the page
            // the current type before requesting, since requestData reads mNewsType.
            switch (position + 1) {
                case TYPE_INTERNATION:
                    mNewsType = TYPE_INTERNATION;
                    resetTypeBtns();
                    // A tab requests data only while its list is empty and no request for it is
                    // pending; revisiting a tab that already has entries keeps them without a new
                    // request.
                    if (mSourceList1.size() < 1 && !mLoading[TYPE_INTERNATION]) {
                        requestData();
                    }
                    break;
                case TYPE_INLAND:
                    mNewsType = TYPE_INLAND;
                    resetTypeBtns();
                    if (mSourceList2.size() < 1 && !mLoading[TYPE_INLAND]) {
                        requestData();
                    }
                    break;
                case TYPE_LOCAL:
                    mNewsType = TYPE_LOCAL;
                    resetTypeBtns();
                    if (mSourceList3.size() < 1 && !mLoading[TYPE_LOCAL]) {
                        requestData();
                    }
                    break;
            }
        }
    }

    /**
     * 自定义ViewPaGer适配器
     */
    private class MyPageAdapter extends PagerAdapter {

        /**
         * The same three list views are used for the whole life of the fragment's view; this
         * adapter only adds them to the container and removes them again.
         */
        private List<View> mXListViews;

        public MyPageAdapter(List<View> mXListViews) {
            this.mXListViews = mXListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view but keeps it in mXListViews, so instantiateItem can add the same
            // instance again later.
            container.removeView(mXListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts the page at child index 0 and returns the view itself as the page key, which
            // isViewFromObject then matches by identity.
            container.addView(mXListViews.get(position), 0);
            return mXListViews.get(position);
        }

        @Override
        public int getCount() {
            return mXListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on every message, including image replies, whichever tab they belong to.
            mProgress.dismiss();
            switch (msg.what) {
                case 101:
                case 102:
                case 103:
                    // The response is handled for the tab that sent the request.
                    int currentType = mNewsType;
                    mNewsType = msg.what - 100;
                    // Clearing the flag for the responding type lets onPageSelected request again
                    // if that list is still empty.
                    mLoading[mNewsType] = false;
                    ConsultListBean bean = (ConsultListBean) msg.obj;
                    if (bean != null) {
                        // Only code 1 fills the list; any other code shows the bean's msg. Both
                        // code and page_count go through Integer.valueOf, which throws
                        // NumberFormatException on non-numeric text.
                        if (Integer.valueOf(bean.code) == 1) {
                            int count = Integer.valueOf(bean.getPage_count());
                            // 图片链接
                            List<String> imageList = new ArrayList<String>();
                            ConsultListBean.ConsultItemBean itemBean;
                            Map<String, Object> map;
                            // The response is filed under the tab that sent the request, both
                            // for the page counter and for the list the items are appended to.
                            setLoadProperty(count);
                            // Each item becomes one map row in the requesting tab's list, and its
                            // picture link is collected for the image thread.
                            for (int i = 0; i < bean.getList().size(); i++) {
                                itemBean = (ConsultListBean.ConsultItemBean) bean.getList().get(i);
                                map = new HashMap<String, Object>();
                                map.put("id", itemBean.getId());
                                map.put("title", itemBean.getTopic());
                                map.put("catid", itemBean.getCate_id());
                                map.put("logo", itemBean.getDefaultpic());
                                map.put("content", itemBean.getContents());
                                map.put("addtime", itemBean.getDateline());
                                map.put("from", itemBean.getIs_from());
                                map.put("views", itemBean.getViews());

                                imageList.add(itemBean.getDefaultpic());

                                // 添加分页数据
                                switch (mNewsType) {
                                    case TYPE_INTERNATION:
                                        mSourceList1.add(map);
                                        break;
                                    case TYPE_INLAND:
                                        mSourceList2.add(map);
                                        break;
                                    case TYPE_LOCAL:
                                        mSourceList3.add(map);
                                        break;
                                }
                            }
                            // 更新分页数据
                            switch (mNewsType) {
                                // The adapter is notified once, after all the items have been
                                // appended.
                                case TYPE_INTERNATION:
                                    adapter1.notifyDataSetChanged();
                                    break;
                                case TYPE_INLAND:
                                    adapter2.notifyDataSetChanged();
                                    break;
                                case TYPE_LOCAL:
                                    adapter3.notifyDataSetChanged();
                                    break;
                            }

                            // Runs while mNewsType still names the requesting tab, so that tab's
                            // indicators stop and its refresh time is set.
                            onLoad();

                            // 请求图片数据
                            requestImagesData(imageList);
                        } else {
                            // On a non-success code the indicators stop, but the page counter and
                            // list are left as they were, so the next pull asks for the same page.
                            stopLoading();
                            CustomView.showDialog(bean.msg, getActivity());
                        }
                    } else {
                        // With no bean, the same happens, but with a fixed message in the dialog.
                        stopLoading();
                        CustomView.showDialog("\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\uff01",
                                getActivity());
                    }
                    // Restores the tab the user is on. For example, if the inland tab is shown
                    // when a reply with what 101 arrives, the steps above work on type 1 and
                    // mNewsType goes back to 2 here.
                    mNewsType = currentType;
                    break;
                case 802:
                    // Redraws only the adapter of the tab selected now, after ImageThread reports.
                    switch (mNewsType) {
                        case TYPE_INTERNATION:
                            adapter1.notifyDataSetChanged();
                            break;
                        case TYPE_INLAND:
                            adapter2.notifyDataSetChanged();
                            break;
                        case TYPE_LOCAL:
                            adapter3.notifyDataSetChanged();
                            break;
                    }
                    break;
            }
        }
    };

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The buttons only move the pager; the resulting onPageSelected updates mNewsType and
            // the button styles and loads data.
            switch (v.getId()) {
                case R.id.consultNewsInternationIB:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.consultNewsInlandIB:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.consultNewsLocalIB:
                    mViewPager.setCurrentItem(2);
                    break;
            }
        }
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ConsultDetailActivity.class);
            Map<String, Object> map = null;
            // The row is looked up in the current tab's list with the clicked position moved down
            // by one, so position 1 reads entry 0.
            switch (mNewsType) {
                case TYPE_INTERNATION:
                    map = mSourceList1.get(position - 1);
                    break;
                case TYPE_INLAND:
                    map = mSourceList2.get(position - 1);
                    break;
                case TYPE_LOCAL:
                    map = mSourceList3.get(position - 1);
                    break;
            }
            // Only the entry's id reaches ConsultDetailActivity, passed as a string extra.
            intent.putExtra("id", map.get("id").toString());
            startActivity(intent);
        }
    }

    /**
     * The left and right nav buttons cast Constans.slidingContext to SlidingActivity and open its
     * left or right menu; tapping the title does nothing.
     */
    @Override
    public void handleLeftNavBtn() {
        ((SlidingActivity) Constans.slidingContext).showLeft();
    }

    @Override
    public void handleRightNavBtn() {
        ((SlidingActivity) Constans.slidingContext).showRight();
    }

    @Override
    public void handleNavTitle() {
    }

}
