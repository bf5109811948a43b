/*
 * Builds a new friend group from friends passed in as parallel comma-separated intent extras,
 * shows them in a four-column grid that ends with an add cell, and posts the group name with the
 * listed friend ids. prepareView turns id_str, face_str and name_str into
 * FriendGroupSelectItemBean rows. It then appends one blank bean whose null friend_id marks the
 * add cell; submit and addFriend both skip beans with a null id, and FriendGroupAddAdapter draws
 * the last position as that cell. The adapter calls back into delFriend and addFriend. Pressing
 * back, by nav button or key, opens a dialog offering to submit or to just close. A successful
 * post sets result 9999 and finishes.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendGroupSelectBean.FriendGroupSelectItemBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FriendGroupAddActivity extends BaseActivity implements
		BaseThread.ThreadBeanListener, NavigationLayout.NavButtonClickListener {
	private List<String> mImageList;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;

	private FriendGroupAddAdapter adapter;
	private Context context;
	private Button friendGroupAddBtn;
	private EditText friendGroupAddET;
	private GridView friendGroupAddGV;
	private List<FriendGroupSelectItemBean> sourceList;

	private static int msgWhat;
	private static String url;

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgress != null) {
				mProgress.dismiss();
			}

			switch (msg.what) {
			case Constans.friendGroupAddMsgWhat:

				BaseBean mBaseBean = (BaseBean) msg.obj;

				if (mBaseBean != null) {
					// code is parsed as an integer, and any value other than 1 shows the server's
					// msg and keeps the screen open.
					int code = Integer.valueOf(mBaseBean.code);
					if (1 == code) {
						Toast.makeText(context, mBaseBean.msg,
								Toast.LENGTH_LONG).show();
						Intent intent = new Intent();
						// This returns result 9999 with an empty intent to the screen that started
						// this one, then closes.
						setResult(9999, intent);
						finish();

					} else {
						CustomView.showDialog(mBaseBean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}

				break;
			case 803:
				adapter.notifyDataSetChanged();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_group_add);
		context = FriendGroupAddActivity.this;
		mProgress = new MyProgressDialog(FriendGroupAddActivity.this);
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.friendGroupNavLayout);
		mNavLayout.setNavTitle("添加球友分组");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);

		sourceList = new ArrayList<FriendGroupSelectItemBean>();
		mImageList = new ArrayList<String>();
		friendGroupAddET = (EditText) findViewById(R.id.friendGroupAddET);
		friendGroupAddGV = (GridView) findViewById(R.id.friendGroupAddGV);
		friendGroupAddBtn = (Button) findViewById(R.id.friendGroupAddBtn);
		friendGroupAddBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		String idString = getIntent().getStringExtra("id_str");
		String faceString = getIntent().getStringExtra("face_str");
		String nameString = getIntent().getStringExtra("name_str");
		
		// The ids are split with no limit, so trailing empty ids are dropped, while faces and
		// names use limit -1 and keep trailing empties. For example, face_str "a," gives ["a",
		// ""], so a friend without a face still lines up. The loop indexes all three arrays with
		// the same i up to the id count, so faces and names need at least that many entries.
		String[] dealedIdString = idString.split(",");
		String[] dealedFaceString = faceString.split(",", -1);
		String[] dealedNameString = nameString.split(",", -1);

		for (int i = 0; i < dealedIdString.length; i++) {
			FriendGroupSelectItemBean itemBean = new FriendGroupSelectItemBean();
			itemBean.setFriend_id(dealedIdString[i]);
			itemBean.setReal_name(dealedNameString[i]);
			itemBean.setFace(dealedFaceString[i]);
			sourceList.add(itemBean);
		}

		// Its friend_id stays null, which keeps it out of submit and addFriend. It must remain
		// last because the adapter draws the last position as the add cell.
		FriendGroupSelectItemBean itemBean = new FriendGroupSelectItemBean();
		// 增加按钮
		sourceList.add(itemBean);
		
		adapter = new FriendGroupAddAdapter(this, sourceList);
		friendGroupAddGV.setAdapter(adapter);
		friendGroupAddGV.setNumColumns(4);
		adapter.notifyDataSetChanged();
	}
	
	private void submit() {
		// An empty name only shows a toast, and nothing is sent.
		if (friendGroupAddET.getText().toString().equals("")) {
			Toast.makeText(context, "分组名称不能为空", Toast.LENGTH_LONG).show();
		}else {
			url = "m=friends_group&a=add";
			msgWhat = Constans.friendGroupAddMsgWhat;
			List<NameValuePair> params;
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			params.add(new BasicNameValuePair("name", friendGroupAddET.getText().toString()));
			
			// index counts only real friends, so the ids are numbered without gaps: friends 5 and
			// 7 plus the add cell give ids[0]=5 and ids[1]=7.
			int index = 0;
			for (FriendGroupSelectItemBean item : sourceList) {
				if (item.getFriend_id() != null) {
					String id = item.getFriend_id().toString();
					params.add(new BasicNameValuePair("ids["+index+"]", id));
					index++;
				}
			}
			
			// Unlike the group list, this request is sent with "post", and the reply arrives on
			// friendGroupAddMsgWhat.
			baseThread = new BaseThread(mHandler, mProgress, url, "post", params,
					msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	private void requestImagesData() {
		ImageThread imageThread = new ImageThread(mImageList, mHandler,
				803);
		imageThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handleLeftNavBtn() {
		
		// The first listener saves via submit, which finishes only after a successful reply. The
		// second closes without saving.
		CustomView.showDialogSelect("是否保存本次编辑？", context,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						submit();
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back event with repeat count 0 is routed to the save dialog and consumed; repeats
		// fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			handleLeftNavBtn();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleNavTitle() {
	}

	@Override
	public BaseBean getBeanProperty(String result) {
		return BaseBean.parseBaseBean(result);
	}
	
	public void delFriend(int position) {
		// position comes from the tag the adapter put on a delete button, and only non-last cells
		// show one, so the add cell is not removed this way. Notifying rebinds every cell, so the
		// tags follow the shifted positions.
		sourceList.remove(position);
		adapter.notifyDataSetChanged();
	}
	
	public void addFriend() {
		// Joins the selected ids with commas and drops the final comma. Friends 5 and 7 plus the
		// add cell give "5,7"; with no friends the string stays empty.
		String selectedFriendIdString = "";
		
		for (FriendGroupSelectItemBean item : sourceList) {
			if (item.getFriend_id() != null) {
				selectedFriendIdString = selectedFriendIdString + item.getFriend_id().toString() + ",";
			}
		}
		
		if (selectedFriendIdString.length() > 0) {
			selectedFriendIdString = selectedFriendIdString.substring(0, selectedFriendIdString.length()-1);
		}
		
		Intent intent = new Intent();
		intent.setClass(context, FriendGroupSelectActivity.class);
		intent.putExtra("id_str", selectedFriendIdString);
		// This uses request code 1000, and onActivityResult here only calls super.
		startActivityForResult(intent, 1000);
		
	}

}
