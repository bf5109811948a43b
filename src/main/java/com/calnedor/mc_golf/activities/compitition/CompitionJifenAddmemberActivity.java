/*
 * Adds a playing partner to a match. The user enters a name and a phone number, and submit sends
 * them as a POST through BaseThread. The request also carries the match id, the current user's id,
 * the passed-in group id and fixed type, round and time values. The launching intent must carry a
 * CompititionDetailBean under "bean" plus the "group_id" and "have_num" strings. One row opens
 * CompitionJifenGroupActivity with the same data, and a RESULT_OK from it closes this screen with
 * RESULT_OK too; the other row shows or hides the entry form. A success reply in mHandler also
 * returns RESULT_OK and finishes, so the caller sees the same result either way.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//竞赛积分添加球友
public class CompitionJifenAddmemberActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {
    private Context context;
    private RelativeLayout compititionJifenAddmemberRL1;
    private RelativeLayout compititionJifenAddmemberRL2;
    private ImageView compititionJifenAddmemberIV1;
    private ImageView compititionJifenAddmemberIV2;
    private LinearLayout compititionJifenAddmemberLL;
    private EditText compititionMemberAddXingming1;
    private EditText compititionMemberAddPhone1;

    private Button compititionJifenAddmemberBtn;
    private String url = "";
    /**
     * Holds the request code set by the last submit; getBeanProperty compares it to choose a
     * parser.
     */
    private int msgWhat = 0;
    private MyProgressDialog mProgress;
    /**
     * Read from the "bean" extra at the end of prepareView; both the first row's click handler and
     * match_id depend on it.
     */
    private CompititionDetailBean bean;
    private String group_id;
    private String have_num;
    private String match_id;

    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed on every message, including messages whose what value is not handled
            // below.
            mProgress.dismiss();
            if(msg.what == Constans.compititionJifenBaomingMsgWhat)//添加球友的处理
            {
                BaseBean bean = (BaseBean)msg.obj;
                if(bean != null)
                {
                    // A code of 1 closes the screen with RESULT_OK and an empty intent. Any other
                    // code shows the server's msg in a dialog, and a null bean shows a network
                    // error dialog.
                    if(Integer.valueOf(bean.code)==1)
                    {
                        Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    else
                    {
                        CustomView.showDialog(bean.msg, context);
                    }
                }
                else
                {
                    CustomView.showDialog("您的网络不给力！", context);
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_jifen_addmember);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenAddmemberNavLayout);
        mNavLayout.setNavTitle("添加球友");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        compititionJifenAddmemberRL1 = (RelativeLayout) findViewById(R.id.compititionJifenAddmemberRL1);
        compititionJifenAddmemberRL2 = (RelativeLayout) findViewById(R.id.compititionJifenAddmemberRL2);
        compititionJifenAddmemberIV1 = (ImageView) findViewById(R.id.compititionJifenAddmemberIV1);
        compititionJifenAddmemberIV2 = (ImageView) findViewById(R.id.compititionJifenAddmemberIV2);
        compititionJifenAddmemberLL = (LinearLayout) findViewById(R.id.compititionJifenAddmemberLL);
        compititionMemberAddXingming1 = (EditText)findViewById(R.id.compititionMemberAddXingming1);
        compititionMemberAddPhone1 = (EditText)findViewById(R.id.compititionMemberAddPhone1);
        compititionJifenAddmemberBtn = (Button)findViewById(R.id.compititionJifenAddmemberBtn);
        compititionJifenAddmemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // This listener uses bean, which is assigned further down; that works because clicks are
        // only handled after prepareView has finished.
        compititionJifenAddmemberRL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bean.getMatch_round();
                bean.getTime_1();
                bean.getTime_2();
                Intent intent = new Intent();
                intent.setClass(context, CompitionJifenGroupActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("group_id",group_id);
                intent.putExtra("have_num", have_num);
                // Request code 9 is never checked in onActivityResult, which reacts to RESULT_OK
                // from any request.
                startActivityForResult(intent, 9);
            }
        });
        compititionJifenAddmemberRL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the form between GONE and VISIBLE and switches the arrow icon to match.
                // If the form is INVISIBLE, neither branch runs and the click does nothing.
                if (compititionJifenAddmemberLL.getVisibility() == View.GONE) {
                    Drawable drawable_down = getResources().getDrawable(R.drawable.arrow_down);
                    compititionJifenAddmemberIV2.setImageDrawable(drawable_down);
                    compititionJifenAddmemberLL.setVisibility(View.VISIBLE);
                } else if (compititionJifenAddmemberLL.getVisibility() == View.VISIBLE) {
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow);
                    compititionJifenAddmemberIV2.setImageDrawable(drawable);
                    compititionJifenAddmemberLL.setVisibility(View.GONE);
                }
            }
        });
        bean = (CompititionDetailBean) getIntent().getSerializableExtra("bean");
        // getExtras() must be non-null and the "bean" extra must be present, or these lines throw
        // a NullPointerException.
        group_id = getIntent().getExtras().getString("group_id");
        have_num = getIntent().getExtras().getString("have_num");
        match_id = bean.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever requestCode it comes with, is passed on to the caller and closes
        // this screen; other results leave the screen open.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    private void submit()
    {
        // The name is checked first, so with both fields empty only the name toast shows. Each
        // check returns before any request is built.
        if(compititionMemberAddXingming1.getText().toString().equals(""))
        {
            Toast.makeText(context,"姓名不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }

        if(compititionMemberAddPhone1.getText().toString().equals(""))
        {
            Toast.makeText(context,"电话不能为空！",Toast.LENGTH_SHORT).show();
            return;
        }
        url = "m=sign&a=add";
        msgWhat = Constans.compititionJifenBaomingMsgWhat;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("match_id", match_id));
        params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        // type, round and time are sent as the fixed strings "2", "1" and "1" rather than being
        // taken from bean.
        params.add(new BasicNameValuePair("type","2"));
        params.add(new BasicNameValuePair("round","1"));
        params.add(new BasicNameValuePair("time","1"));
        params.add(new BasicNameValuePair("group_id",group_id));
        params.add(new BasicNameValuePair("real_name",compititionMemberAddXingming1.getText().toString()));
        params.add(new BasicNameValuePair("mobile_phone",compititionMemberAddPhone1.getText().toString()));
        // This activity becomes the thread's bean listener, so getBeanProperty below is the parser
        // for the reply.
        BaseThread thread = new BaseThread(mHandler, mProgress, url, "post", params, msgWhat,true);
        thread.setThreadBeanListener(this);
        thread.start();

    }
    @Override
    public void handleLeftNavBtn()
    {
        finish();
    }

    @Override
    public void handleNavTitle() {

    }

    @Override
    public void handleRightNavBtn() {

    }
    @Override
    public BaseBean getBeanProperty(String json)
    {
        // Both branches use parseBaseBean, so the outcome is the same whatever msgWhat holds.
        if(msgWhat==214)
        {
            return BaseBean.parseBaseBean(json);
        }
        else
        {
            return BaseBean.parseBaseBean(json);
        }
    }
}
