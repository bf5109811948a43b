/*
 * Shows the current user's friends grouped under index letters in an expandable list, lets the
 * user pick up to have_num of them, and posts the picked ids for the record passed in as "id".
 * onCreate binds views and calls prepareView, which wires the list and the letter bar and then
 * calls requestData. The response fills both originListuser and listuser, and actionSearch later
 * rebuilds listuser from originListuser whenever the search text changes. Picks arrive through
 * selectMemberListener into selectmap, which requestGroup joins and posts, while the top-right
 * popup instead posts a single name and phone through submit. Both posts run on BaseThread, which
 * parses the reply through getBeanProperty and reports to mHandler, keyed by the shared msgWhat.
 */
package com.calnedor.mc_golf.activities.ask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.common.ContactSelectActivity;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.FriendListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.MyLetterSortView;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.AskFriendListResponse;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.thread.BaseThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("static-access")
public class AskJifenGroupActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, View.OnClickListener {

	@BindView(R.id.searchET)
	EditText mSearchET;
	@BindView(R.id.searchBtn)
	Button mSearchBtn;
	@BindView(R.id.toast_letter)
	TextView mToastLetter;
	@BindView(R.id.view_letter)
	MyLetterSortView mViewLetter;

	/**
	 * Every text change reruns the whole search; requestData detaches this watcher while the list
	 * reloads and attaches it again only after the response has filled originListuser.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			actionSearch();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
	};

	ExpandableListView elv;
	// 保存每一组的数据标题
	List<AskFriendListResponse.Item> listuser = new ArrayList<AskFriendListResponse.Item>();
	/**
	 * Complete grouped response, kept apart from listuser so a search can always be rebuilt from
	 * it and an empty search restores it.
	 */
	List<AskFriendListResponse.Item> originListuser = new ArrayList<>();
	AskJifenMemberGroupAdapter adapter;
	/**
	 * Selected friends, mapped from friend id to friend name; its key set is what requestGroup
	 * posts, and its size is checked against have_num.
	 */
	public Map<String, String> selectmap = new HashMap<String, String>();
	private Context context;
	// 显示已选球友
	private TextView compititionMemberGroupText1;
	private TextView compititionMemberGroupText2;
	private TextView compititionMemberGroupText3;
	private TextView compititionMemberGroupText4;
	private Button compititionJifenGroupBtn;

	/**
	 * Static and shared by both posts: it is set just before a BaseThread starts, and
	 * getBeanProperty reads it to choose a parser.
	 */
	private static int msgWhat;
	private static String url;
	private String id;
	/**
	 * Maximum number of selectable friends, read as a string from the intent and parsed with
	 * Integer.parseInt on each selection, so it must be numeric.
	 */
	private String have_num;
	private PopupWindow mPopupWindow;
	private View mPopupView;
	private EditText mNameInput;
	private EditText mMobileInput;

	private AskFriendListResponse mAskFriendListResponse;
	private BaseThread baseThread;
	private MyProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_jifen_group);
		// Binding has to happen before prepareView, because initExtraView and requestData use the
		// bound search field and letter bar.
		ButterKnife.bind(this);

		context = this;
		mProgress = new MyProgressDialog(this);
		// Both extras are required; getExtras returns null when the intent carries no extras, and
		// this line would then throw.
		have_num = getIntent().getExtras().getString("have_num");
		id = getIntent().getExtras().getString("id");
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionMemberNavLayout);
		mNavLayout.setNavTitle("好友列表");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_add);
		mNavLayout.setNavButtonClickListener(this);

		elv = (ExpandableListView) findViewById(R.id.elv_showCompititionUser);
		compititionJifenGroupBtn = (Button) findViewById(R.id.compititionJifenGroupBtn);
		compititionJifenGroupBtn.setOnClickListener(this);
		compititionMemberGroupText1 = (TextView) findViewById(R.id.compititionMemberGroupText1);
		compititionMemberGroupText2 = (TextView) findViewById(R.id.compititionMemberGroupText2);
		compititionMemberGroupText3 = (TextView) findViewById(R.id.compititionMemberGroupText3);
		compititionMemberGroupText4 = (TextView) findViewById(R.id.compititionMemberGroupText4);
		if (adapter == null) {
			adapter = new AskJifenMemberGroupAdapter(listuser, context, this);
		}
		elv.setAdapter(adapter);

		initExtraView();
		requestData();
	}

	private void initExtraView() {
		mViewLetter.setToastView(mToastLetter);
		// Touching a letter scrolls the list to the group with that key; a result of -1 from
		// getPositionForGroup means there is no such group, and the list stays where it is.
		mViewLetter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int pos = adapter.getPositionForGroup(s);
				if (pos != -1) {
					elv.setSelectedGroup(pos);
				}
			}
		});
	}

	// 搜索
	private void actionSearch() {

		// Empty search text restores every group and rebuilds the letter bar from their names, so
		// the bar never offers letters the list no longer shows.
		if (mSearchET.length() == 0) {
			listuser.clear();
			listuser.addAll(originListuser);

			List<String> keys = new ArrayList<>();
			for (AskFriendListResponse.Item item : listuser) {
				keys.add(item.name);
			}
			mViewLetter.setLetters(keys.toArray(new String[keys.size()]));

			adapter.notifyDataSetChanged();
			for (int i = 0; i < listuser.size(); i++) {
				elv.expandGroup(i);
			}
		} else {
			listuser.clear();

			String s = mSearchET.getText().toString();

			List<String> keys = new ArrayList<>();
			for (AskFriendListResponse.Item item : originListuser) {
				// Each group is copied with an empty friend list, so filtering never removes
				// friends from the Item objects held in originListuser.
				AskFriendListResponse.Item itemViewModel = new AskFriendListResponse.Item();
				itemViewModel.name = item.name;
				itemViewModel._list = new ArrayList<>();

				boolean isNameItem = false;

				for (AskFriendListResponse.Item.Friend f : item._list) {
					// Matching is a plain case-sensitive substring test on either the name or
					// spell_tit; for the search "li", a friend whose spell_tit is "lilei" matches.
					if (f.friend_name.contains(s) || f.spell_tit.contains(s)) {
						itemViewModel._list.add(f);
						isNameItem = true;
					}
				}

				// Groups with no matching friend are dropped, and only the remaining group names
				// go to the letter bar, which keeps its keys aligned with the adapter's groups.
				if (isNameItem) {
					keys.add(itemViewModel.name);
					listuser.add(itemViewModel);
				}
			}

			mViewLetter.setLetters(keys.toArray(new String[keys.size()]));

			adapter.notifyDataSetChanged();
			// Groups are expanded after notifyDataSetChanged so the expand calls apply to the new
			// group count.
			for (int i = 0; i < listuser.size(); i++) {
				elv.expandGroup(i);
			}
		}
	}

	// 获取组队好友列表
	private void requestData() {
		// Detaching first means that neither the clearing below nor typing before the response
		// arrives can trigger a search over an empty originListuser.
		mSearchET.removeTextChangedListener(mTextWatcher);
		originListuser.clear();
		listuser.clear();
		// Clearing selectmap together with the four name labels keeps the shown selection in step
		// with what would be posted.
		selectmap.clear();
		adapter.notifyDataSetChanged();

		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		GolfRequest request = new GolfRequest("m=friend&a=appointment", GolfRequest.Method.GET);
		request.setParam("id", id);
		request.setParam("mid", Constans.getUId(context));
		mProgress.show();
		GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
			@Override
			public void onRequestCompleted(String data, String jsonStr, int cookiesLocation) {
				mProgress.dismiss();

				Gson gson = new Gson();
				// The data string is parsed straight into AskFriendListResponse, and its list is
				// iterated below, so a response without a list would throw there.
				mAskFriendListResponse = gson.fromJson(data, AskFriendListResponse.class);

				mSearchET.addTextChangedListener(mTextWatcher);

				List<String> keys = new ArrayList<>();
				for (int i = 0; i < mAskFriendListResponse.list.size(); i++) {
					AskFriendListResponse.Item item = mAskFriendListResponse.list.get(i);
					// The same Item object goes into both lists; it is not copied.
					listuser.add(item);
					originListuser.add(item);

					keys.add(item.name);
				}
				mViewLetter.setLetters(keys.toArray(new String[keys.size()]));

				adapter.notifyDataSetChanged();
				for (int i = 0; i < listuser.size(); i++) {
					elv.expandGroup(i);
				}
			}

			@Override
			public void onRequestFailed(String s) {
				mProgress.dismiss();
			}
		});
	}

	// 提交组队好友
	private void requestGroup() {
		String m_str = "";
		// Keys are joined with commas in HashMap iteration order: for example, ids 12 and 30 give
		// "12,30,", which becomes "12,30" once the trailing comma is cut.
		Iterator iter = selectmap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			m_str += entry.getKey() + ",";
		}
		// An empty string means nothing was selected, so a dialog is shown and no request is sent.
		if (m_str.equals("")) {
			CustomView.showDialog("请选择要添加的好友！", context);
			return;
		}
		m_str = m_str.substring(0, m_str.length() - 1);

		url = "m=appointment&a=save_friend";
		// Setting msgWhat before the thread starts makes getBeanProperty use BaseBean parsing and
		// sends the reply to the handler's save branch.
		msgWhat = Constans.askFrienddJifenMemberMyAddMsgWhat;
		List<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(new BasicNameValuePair("appointment_id", id));
		postPair.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		postPair.add(new BasicNameValuePair("m_str", m_str));

		baseThread = new BaseThread(mHandler, mProgress, url, "post",
				postPair, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.compitition_group_divide, menu);
		return true;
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
		rightNavButtonAction();
	}

	/**
	 * Runs on the main thread with results from BaseThread. Both branches treat code 1 as success,
	 * return RESULT_OK to the caller and finish, and otherwise show base.msg; a null bean means
	 * the request or the parse produced nothing.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.dismiss();
			switch (msg.what) {
			case Constans.askFrienddJifenMemberAddMsgWhat: {
				BaseBean base = (BaseBean) msg.obj;
				if (base != null) {
					// base.code is parsed as an integer, so a non-numeric code throws
					// NumberFormatException.
					if (Integer.valueOf(base.code).intValue() == 1) {
						Toast.makeText(context, base.msg, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						// Only the popup path creates mPopupWindow, so it is dismissed here before
						// finishing.
						if (mPopupWindow != null) {
							mPopupWindow.dismiss();
						}
						finish();
					} else {
						CustomView.showDialog(base.msg, context);
					}

				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			} break;
			case Constans.askFrienddJifenMemberMyAddMsgWhat: {
				BaseBean base = (BaseBean) msg.obj;
				if (base != null) {
					if (Integer.valueOf(base.code).intValue() == 1) {
						Toast.makeText(context, base.msg, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else {
						CustomView.showDialog(base.msg, context);
					}

				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
			} break;
			}
		}
	};

	@Override
	public BaseBean getBeanProperty(String jsonStr) {
		if (jsonStr == null)
			return null;
		BaseBean base;
		// Every msgWhat other than 602 goes through BaseBean.parseBaseBean; only 602 uses the
		// friend-list parser.
		if (msgWhat != 602) {
			base = BaseBean.parseBaseBean(jsonStr);
		} else {
			base = FriendListBean.parseFriendListBean(jsonStr);
		}
		return base;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.compititionJifenGroupBtn) {
			requestGroup();
		}
	}

	/**
	 * Called with a friend's id, name and new checked state; returns false only when a check would
	 * exceed have_num, and in that case selectmap is left as it was.
	 */
	public boolean selectMemberListener(String friend_id, String friend_name,
										boolean tag) {
		if (tag) {
			// checkbox选中状态
			selectmap.put(friend_id, friend_name);
			// The id is put first and the size is checked afterwards: with have_num "4" and four
			// friends already selected, a fifth id makes the size 5, so it is removed again.
			// Re-checking an id already in the map does not grow it.
			if (selectmap.size() > Integer.parseInt(have_num)) {
				// 超出人数，移除此 id 键值
				selectmap.remove(friend_id);
				Toast.makeText(
						context,
						"选择的球员数不能大于 "
								+ Integer.parseInt(have_num), Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		} else {
			selectmap.remove(friend_id);
		}

		// The four labels are cleared and refilled from selectmap in HashMap iteration order, so
		// at most four names show and their order need not match the selection order.
		int index = 0;
		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		for (Map.Entry<String, String> entry : selectmap.entrySet()) {
			index++;
			String name = entry.getValue();
			if (index == 1)
				compititionMemberGroupText1.setText(name);
			if (index == 2)
				compititionMemberGroupText2.setText(name);
			if (index == 3)
				compititionMemberGroupText3.setText(name);
			if (index == 4)
				compititionMemberGroupText4.setText(name);
		}
		return true;
	}

	/**
	 * 右上角的点击弹出处理
	 */
	private void rightNavButtonAction() {
		// The popup view and its listeners are built once and reused; each opening only clears the
		// inputs and wraps the view in a new PopupWindow.
		if (mPopupView == null) {
			mPopupView = getLayoutInflater().inflate(
					R.layout.popup_apm_scroe_friend_add, null);
			mNameInput = (EditText) mPopupView.findViewById(R.id.nameInput);
			mMobileInput = (EditText) mPopupView.findViewById(R.id.mobileInput);

			final CheckBox cbAddFriend = (CheckBox) mPopupView.findViewById(R.id.cb_add_friend);
			cbAddFriend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking the add-friend box with no phone number unchecks it straight away.
					if (isChecked) {
						if (mMobileInput.getText().length() == 0) {
							showMessage("必须填写号码才可加球友！");
							buttonView.setChecked(false);
						}
					}
				}
			});
			Button button = (Button) mPopupView.findViewById(R.id.submitButton);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mNameInput.getText().length() == 0) {
						showMessage("姓名不能为空！");
						return;
					}

					// Checked again on submit because the phone field can be cleared after the box
					// was checked.
					if (cbAddFriend.isChecked()) {
						if (mMobileInput.getText().length() == 0) {
							showMessage("必须填写号码才可加球友！");
							return;
						}
					}

					// add_friend is posted as "1" when the box is checked and "0" otherwise.
					submit(cbAddFriend.isChecked() ? "1" : "0");
				}
			});
		}

		mNameInput.setText("");
		mMobileInput.setText("");

		mPopupWindow = new PopupWindow(mPopupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Being focusable lets the two input fields inside the popup receive keyboard input.
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(elv, Gravity.CENTER, 0, 0);
	}

	private void turnContact() {
		Intent intent = new Intent();
		intent.setClass(this, ContactSelectActivity.class);
		startActivityForResult(intent, 9);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 999 is handled, whatever the request code. The returned "username" and
		// "phone" extras fill the popup's inputs, which must already exist from
		// rightNavButtonAction.
		if (resultCode == 999) {
			String phone = data.getStringExtra("phone");
			String name = data.getStringExtra("username");
			mNameInput.setText(name);
			mMobileInput.setText(phone);
		}
	}

	private void submit(String addFriend) {
		url = "m=appointment&a=add_sign";
		// This msgWhat sends the reply to the handler branch that also dismisses the popup.
		msgWhat = Constans.askFrienddJifenMemberAddMsgWhat;
		List<NameValuePair> postPair = new ArrayList<NameValuePair>();
		postPair.add(new BasicNameValuePair("id", id));
		postPair.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		postPair.add(new BasicNameValuePair("real_name", mNameInput.getText().toString()));
		postPair.add(new BasicNameValuePair("mobile_phone", mMobileInput.getText().toString()));
		postPair.add(new BasicNameValuePair("add_friend", addFriend));

		// Unlike requestGroup, this thread is given a base address as well as the path.
		BaseThread baseThread = new BaseThread(mHandler, mProgress, "http://api.teeclub.example/index.php?",
				url, "post", postPair, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
}
