/*
 * Lets the user edit a match's introduction text and save it to the server. onCreate fills the
 * text field from the "content" extra and keeps the "match_id" extra. Tapping the save button
 * calls submit, which rejects empty text and otherwise starts a BaseThread POST carrying the match
 * id, the user id and the text. The reply reaches mHandler: on code 1 it returns the edited text
 * to the caller under "content" with RESULT_OK and closes the screen. Any other code shows the
 * server message, and a null bean shows a network error dialog.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompitionIntroEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener  {
    private Context context;
    Button compititionSaveIntroBtn;
    EditText compititionContentIntroET;
    String url;
    /**
     * Set by submit before the thread starts; getBeanProperty reads it to decide how to parse the
     * reply.
     */
    int msgWhat = 0;
    String match_id;
    private MyProgressDialog mProgress;
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog handed to BaseThread is dismissed for every message, whatever
            // its what value.
            mProgress.dismiss();
            if(msg.what == Constans.compititionIntroSaveMsgWhat) //保存简介
            {
                BaseBean bean = (BaseBean)msg.obj;
                if(bean != null)
                {
                    // bean.code is a string parsed as an integer; 1 means saved, and any other
                    // value shows the server's msg instead.
                    if(Integer.valueOf(bean.code)==1)//保存成功
                    {
                        Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context,CompititionDetailIntroActivity.class);
                        // The text is read from the field again here, so the caller receives
                        // whatever is on screen when the reply arrives.
                        intent.putExtra("content",compititionContentIntroET.getText().toString());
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
        setContentView(R.layout.activity_compitition_detail_intro_edit);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }
    private void prepareView()
    {
        mNavLayout = (NavigationLayout)findViewById(R.id.compiSaveDetailIntroNavLayout);
        mNavLayout.setNavTitle("编辑简介");
        mNavLayout.hideNavBtn(false,true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        compititionContentIntroET = (EditText)findViewById(R.id.compititionContentIntroET);
        compititionSaveIntroBtn = (Button)findViewById(R.id.compititionSaveIntroBtn);
        compititionSaveIntroBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        //传入的比赛ID
        match_id = getIntent().getStringExtra("match_id");
        //传入的比赛简介
        String content = getIntent().getStringExtra("content");
        compititionContentIntroET.setText(content);
    }

    private void submit()
    {
        // Only an empty string is rejected; text made only of spaces is sent as it is.
        if(compititionContentIntroET.getText()==null || compititionContentIntroET.getText().toString().equals(""))
        {
            CustomView.showDialog("简介不能为空！", context);
        }
        else
        {
            //保存简介的请求
            url = "m=match&a=about";
            msgWhat = Constans.compititionIntroSaveMsgWhat;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id",match_id));
            params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
            params.add(new BasicNameValuePair("contents",compititionContentIntroET.getText().toString()));//简介的内容
            // mHandler and mProgress are passed in. This activity is set as the bean listener, so
            // its getBeanProperty parses the JSON reply.
            BaseThread thread = new BaseThread(mHandler, mProgress, url, "post",params, msgWhat,true);
            thread.setThreadBeanListener(this);
            thread.start();
        }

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
    public BaseBean getBeanProperty(String json) {
        // Both branches use parseBaseBean, so every reply becomes a plain BaseBean whatever
        // msgWhat holds.
        if(msgWhat == Constans.compititionIntroSaveMsgWhat)
        {
            return BaseBean.parseBaseBean(json);
        }
        else
        {
            return BaseBean.parseBaseBean(json);
        }
    }
}
