/*
 * Shows incoming friend requests and lets the user accept or refuse them. requestData empties the
 * list and starts a BaseThread GET for "m=friend&a=sign_list" under id 615. The reply reaches
 * mHandler, which fills sourceList and the avatar URL list, refreshes the adapter, and starts an
 * ImageThread that posts 803 to trigger another refresh. dealAction, called from the row buttons,
 * sends "m=friend&a=doit" under id 616, and a successful reply reloads the list. Both back paths
 * set result code 999 before finishing.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendNewListBean;
import com.calnedor.mc_golf.bean.FriendNewListBean.FriendNewItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FriendNewListActivity extends BaseActivity implements
        NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    /**
     * Passed to every BaseThread and dismissed at the start of every handler message, whatever its
     * id.
     */
    private MyProgressDialog mProgress;
    private BaseThread baseThread;
    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and can touch the views; msg.what selects how msg.obj is read.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (mProgress != null) {
                mProgress.dismiss();
            }

            switch (msg.what) {

                case 615:// 615 好友申请列表

                    FriendNewListBean bean = (FriendNewListBean) msg.obj;

                    if (bean != null) {

                        // code 1 means success; a code that is not a number makes Integer.valueOf
                        // throw.
                        if (Integer.valueOf(bean.code) == 1) {

                            // Only the URL list is cleared here, because requestData already
                            // emptied sourceList before sending, so the items are appended to an
                            // empty list.
                            mImageList.clear();
                            for (int i = 0; i < bean.getList().size(); i++) {

                                FriendNewItemBean itemBean = (FriendNewItemBean) bean.getList().get(
                                        i);
                                mImageList.add(itemBean.getFace());
                                sourceList.add(itemBean);
                            }

                            adapter.notifyDataSetChanged();
                            requestImagesData();

                        } else {

                            // On a failure code the list stays empty, as requestData left it.
                            adapter.notifyDataSetChanged();
                        }

                    } else {

                        CustomView.showDialog("您的网络不给力！", context);
                    }

                    break;
                case 616:// 616 确认接受与否

                    BaseBean bean2 = (BaseBean) msg.obj;

                    if (bean2 != null) {

                        if (Integer.valueOf(bean2.code) == 1) {

                            Toast.makeText(context, bean2.msg,
                                    Toast.LENGTH_LONG).show();
                            // After an accept or refuse succeeds, the whole list is fetched again,
                            // so the row shows its new status from the server.
                            requestData();

                        } else {

                            CustomView.showDialog(bean2.msg, context);
                        }

                    } else {

                        CustomView.showDialog("您的网络不给力！", context);
                    }

                    break;
                // Posted by ImageThread; rebinding the rows calls ImageLoader again for each
                // avatar.
                case 803:

                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };
    private List<FriendNewItemBean> sourceList;
    private FriendNewListAdapter adapter;
    private Context context;
    private ListView listView;
    private List<String> mImageList;
    /**
     * Static, so every instance shares it. getBeanProperty parses by whatever request set it last,
     * while each thread's own listener captures its id at send time.
     */
    private static int msgWhat;
    private static String url;
    private EditText mSearchET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_new);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    // 第二步，为导航条增加监听器
    private void prepareView() {

        // 第一步，初始化导航控件
        mNavLayout = (NavigationLayout) findViewById(R.id.friendNewNavLayout);
        mNavLayout.setNavTitle("新的朋友");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);

        mNavLayout.setNavButtonClickListener(this);

        // The adapter is given this same list object, so later clear and add calls show up after
        // notifyDataSetChanged.
        sourceList = new ArrayList<FriendNewListBean.FriendNewItemBean>();
        mImageList = new ArrayList<String>();
        listView = (ListView) findViewById(R.id.friendNewListView);

        adapter = new FriendNewListAdapter(context, sourceList, this);

        listView.setAdapter(adapter);

        requestData();

    }

    private void requestData() {

        // Emptied and redrawn before the request, so stale rows vanish while the reply is pending.
        sourceList.clear();
        adapter.notifyDataSetChanged();

        url = "m=friend&a=sign_list";
        msgWhat = 615;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();

        pairsList.add(new BasicNameValuePair("mid", Constans
                .getUId(context)));

        baseThread = new BaseThread(mHandler, mProgress, url, "get",
                pairsList, msgWhat, true);

        // Binds parsing to 615 for this thread, so a later dealAction changing msgWhat cannot
        // change how this reply is parsed.
        baseThread.setThreadBeanListener(beanListener(615));

        baseThread.start();
    }

    private void requestImagesData() {
        // The thread gets the list of avatar URLs and reports back with 803 through the same
        // handler.
        ImageThread thread = new ImageThread(mImageList, mHandler, 803);
        thread.start();
    }

    @Override
    public void handleLeftNavBtn() {

        Intent data = new Intent();
        // Returns result code 999 with an empty intent, the same as the back key below.
        setResult(999, data);

        finish();
    }


    @Override
    public void handleNavTitle() {
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 only acts on the first press, so holding back does not run finish
        // again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            Intent data = new Intent();
            setResult(999, data);

            FriendNewListActivity.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public BaseBean getBeanProperty(String json) {
        // Uses the static msgWhat, so the parse follows the most recent request, not the thread
        // that called it.
        return parseBean(msgWhat, json);
    }

    /**
     * 615 yields a FriendNewListBean with the request list; any other id, 616 included, yields a
     * plain BaseBean with only code and msg.
     */
    private BaseBean parseBean(int what, String json) {

        BaseBean mBaseBean;

        switch (what) {
            case 615:

                mBaseBean = (FriendNewListBean.parseFriendNewListBean(json));

                break;
            default:

                mBaseBean = (BaseBean.parseBaseBean(json));

                break;
        }

        return mBaseBean;
    }

    /**
     * Captures what in a new listener, so each thread keeps its own parse choice.
     */
    private BaseThread.ThreadBeanListener beanListener(final int what) {
        return new BaseThread.ThreadBeanListener() {
            @Override
            public BaseBean getBeanProperty(String json) {
                return parseBean(what, json);
            }
        };
    }

    @Override
    public void handleRightNavBtn() {
    }

    /**
     * sid is the request's id from the row, and status is "1" for accept or "2" for refuse, as the
     * adapter passes them.
     */
    public void dealAction(String sid, String status) {

        url = "m=friend&a=doit";
        msgWhat = 616;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();

        pairsList.add(new BasicNameValuePair("mid", Constans
                .getUId(context)));
        pairsList.add(new BasicNameValuePair("sid", sid));
        pairsList.add(new BasicNameValuePair("status", status));

        baseThread = new BaseThread(mHandler, mProgress, url, "get",
                pairsList, msgWhat, true);

        baseThread.setThreadBeanListener(beanListener(616));

        baseThread.start();
    }

}
