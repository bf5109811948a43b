/*
 * Shows one coach's profile and lets the user call that coach. The launching Intent must carry the
 * coach's list item under "bean"; its fixed fields are shown at once and its id starts a
 * BaseThread GET for the detail record. The reply comes back to mHandler under
 * Constans.askCoachDetailMsgWhat, and getBeanProperty supplies the parser that turns the reply
 * JSON into an AskCoachDetailBean. The handler closes the progress dialog, then fills the
 * introduction and teaching-years fields, or shows a dialog with the server message or a network
 * warning. prepareView must run after setContentView, because it looks up views by id in that
 * layout.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.AskCoachDetailBean;
import com.calnedor.mc_golf.bean.AskCoachListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskCoachDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

    /**
     * Kept for the dialogs that mHandler shows after the reply arrives.
     */
    private Context context;
    /**
     * These two views are fields rather than locals because only the handler fills them, after the
     * detail request returns.
     */
    private TextView coachcontents;
    private TextView coachcoach_age;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_coach_detail);
        context = this;
        prepareView();
    }
    
    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.askCoachDetailNavLayout);
        mNavLayout.setNavTitle("教练预约");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        CircleImageView coachAcator = (CircleImageView) findViewById(R.id.coachAcator);
        TextView coachName = (TextView) findViewById(R.id.coachName);
        TextView coachSex = (TextView) findViewById(R.id.coachSex);
        TextView coacheAge = (TextView) findViewById(R.id.coacheAge);
        TextView coachcate_name = (TextView) findViewById(R.id.coachcate_name);
        TextView coachplay_year = (TextView) findViewById(R.id.coachplay_year);
        coachcoach_age = (TextView) findViewById(R.id.coachcoach_age);
        TextView coachalmost = (TextView) findViewById(R.id.coachalmost);
        coachcontents = (TextView) findViewById(R.id.coachcontents);
        // Lets a long introduction scroll inside its own TextView instead of growing the layout.
        coachcontents.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button coachOrderBtn = (Button) findViewById(R.id.coach_order_btn);
        Intent mIntent = getIntent();
        // The caller must pass this extra; item is dereferenced at once with no null check.
        final AskCoachListBean.AskCoachItemBean item = mIntent.getParcelableExtra("bean");
        // When no bitmap comes back, the layout's own avatar image stays in place.
        Bitmap bmp = ImageLoader.getInstance().loadBitmapByUrl(item.getDefaultpic());
        if (bmp != null) {
            coachAcator.setImageBitmap(bmp);
        }
        coachName.setText("姓名：" + item.getName());
        coachSex.setText("性别：" + item.getSex());
        coacheAge.setText("年龄：" + item.getAge());
        coachcate_name.setText("资质：" + item.getCate_name());
        coachplay_year.setText("球龄：" + item.getPlay_year());
        coachalmost.setText("差点：" + item.getAlmost());
        // Labels only for now; the text after each label is appended when the detail reply
        // arrives.
        coachcontents.setText("简介：");
        coachcoach_age.setText("教龄：");
        coachOrderBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly, not through the dialer, so the app needs
                // the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getTel()));
                startActivity(intent);
            }
        });
        requestData(item.getId());
    }
    
    private void requestData(String id) {
        // The dialog is created before the thread starts, because mHandler dismisses mProgress on
        // every reply.
        mProgress = new MyProgressDialog(this);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        // The what code passed here is the one mHandler's switch matches to handle this reply.
        BaseThread thread = new BaseThread(mHandler, mProgress, "m=coach&a=show", "get", params, Constans.askCoachDetailMsgWhat, true);
        thread.setThreadBeanListener(this);
        thread.start();
    }

    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    @Override
    public void handleNavTitle() {
    }

    @Override
    public void handleRightNavBtn() {
    }
    
    private MyProgressDialog mProgress;

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so that every reply, success or error, closes the
            // dialog.
            mProgress.dismiss();
            switch (msg.what) {
            case Constans.askCoachDetailMsgWhat:
                AskCoachDetailBean bean = (AskCoachDetailBean) msg.obj;
                if (bean != null) {
                    // Only code 1 counts as success; any other code shows the server's own msg in
                    // a dialog.
                    if (Integer.valueOf(bean.code) == 1) {
                        // Decoded twice: the first pass turns escaped entities into markup, for
                        // example "&lt;b&gt;x&lt;/b&gt;" into "<b>x</b>", and the second parses
                        // that markup. Joining the result to a String keeps only the plain text.
                        coachcontents.setText("简介：" + Html.fromHtml(Html.fromHtml(bean.contents).toString()));
                        coachcoach_age.setText("教龄：" + bean.teach_year);
                    } else {
                        CustomView.showDialog(bean.msg, context);
                    }
                } else {
                    CustomView.showDialog("您的网络不给力！", context);
                }
                break;
            }
        }
    };

    @Override
    public BaseBean getBeanProperty(String json) {
        return AskCoachDetailBean.parseAskCoachDetailBean(json);
    }

}
