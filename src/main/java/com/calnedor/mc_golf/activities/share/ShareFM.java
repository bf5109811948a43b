/*
 * Shows a paged feed of share posts, plus three tab buttons that open the posting, assembly and
 * course screens. requestData sends the member id and page number on a BaseThread, which calls
 * back getBeanProperty to parse the response and then posts the bean to mHandler. The handler
 * appends the items to mSourceList, which ShareAdapter displays, and uses the page count to decide
 * whether the list may load more. Pull-to-refresh, refreshData and a return from posting or voting
 * all clear the list and restart at page 1; load-more advances requestPage instead. The static
 * msgWhat set in requestData selects the parser in getBeanProperty, so it must be assigned before
 * the thread starts.
 */
package com.calnedor.mc_golf.activities.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.assemble.AssemblesActivity;
import com.calnedor.mc_golf.activities.course.CoursesActivity;
import com.calnedor.mc_golf.sliding.SlidingActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.events.EventTurnToAddShareNext;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShareFM extends Fragment implements NavigationLayout.NavButtonClickListener,
        ExpandableListView.OnGroupClickListener, BaseThread.ThreadBeanListener, View.OnClickListener {
    private View view;
    private NavigationLayout mNavLayout;
    private Context context;
    private XListView xListView;
    private RelativeLayout share_tab_1;
    private ImageView share_tab_img1;
    private RelativeLayout share_tab_2;
    private ImageView share_tab_img2;
    private RelativeLayout share_tab_3;
    private ImageView share_tab_img3;
    /**
     * Backing list shared with the adapter. It is created only when null, so items survive a view
     * rebuild, and each change to it here is followed by notifyDataSetChanged.
     */
    private List<ShareBbsListBean.ShareBbsItemBean> mSourceList;

    private ShareAdapter adapter;
    private BaseThread baseThread;
    private MyProgressDialog mProgress;
    /**
     * Static request fields: requestData assigns them before starting the thread, and
     * getBeanProperty reads msgWhat to choose the parser.
     */
    private static String url;
    private static int msgWhat;
    private static int index;
    /**
     * Next page to fetch, starting at 1. onLoadMore increments it, and a failed response steps it
     * back.
     */
    private int requestPage = 1;
    /**
     * Gate checked by requestData. Each caller in this file sets it to 0 first, so a request goes
     * out from every one of these paths.
     */
    private int requestCount = 0;

    /**
     * Remembers whether load-more was last enabled, so a recreated view restores the footer state
     * from the previous response.
     */
    private boolean footenable = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so onEventMainThread receives events only while
        // the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // context must be assigned before requestData because the member id is read from it.
        // onCreateView has already run by now, so mProgress and the adapter exist.
        requestData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_share, null);

        mNavLayout = (NavigationLayout) view.findViewById(R.id.shareNavLayout);
        // 设置标题
        mNavLayout.setNavTitle("球友圈");
        // 设置左右按钮文字及其状态
        mNavLayout.hideNavBtn(false, false);
        // 设置左右按钮图标及其状态
        mNavLayout.setLeftNavBtn(R.drawable.nav_menu);
        mNavLayout.setRightNavBtn(R.drawable.nav_user);
        // 设置导航栏点击监听器
        mNavLayout.setNavButtonClickListener(this);

        //信息、活动、球场
        share_tab_1 = (RelativeLayout) view.findViewById(R.id.share_tab_1);
        share_tab_1.setOnClickListener(this);
        share_tab_img1 = (ImageView)view.findViewById(R.id.share_tab_img1);
        share_tab_img1.setOnClickListener(this);
        share_tab_2 = (RelativeLayout) view.findViewById(R.id.share_tab_2);
        share_tab_2.setOnClickListener(this);
        share_tab_img2 = (ImageView)view.findViewById(R.id.share_tab_img2);
        share_tab_img2.setOnClickListener(this);
        share_tab_3 = (RelativeLayout) view.findViewById(R.id.share_tab_3);
        share_tab_3.setOnClickListener(this);
        share_tab_img3 = (ImageView)view.findViewById(R.id.share_tab_img3);
        share_tab_img3.setOnClickListener(this);

        if (mSourceList == null)
            mSourceList = new ArrayList<ShareBbsListBean.ShareBbsItemBean>();
        mProgress = new MyProgressDialog(getActivity());

        xListView = (XListView) view.findViewById(R.id.shareList);
        adapter = new ShareAdapter(this, mSourceList);
        xListView.setAdapter(adapter);

        // Refresh drops all items and restarts at page 1. Load more keeps the existing items and
        // asks for the next page, whose results the handler appends.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mSourceList.clear();
                adapter.notifyDataSetChanged();
                requestCount = 0;
                requestPage = 1;
                requestData();

            }

            @Override
            public void onLoadMore() {
                requestCount = 0;
                ++requestPage;
                requestData();

            }
        });

        //判读是否开始为false = not 加载
        if (!footenable){
            // footenable is false on first creation, so load-more stays hidden until a response
            // shows that more pages exist.
            xListView.setPullLoadEnable(false);
        }else{
            xListView.setPullLoadEnable(true);
        }

        return view;
    }

    /**
     * EventBus delivers this on the main thread. Reusing tab 1's click path starts the post screen
     * with request code 1000, exactly as a tap would.
     */
    public void onEventMainThread(EventTurnToAddShareNext event) {
        share_tab_1.performClick();
    }

    /**
     *  获取数据
     */
    private void requestData() {
        if (requestCount == 0) {

            url = "m=bbs&a=lists";
            msgWhat = Constans.shareBbsListMsgWhat;
            //接收参数
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            // The server receives the member id as "mid" and the 1-based page number as "p".
            pairs.add(new BasicNameValuePair("mid", Constans.getUId(context)));
            pairs.add(new BasicNameValuePair("p", String.valueOf(requestPage)));

            baseThread = new BaseThread(mHandler, mProgress, url,
                    "get", pairs, msgWhat, true);
            baseThread.setThreadBeanListener(this);
            baseThread.start();

        }

    }

    /**
     * 异步请求图片
     * @param imagesUrl
     */
    private void requestImagesData(List<String> imagesUrl) {

        // Image results come back to mHandler under shareBbsImageWhat, where the handler only
        // redraws the list.
        ImageThread imageThread = new ImageThread(imagesUrl, mHandler,
                Constans.shareBbsImageWhat);
        imageThread.start();

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Closes the dialog on any message, including image replies.
            mProgress.dismiss();

            switch (msg.what) {
                case Constans.shareBbsListMsgWhat:
                    ShareBbsListBean bean = (ShareBbsListBean)msg.obj;
                    if (bean!=null){
                        // A code of 1 means success; any other code shows the server's msg text
                        // instead.
                        if (Integer.valueOf(bean.code) == 1){

                            Integer.valueOf(bean.getPage_count());
                            List<ShareBbsListBean.ShareBbsItemBean> mList = bean.getList();
                            List<String> urlList = new ArrayList<String>();
                            for (int i = 0; i < mList.size(); i++) {
                                ShareBbsListBean.ShareBbsItemBean itemBean = mList.get(i);
                                List<ShareBbsListBean.ShareBbsItemBean.ShareBbsPicItemBean> picItemBeans = itemBean.getPic_list();
                                for (int j=0;j<picItemBeans.size();j++){
                                    urlList.add(picItemBeans.get(j).getUrl());
                                }
                                // Appending rather than replacing is what lets load-more
                                // accumulate pages; the refresh paths clear the list beforehand.
                                mSourceList.add(itemBean);
                            }

                            adapter.notifyDataSetChanged();
                            // Both stop calls run whichever gesture triggered the request, so
                            // either indicator ends.
                            xListView.stopLoadMore();
                            xListView.stopRefresh();

                            Date d = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                            String dateString = sdf.format(d);
                            xListView.setRefreshTime(dateString);
                            // For example, with page_count "3", pages 1 and 2 keep load-more on
                            // and page 3 turns it off. page_count must be a numeric string, or
                            // parseInt throws.
                            if ((requestPage) == Integer.parseInt(bean.getPage_count())) {

                                xListView.setPullLoadEnable(false);
                                footenable = false;
                            } else {

                                xListView.setPullLoadEnable(true);
                                footenable = true;
                            }

                        }else {
                            xListView.stopLoadMore();
                            xListView.stopRefresh();
                            // Undoes onLoadMore's increment so the next pull retries the same
                            // page. A failed request for page 3 leaves requestPage at 2, and page
                            // 1 is never stepped below.
                            if (requestPage > 1) --requestPage;
                            // The dialog is shown only while the fragment is attached to an
                            // activity, since a response can arrive after detach.
                            if (getActivity() != null)
                                CustomView.showDialog(bean.msg, getActivity());
                        }
                    }else {
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        if (requestPage > 1) --requestPage;
                        if (getActivity() != null)
                            CustomView.showDialog("您的网络不给力！",getActivity());
                    }
                    break;
                // 获取图片返回的数据
                case Constans.shareBbsImageWhat:
                    adapter.notifyDataSetChanged();
                    break;
            }

        }

    };

    @Override
    public void handleNavTitle() {

    }

    /**
     * Both nav buttons cast Constans.slidingContext to SlidingActivity, so that context must be a
     * SlidingActivity or the cast throws.
     */
    @Override
    public void handleLeftNavBtn() {

        ((SlidingActivity)Constans.slidingContext).showLeft();

    }

    @Override
    public void handleRightNavBtn() {
        ((SlidingActivity)Constans.slidingContext).showRight();

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {

        return false;
    }

    /**
     * Picks the parser from the static msgWhat set by requestData. A null response yields null,
     * and a null bean reaching the handler is reported as a network error.
     */
    @Override
    public BaseBean getBeanProperty(String responseString) {
        if (responseString == null) {
            return null;
        }
        BaseBean bean = null;
        switch (msgWhat) {

            case Constans.shareBbsListMsgWhat:

                bean = ShareBbsListBean.parseShareBbsListBean(responseString);
                break;

            default:
                bean = BaseBean.parseBaseBean(responseString);
                break;


        }
        return bean;
    }

    @Override
    public void onClick(View v) {
        // Each tab responds to both its container and its image. Tab 1 uses startActivityForResult
        // with 1000 so onActivityResult can reload after posting; tabs 2 and 3 expect no result.
        switch (v.getId()){
            case R.id.share_tab_1:
            case R.id.share_tab_img1:
                //界面跳转
                Intent intent = new Intent();
                intent.setClass(getActivity(), ShareMessageActivity.class);
                startActivityForResult(intent,1000);
                break;
            case R.id.share_tab_2:
            case R.id.share_tab_img2:
                startActivity(new Intent(getActivity(),AssemblesActivity.class));
                break;
            case R.id.share_tab_3:
            case R.id.share_tab_img3:
                startActivity(new Intent(getActivity(),CoursesActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Result 999 means a publish succeeded and 1000 a vote; both
        // reload from page 1 in the same way as refreshData.
        if (resultCode == 999){
            Toast.makeText(context,"发布成功！",Toast.LENGTH_SHORT).show();
            //刷新数据
            mSourceList.clear();
            adapter.notifyDataSetChanged();
            requestCount = 0;
            requestPage = 1;
            requestData();

        }else if (resultCode == 1000){//投票成功
            Toast.makeText(context,"投票成功！",Toast.LENGTH_SHORT).show();
            //刷新数据
            mSourceList.clear();
            adapter.notifyDataSetChanged();
            requestCount = 0;
            requestPage = 1;
            requestData();
        }
    }

    /**
     * Public reload that repeats the pull-to-refresh steps: clear, redraw, then fetch page 1.
     */
    public void refreshData(){
        //刷新数据
        mSourceList.clear();
        adapter.notifyDataSetChanged();
        requestCount = 0;
        requestPage = 1;
        requestData();
    }

    /**
     * Copies the post's vote fields into extras for ShareVoteDetailActivity and starts it with
     * request code 1000, so a vote-success result reloads the feed through onActivityResult.
     */
    public void showVoteDetail(ShareBbsListBean.ShareBbsItemBean bean){
        Intent intent = new Intent();
        intent.putExtra("vote_id",bean.getVote().getId());
        intent.putExtra("faces",bean.getFaces());
        intent.putExtra("member_name",bean.getMember_name());
        intent.putExtra("dateline",bean.getVote().getDateline());
        intent.putExtra("topic",bean.getVote().getTopic());
        intent.putExtra("intro",bean.getVote().getIntro());
        intent.putExtra("types",bean.getVote().getTypes());
        intent.putExtra("top_vote",bean.getVote().getTop_vote());
        intent.putExtra("end_time",bean.getVote().getEnd_time());
        intent.putExtra("total",bean.getVote().getTotal());
        intent.putExtra("item_sum",bean.getVote().getItem_sum());

        // The cast checks only that the list is an ArrayList; its items must be Parcelable for the
        // extras to be written.
        intent.putParcelableArrayListExtra("item_list",(ArrayList<? extends Parcelable>) bean.getVote().getItem());

        intent.setClass(getActivity(), ShareVoteDetailActivity.class);
        startActivityForResult(intent,1000);
    }

}
