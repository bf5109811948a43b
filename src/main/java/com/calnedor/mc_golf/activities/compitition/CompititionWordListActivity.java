/*
 * Lists the messages posted on one match, page by page, and deletes the ones the user ticks.
 * requestData fetches page cpage of the match named by the "match_id" extra. mHandler appends each
 * page's items to mSourceList, which CompititionWordListAdapter shows, and turns pull-to-load on
 * or off from the page count. The adapter's checkboxes write the chosen message ids into the
 * public m_str; the right nav button sends it through delData, and a successful delete clears
 * m_str and reloads from page 1. Each request gets its own listener from beanListener, which
 * remembers which kind of reply to parse.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompitionWordListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.thread.UploadThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionWordListActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,
        BaseThread.ThreadBeanListener, UploadThread.ImageThreadBeanListener {
    private Context context;
    private XListView xlistview;

    private CompititionWordListAdapter adapter;
    private List<CompitionWordListBean.CompitionWordListItemBean> mSourceList;
    private MyProgressDialog mProgress;
    private static String url;
    /**
     * Static; each reply is parsed by the value its own request was started with.
     */
    private static int msgWhat = 0;
    private String match_id; //详细赛事ID
    /**
     * A 1-based page number, sent as "p"; onRefresh resets it to 1 and onLoadMore advances it.
     */
    private int cpage = 1;

    private BaseThread baseThread;

    /**
     * Ids of ticked messages, each followed by a comma (for example "5,9,"). The adapter writes
     * it, and it is empty when nothing is ticked.
     */
    public String m_str = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_compitition_word_list);
        context = this;
        match_id = getIntent().getStringExtra("match_id");

        prepareView();

        // The request starts before mSourceList exists. Its reply is handled by mHandler on the
        // main thread, which is busy running onCreate until the list and adapter have been set up.
        requestData();

        mSourceList = new ArrayList<CompitionWordListBean.CompitionWordListItemBean>();

        if (adapter == null) {
            adapter = new CompititionWordListAdapter(this, mSourceList,this);
        }
        xlistview.setAdapter(adapter);

    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionWordListNavLayout);
        mNavLayout.setNavTitle("赛事留言");
        mNavLayout.hideNavBtn(false, false); //显示按钮
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setRightNavBtn(R.drawable.list_child_del);
        mNavLayout.setNavButtonClickListener(this);

        xlistview = (XListView) findViewById(R.id.compititionWordListListView);
        // Load-more stays off until a reply shows that more pages exist.
        xlistview.setPullLoadEnable(false);
        //监听加载事件，上拉下拉
        xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh drops the loaded rows and restarts at page 1, so the reply replaces the
                // list instead of adding to it.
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
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Messages from the ImageThread started with 806 only redraw the rows.
                case 806: //异步加载头像
                    adapter.notifyDataSetChanged();
                    break;

                case Constans.compititionWordListMsgWhat:
                    CompitionWordListBean bean218 = (CompitionWordListBean) msg.obj;
                    // A null bean still stops both loading indicators, so the list does not stay
                    // in its loading state.
                    if (bean218 == null) {
                        xlistview.stopLoadMore();
                        xlistview.stopRefresh();
                        break;
                    }
                    List<String> url_list = new ArrayList<String>();
                    for (int i = 0; i < bean218.getList().size(); i++) {
                        CompitionWordListBean.CompitionWordListItemBean itemBean = bean218.getList().get(i);
                        // Items are appended, so pages pile up; only a refresh or a delete clears
                        // the list.
                        mSourceList.add(itemBean);
                    }
                    adapter.notifyDataSetChanged();

                    //异步处理图片
                    requestImagesData(url_list);

                    xlistview.stopLoadMore();
                    xlistview.stopRefresh();
                    //刷新时间
                    Date date = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                    String date_str = sdf.format(date);
                    xlistview.setRefreshTime(date_str);
                    //是否能加载更多
                    if (bean218.getPage_count() == 0 || cpage == bean218.getPage_count()) {
                        xlistview.setPullLoadEnable(false);
                    } else {
                        xlistview.setPullLoadEnable(true);
                    }
                    break;

                case Constans.compititionWordDelMsgWhat: //删除一个或多个球赛留言
                    BaseBean bean219 = (BaseBean) msg.obj;
                    if (bean219 != null) {
                        if (Integer.valueOf(bean219.code) == 1) {
                            Toast.makeText(context, bean219.msg, Toast.LENGTH_SHORT).show();
                            // After a successful delete, the ticked ids are forgotten and the list
                            // is rebuilt from page 1.
                            m_str = "";
                            mSourceList.clear();
                            cpage = 1;
                            requestData();
                        } else {
                            CustomView.showDialog(bean219.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;

                default:
                    break;
            }
        }
    };


    private void requestData() {
        url = "m=match&a=message";
        msgWhat = Constans.compititionWordListMsgWhat;

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("match_id", match_id));
        postParams.add(new BasicNameValuePair("p", cpage + ""));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", postParams, msgWhat, true);
        // This reply is parsed by the listener beanListener builds, not by the activity's own
        // getBeanProperty.
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();


    }

    private void delData() {
        // An empty m_str means nothing is ticked, so no request is sent.
        if (m_str.equals("")) {
            Toast.makeText(context, "请选择要删除的留言!", Toast.LENGTH_SHORT).show();
            return;
        }

        url = "m=match&a=del_message";
        msgWhat = Constans.compititionWordDelMsgWhat;

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("match_id", match_id));
        // The whole comma-terminated list goes as a single "m_str" parameter; "mid" is the current
        // user's id.
        postParams.add(new BasicNameValuePair("m_str", m_str));
        postParams.add(new BasicNameValuePair("mid", Constans.getUId(context)));

        baseThread = new BaseThread(mHandler, mProgress, url, "get", postParams, msgWhat, true);
        baseThread.setThreadBeanListener(beanListener(msgWhat));
        baseThread.start();
    }

    public void delAction(String id) {

    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleRightNavBtn() {
        delData();
    }

    @Override
    public void handleNavTitle() {

    }


    //解析bean
    @Override
    public BaseBean getBeanProperty(String jsonString) {
        // This uses whatever msgWhat holds at the moment of the call; the requests in this class
        // register beanListener instead.
        return parseBean(msgWhat, jsonString);
    }

    private BaseBean parseBean(int what, String jsonString) {
        if (jsonString == null)
            return null;
        // Any reply other than the list reply, here the delete reply, is read as a plain BaseBean
        // carrying code and msg.
        if (what != Constans.compititionWordListMsgWhat) {
            return BaseBean.parseBaseBean(jsonString);
        }
        return CompitionWordListBean.parseCompitionWordListBean(jsonString);
    }

    /**
     * Copies what into the listener, so the parse follows the request that created it even after
     * msgWhat changes.
     */
    private BaseThread.ThreadBeanListener beanListener(final int what) {
        return new BaseThread.ThreadBeanListener() {
            @Override
            public BaseBean getBeanProperty(String jsonString) {
                return parseBean(what, jsonString);
            }
        };
    }

    private void requestImagesData(List<String> url_list) {
        new ImageThread(url_list, mHandler, 806).start();
    }

}
