/*
 * Shows one coach's details in two stages. The list bean passed in the "bean" intent extra fills
 * the avatar, name, sex, age, qualification, play years and handicap at once. prepareView then
 * calls requestData, which starts a BaseThread GET for that coach id with this activity as its
 * bean listener; getBeanProperty turns the response JSON into an AskCoachDetailBean. mHandler
 * receives the result, dismisses the progress dialog, and fills in the introduction and
 * teaching-years fields or shows an error dialog. The order button places a phone call to the
 * coach's number.
 */
package com.calnedor.mc_golf.ask;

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

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskCoachDetailBean;
import com.calnedor.mc_golf.bean.AskCoachListBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskCoachDetailActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,BaseThread.ThreadBeanListener {
	/**
	 * Kept so the handler's anonymous class can pass the activity to CustomView.showDialog.
	 */
	private Context context;
	private TextView coachcoach_age;
	private TextView coachcontents;
	private MyProgressDialog mProgress;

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
		coachcontents.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button coach_order_btn = (Button) findViewById(R.id.coach_order_btn);

		// The Parcelable is put under the key "bean" by AskCoachAdapter's click handlers; if the
		// extra is absent, the calls on bean below throw.
		final AskCoachListBean.AskCoachItemBean bean = (AskCoachListBean.AskCoachItemBean) getIntent()
				.getParcelableExtra("bean");
		ImageLoader loader = ImageLoader.getInstance();
		Bitmap bmp = loader.loadBitmapByUrl(bean.getDefaultpic());
		// No fallback image here; a null bitmap leaves whatever the layout defines.
		if(bmp!=null)
		coachAcator.setImageBitmap(bmp);
		coachName.setText("姓名：" + bean.getName());
		coachSex.setText("性别：" + bean.getSex());
		coacheAge.setText("年龄：" + bean.getAge());
		coachcate_name.setText("资质：" + bean.getCate_name());
		coachplay_year.setText("球龄：" + bean.getPlay_year());
		coachalmost.setText("差点：" + bean.getAlmost());
		// These two labels stay without values until mHandler fills them from the detail response.
		coachcontents.setText("简介：");
		coachcoach_age.setText("教龄：");
		coach_order_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					 // ACTION_CALL dials straight away instead of opening the dialer, so it
					 // depends on the app's permission to place calls.
					 Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							 +bean.getTel()));
					 startActivity(intent);
			}
		});

		
		requestData(bean.getId());
		
	}
	
	private void requestData(String id) {
        // Assigned before the thread starts because mHandler dismisses this dialog on every
        // message.
        mProgress = new MyProgressDialog(this);
        String url = "m=coach&a=show";
        int msgWhat = Constans.askCoachDetailMsgWhat;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("id", id));
       
        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, "get",
                pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, whatever its what value, before the switch.
			mProgress.dismiss();
			switch (msg.what) {

			case Constans.askCoachDetailMsgWhat:
					AskCoachDetailBean askCoachDetail = (AskCoachDetailBean) msg.obj;
					if (askCoachDetail != null) {
						// Integer.valueOf throws NumberFormatException if code is null or not
						// numeric; only 1 counts as success.
						if (Integer
								.valueOf(askCoachDetail.code) == 1) {
							// fromHtml runs twice: the inner pass turns entity-escaped markup such
							// as &lt;p&gt; into literal tags, and the outer pass renders those
							// tags as styled text.
							coachcontents.setText("简介："
									+ Html.fromHtml(Html.fromHtml(askCoachDetail.contents)
											.toString()));
							coachcoach_age.setText("教龄：" + askCoachDetail.teach_year);
						} else {
							CustomView.showDialog(askCoachDetail.msg, context);
						}
					} else {
						// A null result is treated as a network failure.
						CustomView.showDialog("您的网络不给力！", context);
					}
					
				}
		}
	};
	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {

	}

	@Override
	public void handleNavTitle() {
		
	}

	@Override
	public BaseBean getBeanProperty(String jsonString) {
		return AskCoachDetailBean.parseAskCoachDetailBean(jsonString);
		
	}

}
