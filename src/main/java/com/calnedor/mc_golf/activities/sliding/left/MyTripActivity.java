/*
 * Shows a summary of the signed-in member's trip history. On creation it binds the navigation bar
 * and five text views, then starts a BaseThread GET request carrying the member id. BaseThread is
 * given mHandler and msgWhat, and calls back into getBeanProperty to parse the raw reply. mHandler
 * expects a message whose what is tripMsgWhat and whose obj is a MyTripBean, and fills the views
 * with HTML-formatted counts. The static msgWhat must be set before the thread starts, because
 * getBeanProperty reads it to choose the parser.
 */
package com.calnedor.mc_golf.activities.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.MyTripBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class MyTripActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
    private BaseThread baseThread;
    private Context context;
    private MyProgressDialog mProgress;

    private TextView tripDayTV;
    private TextView tripOrderTV;
    private TextView tripAppedTV;
    private TextView tripAppingTV;
    private TextView tripAppingTV2;

    /**
     * Static, so shared by every instance of this activity; requestData assigns both before
     * starting the thread.
     */
    private static String url;
    private static int msgWhat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip);

        context = this;
        mProgress = new MyProgressDialog(this);

        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.tripNavLayout);
        mNavLayout.setNavTitle("我的行程");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        tripDayTV = (TextView) findViewById(R.id.tripDayTV);
        tripOrderTV = (TextView) findViewById(R.id.tripOrderTV);
        tripAppedTV = (TextView) findViewById(R.id.tripAppedTV);
        tripAppingTV = (TextView) findViewById(R.id.tripAppingTV);
        tripAppingTV2 = (TextView) findViewById(R.id.tripAppingTV2);

        // The request is started only after every view has been looked up, so the handler never
        // meets an unbound TextView. It runs once per onCreate.
        requestData();
    }

    /**
     * 请求服务器，获取行程信息
     */
    private void requestData() {
        url = "m=account&a=trip";
        msgWhat = Constans.tripMsgWhat;

        List<BasicNameValuePair> pairList = new ArrayList<BasicNameValuePair>();
        // The member id is the only parameter the trip endpoint receives.
        pairList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        baseThread = new BaseThread(mHandler, mProgress, url, "get", pairList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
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

    @Override
    public BaseBean getBeanProperty(String result) {
        // The parser is chosen by the code of the last request: tripMsgWhat yields a MyTripBean,
        // and any other value falls back to a plain BaseBean.
        switch (msgWhat) {
            case Constans.tripMsgWhat:
                return MyTripBean.parseTripBean(result);
        }

        return BaseBean.parseBaseBean(result);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the result is inspected, so it closes on success, on
            // a server error and on a null bean alike.
            mProgress.dismiss();
            super.handleMessage(msg);

            switch (msg.what) {
                case Constans.tripMsgWhat:
                    MyTripBean tripBean = (MyTripBean) msg.obj;
                    if (tripBean != null) {
                        // The code field is a string and is parsed to an int; 1 fills the views,
                        // and any other value shows the server's msg text instead.
                        if (Integer.valueOf(tripBean.code) == 1) {
                            tripDayTV.setText(Html.fromHtml("您在示例球会的 <font color='#008000'>" + tripBean.getDay() + "</font> 天里"));
                            tripOrderTV.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;共预约：<font color='#008000'>" + tripBean.getStadium() + "</font> 球场"));
                            // The total is the sum of appointments and matches parsed as ints. For
                            // example, "3" and "2" display 5, followed by the 3 / 2 breakdown in
                            // green.
                            tripAppedTV.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;共参与：<font color='#008000'>" + (Integer.parseInt(tripBean.getAppointment()) + Integer.parseInt(tripBean.getMatch())) + "</font> 场球 (<font color='#008000'>" + tripBean.getAppointment() + "</font> 场约球 / <font color='#008000'>" + tripBean.getMatch() + "</font> 场赛事)"));
                            tripAppingTV.setText(Html.fromHtml("球场分布："));

                            // One line is built per stadium-area item: the count in green, then
                            // the stadium name and a <br/>. An empty list leaves the second view
                            // with empty text.
                            String template = "";
                            List<MyTripBean.MyTripStadiumItem> stadiumList = tripBean.getStadium_areaList();
                            for (int i = 0; i < stadiumList.size(); i++) {
                                MyTripBean.MyTripStadiumItem stadiumItem = stadiumList.get(i);
                                template = template + "<font color='#008000'>" + stadiumItem.getOrder_num() + "</font> 场" + stadiumItem.getStadium_name() + "<br/>";
                            }
                            tripAppingTV2.setText(Html.fromHtml(template));
                        } else {
                            CustomView.showDialog(tripBean.msg, context);
                        }
                    } else {
                        // A null bean is treated as a network failure rather than as a server
                        // answer.
                        CustomView.showDialog("您的网络不给力！", context);
                    }
                    break;
            }
        }
    };
}
