/*
 * Collects a free-text suggestion: the right navigation button, given a send icon, checks that the
 * text is non-empty and POSTs mid and contents to "m=suggestion&a=send" through BaseThread with
 * code 721. getBeanProperty parses the reply only for that code. mHandler shows the server's msg,
 * or a network error text when the bean is null.
 */
package com.calnedor.mc_golf.sliding.left;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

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

/*意见界面*/
public class YijianActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener{
	
	private Context context;
    private MyProgressDialog mProgress;
    EditText leaveWordET;
    Button btn_save;
	
	/**
	 * An instance field starting at 0; it becomes 721 only when a send starts, so until then
	 * getBeanProperty returns null.
	 */
	int msgWhat = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveword);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }
    
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Every message, known code or not, closes the progress dialog.
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case 721:
				BaseBean baseBean = (BaseBean) msg.obj;
				if (baseBean != null) {
					// A non-numeric code throws NumberFormatException; both branches show the
					// server's msg.
					int state = Integer.valueOf(baseBean.code);
					if (state == 1) {
						CustomView.showDialog(baseBean.msg, context);
					} else {
						CustomView.showDialog(baseBean.msg, context);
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

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.leavewordNavLayout);
		mNavLayout.setNavTitle("我的建议");
		// Unlike the other settings screens, the second argument is false and a right drawable is
		// set, because the right button is the send action handled in handleRightNavBtn.
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.send);
		mNavLayout.setNavButtonClickListener(this);
		leaveWordET = (EditText) findViewById(R.id.leaveWordET);
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Only empty text is rejected; whitespace-only text is still sent.
		if(leaveWordET.getText() == null || leaveWordET.getText().toString().equals("")){
			CustomView.showDialog("内容不能为空！", context);
			return;
		}
		String url = "m=suggestion&a=send";
		msgWhat = 721;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		// 请求参数
		pairsList.add(new BasicNameValuePair("mid",Constans.getUId(context)));
		pairsList.add(new BasicNameValuePair("contents", leaveWordET.getText().toString()));
		BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "post",
				pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public BaseBean getBeanProperty(String content) {
		// Stays null for any msgWhat other than 721.
		BaseBean bean = null;
		switch (msgWhat) {
		case 721:
			bean = BaseBean.parseBaseBean(content);
			break;
		default:
			break;
		}
		return bean;
	}
}
