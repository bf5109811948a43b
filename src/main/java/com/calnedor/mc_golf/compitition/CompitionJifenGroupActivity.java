/*
 * Lets the user pick players from a match's sign-up list and post them into one scoring group.
 * onCreate reads group_id, have_num and the match bean from the intent, then prepareView wires the
 * views and adapter and calls requestData. requestData (GET, 233) and requestGroup (POST, 232)
 * each start a BaseThread whose reply is parsed by getBeanProperty and delivered to mHandler,
 * which branches on msg.what. Tick changes go through selectMemberListener, which enforces the
 * have_num limit and keeps selectmap and the four name labels in step. A successful post returns
 * RESULT_OK and closes the screen.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.adapter.CompititionMemberGroupAdapter;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompititionDetailBean;
import com.calnedor.mc_golf.bean.CompititionGroupDivideBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.modle.CompititionGroupDivideItemListBean;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 记分分组
 */
public class CompitionJifenGroupActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, View.OnClickListener {
	ExpandableListView elv;

	private Context context;
	private MyProgressDialog mProgress;

	private BaseThread baseThread;
	/**
	 * Both fields are static, so every instance of this activity shares them. getBeanProperty
	 * picks its parser from msgWhat, so msgWhat must be set before each thread starts and always
	 * holds the last request's code.
	 */
	private static String url = "";
	private static int msgWhat = 0;

	private String id;
	private String group_id;
	private String have_num;
	CompititionMemberGroupAdapter adapter;

	/**
	 * The adapter's backing list. It is cleared and refilled in place so the adapter keeps the
	 * same reference.
	 */
	List<CompititionGroupDivideItemListBean> listuser = new ArrayList<CompititionGroupDivideItemListBean>();

	/**
	 * Maps user id to display name. The key set becomes sign_str. Because it is a HashMap,
	 * iteration order is not the order of selection.
	 */
	public Map<String, String> selectmap = new HashMap<String, String>();
	private Button compititionJifenGroupBtn;

	private CompititionDetailBean detailbean;
	private TextView compititionMemberGroupText1, compititionMemberGroupText2,
			compititionMemberGroupText3, compititionMemberGroupText4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_jifen_group);

		context = this;
		mProgress = new MyProgressDialog(this);

		// The intent must carry extras. have_num is later read with Integer.parseInt, so it must
		// hold an integer string.
		group_id = getIntent().getExtras().getString("group_id");
		have_num = getIntent().getExtras().getString("have_num");
		detailbean = (CompititionDetailBean) getIntent().getSerializableExtra(
				"bean");
		id = detailbean.getId();

		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionMemberNavLayout);
		mNavLayout.setNavTitle("分组管理");
		mNavLayout.hideNavBtn(false, true);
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

		// The adapter is built only once, around listuser and this activity.
		if (adapter == null) {
			adapter = new CompititionMemberGroupAdapter(listuser, context, this);
		}
		elv.setAdapter(adapter);
		requestData();
	}

	private void requestData() {
		// Clearing the list, the selection and the labels first keeps a reload from duplicating
		// rows or keeping stale ticks.
		listuser.clear();
		selectmap.clear();
		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");
		url = "m=sign&a=lists";
		msgWhat = 233;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("match_id", id));

		baseThread = new BaseThread(mHandler, mProgress, url,
				"get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}

	private void requestGroup() {
		String selectuserid = "";
		// Joins the selected ids with commas. For example, keys 5 and 9 give "5,9,", and the
		// substring below trims it to "5,9". An empty selection shows a prompt instead of posting.
		for (Map.Entry<String, String> entry : selectmap.entrySet()) {
			String key = entry.getKey();
			selectuserid += key + ",";
		}
		if (selectuserid.equals("")) {
			CustomView.showDialog("请选择分组的成员！", context);
		} else {
			selectuserid = selectuserid.substring(0,
					selectuserid.length() - 1);
			url = "m=sign&a=scoring";
			msgWhat = 232;
			List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
			pairsList.add(new BasicNameValuePair("match_id", id));
			pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
			pairsList.add(new BasicNameValuePair("group_id", group_id));
			pairsList.add(new BasicNameValuePair("sign_str", selectuserid));

			baseThread = new BaseThread(mHandler, mProgress, url,
					"post", pairsList, msgWhat, true);
			baseThread.setThreadBeanListener(this);
			baseThread.start();
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed for every reply, whatever its code.
			mProgress.dismiss();

			switch (msg.what) {
			case 233:
				CompititionGroupDivideBean cgdb = (CompititionGroupDivideBean) msg.obj;
				if (cgdb != null) {
					// code must be an integer string, because Integer.valueOf throws otherwise.
					// Only 1 counts as success, and any other value shows the server's msg.
					if (Integer.valueOf(cgdb.code) == 1) {
						for (int i = 0; i < cgdb.getList().size(); i++) {
							CompititionGroupDivideItemListBean cgdlb = cgdb
									.getList().get(i);
							listuser.add(cgdlb);
						}
						adapter.notifyDataSetChanged();
						// Expands each entry by index once the adapter has the new rows, so all
						// groups start open.
						for (int i = 0; i < listuser.size(); i++) {
							elv.expandGroup(i);// 默认全部展开
						}

					} else {
						CustomView.showDialog(cgdb.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;

			case 232:
				BaseBean bean = (BaseBean) msg.obj;
				if (bean != null) {
					if (Integer.valueOf(bean.code) == 1) {
						Toast.makeText(context, bean.msg, Toast.LENGTH_SHORT)
								.show();
						Intent it = new Intent();
						// RESULT_OK tells a caller that started this screen for a result that the
						// group membership changed.
						setResult(RESULT_OK, it);
						finish();
					} else {
						CustomView.showDialog(bean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;

			case 217: {
				BaseBean resultBean = (BaseBean) msg.obj;
				if (resultBean != null) {
					if (Integer.valueOf(resultBean.code) == 1) {
						CustomView.showDialog(resultBean.msg, context);
						// On success the list is reloaded, which also clears the current
						// selection.
						requestData();
					} else {
						CustomView.showDialog(resultBean.msg, context);
					}
				} else {
					CustomView.showDialog("您的网络不给力！", context);
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.compitition_group_divide, menu);
		return true;
	}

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
	public BaseBean getBeanProperty(String json) {
		// A null JSON gives a null bean, which mHandler reports as a network failure.
		if (json == null) {
			return null;
		}
		BaseBean resultBean = null;
		switch (msgWhat) {
		case 233:
			resultBean = CompititionGroupDivideBean
					.parseCompititionGroupDivideBean(json);
			break;
		default:
			resultBean = BaseBean.parseBaseBean(json);
			break;
		}
		return resultBean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compititionJifenGroupBtn:
			requestGroup();

			break;
		default:
			break;
		}
	}

	/**
	 * Returns false to refuse a tick and true to accept it. The group_id parameter is the player's
	 * existing group: an integer above 0 means the player is already grouped. For example, with
	 * have_num "2" and two players already picked, a third put makes the size 3, which is more
	 * than 2, so that player is removed again and a toast is shown.
	 */
	public boolean selectMemberListener(String userid, String username,
			boolean check, String group_id) {
		if (check) {
			if (BaseUtils.isInteger(group_id) && Integer.parseInt(group_id) > 0) {
				Toast.makeText(context, "该球员已经分组！", Toast.LENGTH_SHORT).show();
				return false;
			}
			selectmap.put(userid, username);

			if (selectmap.size() > Integer.parseInt(have_num)) {
				selectmap.remove(userid);
				Toast.makeText(context,
						"选择的球员数不能大于 " + Integer.parseInt(have_num),
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			selectmap.remove(userid);
		}

		compititionMemberGroupText1.setText("");
		compititionMemberGroupText2.setText("");
		compititionMemberGroupText3.setText("");
		compititionMemberGroupText4.setText("");

		// Rewrites the labels from the map in iteration order. Only the first four entries are
		// shown.
		int index = 0;
		for (Map.Entry<String, String> entry : selectmap.entrySet()) {
			index++;
			String value = entry.getValue();
			if (index == 1) {
				compititionMemberGroupText1.setText(value);
			}
			if (index == 2) {
				compititionMemberGroupText2.setText(value);
			}
			if (index == 3) {
				compititionMemberGroupText3.setText(value);
			}
			if (index == 4) {
				compititionMemberGroupText4.setText(value);
			}
		}

		return true;
	}
}
