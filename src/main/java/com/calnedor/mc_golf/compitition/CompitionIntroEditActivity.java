/*
 * Lets the user edit a competition's intro text and save it to the server. The screen is
 * pre-filled from the launching intent's match_id and content extras. Pressing save checks that
 * the text is not empty, then starts a BaseThread POST whose form holds the id, the user's uid and
 * the text. mHandler handles message 221: on a code of 1 it returns RESULT_OK with the edited text
 * and closes, and otherwise it shows a dialog and leaves the screen open.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompitionIntroEditActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener{

	private Context context;

    private MyProgressDialog mProgress;

    /**
     * Holds only the relative request string; submit sets it before each request.
     */
    String url;//连接地址
    /**
     * submit sets this before starting the thread, so the request code passed to BaseThread and
     * the one getBeanProperty switches on are the same.
     */
    int msgWhat = 0;

	EditText compititionContentIntroET;
	Button compititionSaveIntroBtn;
	String match_id;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compitition_detail_intro_edit);
        context = this;
        mProgress = new MyProgressDialog(this);

        prepareView();
    }

    private void prepareView() {
        mNavLayout = (NavigationLayout) findViewById(R.id.compiSaveDetailIntroNavLayout);
        mNavLayout.setNavTitle("编辑简介");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);
        
        compititionContentIntroET = (EditText) findViewById(R.id.compititionContentIntroET);
        compititionSaveIntroBtn = (Button) findViewById(R.id.compititionSaveIntroBtn);
        
        compititionSaveIntroBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				submit();
			}
		});
        
        
        // Sent as the "id" form field; if the extra is absent it stays null and is posted that
        // way.
        match_id = getIntent().getStringExtra("match_id");
        String content = getIntent().getStringExtra("content");
        compititionContentIntroET.setText(content);
    }

    
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the UI thread and may touch views. The progress dialog is dismissed first for every message,
     * even one whose what matches no case.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgress.dismiss();
            switch(msg.what){
            case 221://简介保存
            {
            	BaseBean bean = (BaseBean)msg.obj;
                if(bean != null){
			            // A code of 1 is the only success path; any other numeric code shows the
			            // server's msg in a dialog.
			            if(Integer.valueOf(bean.code) == 1){
			                Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT).show();
			                
			                //结束本activity
			                Intent aintent = new Intent(context,CompititionDetailIntroActivity.class);
			                // The result holds the field's text at the moment the reply arrives,
			                // under the same "content" key that was used to pre-fill it.
			                aintent.putExtra("content", compititionContentIntroET.getText().toString());
			                
			                CompitionIntroEditActivity.this.setResult(RESULT_OK, aintent);
			                finish();
			                }else{
			                	CustomView.showDialog(bean.msg, context);
			                }
                }else{
                	CustomView.showDialog("您的网络不给力！", context);
                }
            }
                break;
            }
        }
    };

    private void submit(){
        // Only an empty string is rejected; text made only of spaces passes and is posted.
        if(compititionContentIntroET.getText() == null || compititionContentIntroET.getText().toString().equals("")){
            CustomView.showDialog("简介不能为空！", context);
            return;
        }

        url = "m=match&a=about";
        msgWhat = 221;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        //添加参数
        pairsList.add(new BasicNameValuePair("id",match_id));
        pairsList.add(new BasicNameValuePair("mid",Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("contents", compititionContentIntroET.getText().toString()));

        //连接服务器
        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post", pairsList, msgWhat,
                true);
        // Registering this activity as ThreadBeanListener gives the thread getBeanProperty to turn
        // the response text into a BaseBean.
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }
    
    @Override
    public void handleLeftNavBtn() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED, so nothing is sent
        // back.
        finish();
    }

    @Override
    public void handleRightNavBtn() {

    }

    @Override
    public void handleNavTitle() {

    }
	@Override
	public BaseBean getBeanProperty(String jsonStr) {

		BaseBean bean = null;
        // Both branches call parseBaseBean, so the parsed bean does not depend on msgWhat.
        switch(msgWhat){

        case 221://简介保存
            bean = BaseBean.parseBaseBean(jsonStr);
            break;
        default:
            bean = BaseBean.parseBaseBean(jsonStr);
            break;
        }
        return bean;
	}
}
