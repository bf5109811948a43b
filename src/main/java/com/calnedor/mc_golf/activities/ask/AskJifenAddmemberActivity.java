/*
 * Adds a playing partner to an appointment in one of two ways. The user can open
 * AskJifenGroupActivity; a RESULT_OK from it closes this screen with RESULT_OK as well.
 * Alternatively, the user can expand a manual form, optionally fill it from ContactSelectActivity,
 * and submit a name and phone number. submit posts these with the appointment id and the current
 * user id through a BaseThread, and the Handler finishes with RESULT_OK when the server returns
 * code 1. Both child screens share request code 9, so onActivityResult tells them apart only by
 * result code.
 */
package com.calnedor.mc_golf.activities.ask;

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
import com.calnedor.mc_golf.activities.common.ContactSelectActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AskJifenAddmemberActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener {

	private Context context;
	private MyProgressDialog mProgress;
	private RelativeLayout compititionJifenAddmemberRL1;
	private RelativeLayout compititionJifenAddmemberRL2;
	private ImageView compititionJifenAddmemberIV1;
	private ImageView compititionJifenAddmemberIV2;
	private LinearLayout compititionJifenAddmemberLL;
	private EditText compititionMemberAddXingming1;
	private EditText compititionMemberAddPhone1;
	private ImageView compititionMemberAddPhone1IV;
	private Button compititionJifenAddmemberBtn;
	/**
	 * Tag passed to BaseThread for the add request; the handler switches on the same value.
	 */
	private int msgWhat = 0;
	private String id;
	/**
	 * Read from the intent extras and only forwarded to the group screen.
	 */
	private String have_num;

	/**
	 * Server action path for the add request, set in submit.
	 */
	private String url = "";

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.askFrienddJifenMemberAddMsgWhat:
				BaseBean bb = (BaseBean) msg.obj;
				if (bb != null) {
					// Code 1 means the partner was added: the server's message is toasted and the
					// caller gets RESULT_OK with an empty Intent. Other codes show bb.msg, and a
					// null bean shows the network error message.
					if (Integer.valueOf(bb.code) == 1) {
						// 操作成功，设置返回参数
						Toast.makeText(context, bb.msg, Toast.LENGTH_SHORT)
								.show();
						Intent i = new Intent();
						setResult(RESULT_OK, i);
						finish();
					} else {
						CustomView.showDialog(bb.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_jifen_addmember);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	/**
	 * 准备视图
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionJifenAddmemberNavLayout);

		mNavLayout.setNavTitle("添加球友");

		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);

		mNavLayout.setNavButtonClickListener(this);

		compititionJifenAddmemberRL1 = (RelativeLayout) findViewById(R.id.compititionJifenAddmemberRL1);
		compititionJifenAddmemberRL2 = (RelativeLayout) findViewById(R.id.compititionJifenAddmemberRL2);
		compititionJifenAddmemberIV1 = (ImageView) findViewById(R.id.compititionJifenAddmemberIV1);
		compititionJifenAddmemberIV2 = (ImageView) findViewById(R.id.compititionJifenAddmemberIV2);
		compititionJifenAddmemberLL = (LinearLayout) findViewById(R.id.compititionJifenAddmemberLL);
		compititionMemberAddXingming1 = (EditText) findViewById(R.id.compititionMemberAddXingming1);
		compititionMemberAddPhone1 = (EditText) findViewById(R.id.compititionMemberAddPhone1);
		compititionMemberAddPhone1IV = (ImageView) findViewById(R.id.compititionMemberAddPhone1IV);
		compititionJifenAddmemberBtn = (Button) findViewById(R.id.compititionJifenAddmemberBtn);
		compititionMemberAddPhone1IV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, ContactSelectActivity.class);
				// Request code 9 is shared with the group screen; the contact picker's reply is
				// recognised by its result code 999 instead.
				startActivityForResult(intent, 9);
			}
		});
		compititionJifenAddmemberBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				submit();
			}
		});

		compititionJifenAddmemberRL1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, AskJifenGroupActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("have_num", have_num);
				startActivityForResult(intent, 9);
			}
		});

		compititionJifenAddmemberRL2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 展开或收起手动添加区域
				if (compititionJifenAddmemberLL.getVisibility() == View.GONE) {

					Drawable drawable = getResources().getDrawable(
							R.drawable.arrow_down);
					compititionJifenAddmemberIV2
							.setImageDrawable(drawable);
					compititionJifenAddmemberLL.setVisibility(View.VISIBLE);
				} else if (compititionJifenAddmemberLL.getVisibility() == View.VISIBLE) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.arrow);
					compititionJifenAddmemberIV2
							.setImageDrawable(drawable);
					compititionJifenAddmemberLL.setVisibility(View.GONE);
				}
			}
		});

		// The click listeners read id and have_num only when clicked, so assigning them after
		// registering the listeners is enough.
		id = getIntent().getExtras().getString("id");
		have_num = getIntent().getExtras().getString("have_num");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result 999 carries the picked contact, whose name and phone fill the form fields.
		// RESULT_OK comes from the group screen and is passed straight back to the caller. Any
		// other result, such as a cancel, leaves the form as it is.
		if (resultCode == 999) {
			String phone = data.getStringExtra("phone");
			String username = data.getStringExtra("username");
			compititionMemberAddXingming1.setText(username);
			compititionMemberAddPhone1.setText(phone);
		}
		else if (resultCode == RESULT_OK) {
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();
		}
	}

	/**
	 * submit data
	 */
	private void submit() {

		// validate data
		if (compititionMemberAddXingming1.getText().toString().equals("")) {
			Toast.makeText(context, "姓名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (compititionMemberAddPhone1.getText().toString().equals("")) {
			Toast.makeText(context, "电话不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// submit data
		url = "m=appointment&a=add_sign";
		// msgWhat is set before the thread starts so that the handler's case matches the response.
		msgWhat = Constans.askFrienddJifenMemberAddMsgWhat;

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		params.add(new BasicNameValuePair("real_name",
				compititionMemberAddXingming1.getText().toString()));
		params.add(new BasicNameValuePair("mobile_phone",
				compititionMemberAddPhone1.getText().toString()));

		BaseThread jst = new BaseThread(mHandler, mProgress, url, "post",
				params, msgWhat, true);
		jst.setThreadBeanListener(this);
		jst.start();
	}

	@Override
	public BaseBean getBeanProperty(String data) {
		// Parses every response as a plain BaseBean regardless of msgWhat, since this screen sends
		// only one kind of request.
		return BaseBean.parseBaseBean(data);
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

}
