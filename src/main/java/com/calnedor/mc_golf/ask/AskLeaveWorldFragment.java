/*
 * Shows the leave-word messages of one appointment in a paged pull-to-refresh list, and lets the
 * user post a message, reply to one in a popup, and delete messages or replies. Every request runs
 * on a BaseThread. The thread parses its response with a listener bound to a numeric request code
 * and posts the bean to mHandler under that code. The handler then updates the list or requests
 * page 1 again. The static url and msgWhat hold the last request's path and code, and cpage holds
 * the page last asked for. Avatar images load on an ImageThread, whose 806 message only redraws
 * the list.
 */
package com.calnedor.mc_golf.ask;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskLeaveWordListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.share.PopupShareComment;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements ThreadBeanListener to parse responses by the current msgWhat, and
 * PopupShareCommentInterface to receive the reply popup's cancel and submit clicks.
 */
public class AskLeaveWorldFragment extends Fragment implements BaseThread.ThreadBeanListener, PopupShareComment.PopupShareCommentInterface {
    private Context context;
    private XListView xListView;
    private EditText cet_contents;
    private Button btn_submit;
    private PopupShareComment popupView;
    private PopupWindow popWinPw;
    /**
     * Page number sent as p. It starts at 1, goes up by one on load-more, and goes back to 1 on
     * every refresh or successful change.
     */
    private int cpage = 1;
    private MyProgressDialog mProgress;
    private List<AskLeaveWordListBean.AskLeaveWordItem> mSourceList;
    private AskLeaveWordAdapter adapter;

    private BaseThread baseThread;
    /**
     * Static, so all instances of this fragment share it; requestData, the reply submit and both
     * delete methods overwrite it before starting their thread.
     */
    private static String url;
    /**
     * Static code of the request started most recently. getBeanProperty parses by it, whereas each
     * thread's own listener from beanListener keeps the code it was created with.
     */
    private static int msgWhat;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mProgress = new MyProgressDialog(getActivity());

        // The host is cast to AskDetailActivity, so this fragment only works inside that activity.
        // The appointment id is read once here and sent with the list and post requests.
        id = ((AskDetailActivity)getActivity()).getAskId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_world_list, container, false);
        prepareView(view);

        // The list and adapter outlive view recreation, so they are created only once. The list is
        // emptied so the first page request does not append to old rows.
        if (mSourceList == null) {
            mSourceList = new ArrayList<AskLeaveWordListBean.AskLeaveWordItem>();
        }
        mSourceList.clear();
        if (adapter == null) {
            adapter = new AskLeaveWordAdapter(mSourceList, this);
        }
        xListView.setAdapter(adapter);

        requestData();

        return view;
    }

    private void prepareView(View view) {
        xListView = (XListView) view.findViewById(R.id.askLeaveWordListView);
        // Load-more stays off until a page response shows that more pages remain.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh drops all rows and restarts at page 1; load-more asks for the next page,
                // which the handler appends.
                mSourceList.clear();
                cpage = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                cpage++;
                requestData();
            }
        });

        cet_contents = (EditText) view.findViewById(R.id.footerWriteEdit);
        btn_submit = (Button) view.findViewById(R.id.footerWriteCompIB);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
    }

    private void submitData() {
        // Empty input is rejected with a dialog before any request is sent.
        if (cet_contents.getText() == null || cet_contents.getText().toString().equals("")) {
            CustomView.showDialog("留言不能为空！", context);
            return;
        }
        // A local url is used here, so the static url keeps its last value; the same path as the
        // list request is posted rather than fetched, under code 310.
        String url = "m=appointment&a=message";
        msgWhat = 310;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("appointment_id", id));
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("contents", cet_contents.getText().toString()));
        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();
    }

    /**
     * Fetches page cpage of the appointment's messages with GET under code 327; the handler
     * appends the result to mSourceList.
     */
    private void requestData() {
        url = "m=appointment&a=message";
        msgWhat = 327;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("appointment_id", id));
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("p", cpage + ""));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();
    }

    /**
     * Runs on the thread that created the fragment and dispatches on the request code that each
     * BaseThread or ImageThread sends. msg.obj is the bean the matching parseBean call returned,
     * and a null bean is reported as a network failure.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every code, including the 806 image refresh.
            mProgress.dismiss();
            int what = msg.what;
            switch (what) {
                // Post-message result: on code 1 the input is cleared and the list reloads from
                // page 1, so the new message appears.
                case 310:
                    BaseBean submitBean = (BaseBean) msg.obj;
                    if (submitBean != null) {
                        if (Integer.valueOf(submitBean.code) == 1) {
                            Toast.makeText(context, submitBean.msg, Toast.LENGTH_SHORT).show();
                            cet_contents.setText("");
                            mSourceList.clear();
                            cpage = 1;
                            requestData();
                        } else {
                            CustomView.showDialog(submitBean.msg, getActivity());
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", getActivity());
                    }
                    break;
                // Delete results for a message (329) and a reply (330) are handled the same way:
                // on success the list reloads from page 1.
                case 329:
                case 330:
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if (baseBean != null) {
                        if (Integer.valueOf(baseBean.code) == 1) {
                            CustomView.showDialog(baseBean.msg, getActivity());
                            mSourceList.clear();
                            cpage = 1;
                            requestData();
                        } else {
                            CustomView.showDialog(baseBean.msg, getActivity());
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", getActivity());
                    }
                    break;
                // Reply result: success closes the popup opened by showCommentDailog before
                // reloading.
                case 328:
                    BaseBean baseBean2 = (BaseBean) msg.obj;
                    if (baseBean2 != null) {
                        if (Integer.valueOf(baseBean2.code) == 1) {
                            popWinPw.dismiss();
                            CustomView.showDialog(baseBean2.msg, getActivity());
                            mSourceList.clear();
                            cpage = 1;
                            requestData();
                        } else {
                            CustomView.showDialog(baseBean2.msg, getActivity());
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", getActivity());
                    }
                    break;
                // Page result: rows are only appended, so every path that resets cpage to 1 clears
                // mSourceList first.
                case 327:
                    AskLeaveWordListBean data = (AskLeaveWordListBean) msg.obj;
                    if (data != null) {
                        List<AskLeaveWordListBean.AskLeaveWordItem> list = data.getLeaveWordList();
                        List<String> imageList = new ArrayList<String>();
                        for (int i =0;i<list.size();i++) {
                            AskLeaveWordListBean.AskLeaveWordItem itemBean = list.get(i);
                            mSourceList.add(itemBean);
                            imageList.add(itemBean.getFace());
                        }
                        adapter.notifyDataSetChanged();
                        // 加载图片
                        requestImagesData(imageList);
                        // 上拉刷新/上拉加载完成后初始化
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        // 获取系统时间，设置刷新时间
                        Date now = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                        String str = sdf.format(now);
                        xListView.setRefreshTime(str);
                        // 是否显示上拉加载控件
                        if (data.getPage_count() == 0 || cpage == data.getPage_count()) {
                            xListView.setPullLoadEnable(false);
                        } else {
                            xListView.setPullLoadEnable(true);
                        }
                    } else {
                        xListView.stopLoadMore();
                        xListView.stopRefresh();
                        // A failed load-more undoes its cpage increment, so the next pull asks for
                        // the same page again; page 1 is never decremented.
                        if (cpage > 1) {
                            cpage--;
                        }
                    }
                    break;
                // Sent by the ImageThread after loading avatars; notifying the adapter makes the
                // visible rows bind again.
                case 806:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * The ImageThread reports back through mHandler with code 806.
     */
    private void requestImagesData(List<String> imageList) {
        ImageThread thread = new ImageThread(imageList, mHandler, 806);
        thread.start();
    }

    @Override
    public BaseBean getBeanProperty(String data) {
        return parseBean(msgWhat, data);
    }

    /**
     * Only the list code 327 has its own bean type; every other code parses as a plain BaseBean
     * carrying code and msg. Null data yields null, which the handler reports as a network
     * failure.
     */
    private BaseBean parseBean(int what, String data) {
        BaseBean bean;
        if (data == null) {
            bean = null;
        } else {
            switch (what) {
                case 327:
                    bean = AskLeaveWordListBean.parseAskLeaveWordListBean(data);
                    break;
                default:
                    bean = BaseBean.parseBaseBean(data);
                    break;
            }
        }
        return bean;
    }

    /**
     * The closure captures what, so each thread parses with its own request's code even after
     * msgWhat changes.
     */
    private BaseThread.ThreadBeanListener beanListener(final int what) {
        return new BaseThread.ThreadBeanListener() {
            @Override
            public BaseBean getBeanProperty(String data) {
                return parseBean(what, data);
            }
        };
    }

    /**
     * Builds a fresh popup for the given message id on each call and centres it over the host
     * activity's mNavLayout. The popup takes focus and the window resizes for the soft keyboard.
     */
    public void showCommentDailog(String id) {
        popupView = new PopupShareComment(context, null, id);
        popupView.setPopupShareCommentInterface(this);
        popWinPw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popWinPw.setFocusable(true);
        popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWinPw.showAtLocation(((AskDetailActivity)getActivity()).mNavLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onPopupShareCommentCancelBtnClick() {
        popWinPw.dismiss();
    }

    @Override
    public void onPopupShareCommentSubmitBtnClick(String msgid, String contents) {
        // An empty reply only shows a toast and leaves the popup open.
        if (contents.length() == 0) {
            Toast.makeText(context, "内容不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            // Posts the reply under code 328; the popup stays open until the handler sees success.
            url = "m=appointment&a=msg_reply";
            msgWhat = 328;

            List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
            pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
            pairsList.add(new BasicNameValuePair("msg_id", msgid));
            pairsList.add(new BasicNameValuePair("contents", contents));
            baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat, true);
            baseThread.setThreadBeanListener(beanListener(msgWhat));
            baseThread.start();
        }
    }

    /**
     * Deletes a message by id with GET under code 329.
     */
    public void delAction(String msgid) {
        url = "m=appointment&a=del_msg";
        msgWhat = 329;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("id", msgid));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();
    }

    /**
     * Works like delAction but deletes a reply, under code 330.
     */
    public void delActionPL(String msgid) {
        url = "m=appointment&a=del_msg_reply";
        msgWhat = 330;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("id", msgid));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();
    }
}
