/*
 * Shows the user's teams as a checklist, pre-ticks those whose team_id appears in the
 * comma-separated "team_value" extra, and returns the ticked team ids in the same form. onCreate
 * reads the extra and calls prepareView, which wires up the nav bar, the submit button and the
 * list, then requestData starts a BaseThread GET whose reply reaches mHandler under what 204. Each
 * row map carries the team fields plus "is_select" ("1" or "0"). Row taps, checkbox clicks routed
 * through onCheckedClick, and the select-all button all edit these maps, refresh the adapter and
 * resync allType. After filling the list, the logo URLs go to an ImageThread, and submitData
 * finishes with result code 999.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.CompTeamSelectListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.ImageThread;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompititionAddTeamActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener,
		BaseThread.ThreadBeanListener, CompititionAddTeamAdapter.CompiTeamSelAdaInterface {
	private Context context;
	private NavigationLayout mNavLayout;
	private Button compititionAddTeamBtn;
	private ListView mListView;
	private MyProgressDialog mProgress;
	private BaseThread baseThread;
	private static String url;
	private static int msgWhat;
	/**
	 * Mode of the right nav button: "1" means the next press ticks every team and "2" means it
	 * clears every team; isAllCheck and handleRightNavBtn keep it matched to the icon.
	 */
	private String allType = "1";
	/**
	 * The same list object is handed to the adapter, so edits made here show on screen after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mSourceList;
	private CompititionAddTeamAdapter adapter;
	/**
	 * Read only when the team reply arrives, to decide which rows start ticked.
	 */
	private String team_value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compitition_add_team);
		context = this;
		team_value = getIntent().getStringExtra("team_value");
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.compititionAddTeamNavLayout);
		mNavLayout.setNavTitle("我的球队");
		mNavLayout.hideNavBtn(false, false);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
		mNavLayout.setNavButtonClickListener(this);
		compititionAddTeamBtn = (Button) findViewById(R.id.compititionAddTeamBtn);
		compititionAddTeamBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitData();
			}
		});

		mListView = (ListView) findViewById(R.id.compititionAddTeamListView);
		mSourceList = new ArrayList<Map<String, Object>>();
		adapter = new CompititionAddTeamAdapter(this, mSourceList);
		adapter.setCompiTeamSelAdaInterface(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String,Object> map = mSourceList.get(position);
				// Flips the row between "1" and "0"; the stored value must be a String for this
				// equals test against "0" to match.
				map.put("is_select", map.get("is_select").equals("0") ? "1" : "0");
				adapter.notifyDataSetChanged();
				// Rechecked after every toggle, so ticking the last unticked team switches the
				// icon to clear-all.
				isAllCheck();
			}

		});
		mProgress = new MyProgressDialog(this);
		// Runs after mProgress exists because the dialog is passed into BaseThread.
		requestData();
	}

	private void requestData(){
		url = "m=team&a=my";
		msgWhat = 204;
		List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
		pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
		// The listener set next builds the bean through getBeanProperty, and the handler expects
		// it as msg.obj under what 204.
		baseThread = new BaseThread(mHandler, mProgress, url, "get", pairsList, msgWhat, true);
		baseThread.setThreadBeanListener(this);
		baseThread.start();
	}
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before any checks so the spinner closes whatever the outcome.
			mProgress.dismiss();
			switch (msg.what) {
				case 204:
					CompTeamSelectListBean teamSelectListBean = (CompTeamSelectListBean)msg.obj;
					if(teamSelectListBean != null){
						// Code 1 fills the list, code 2 leaves it unchanged with no dialog, and
						// any other code shows the server's msg.
						if (Integer.valueOf(teamSelectListBean.code) == 1) {
							// Cleared so a repeated reply replaces the rows instead of appending
							// to them.
							mSourceList.clear();
							List<String> team_value_list = new ArrayList<String>();
							// For example, "12,40" gives ["12","40"], so a team whose team_id is
							// "40" starts ticked and one whose team_id is "9" does not.
							String[] team_value_arr = team_value.split(",");
							for(int i=0;i<team_value_arr.length;i++){
								team_value_list.add(team_value_arr[i]);
							}
							List<String> imagePathUrlslist = new ArrayList<String>();
							for(int i=0;i<teamSelectListBean.getList().size();i++){
								CompTeamSelectListBean.CompTeamSelectItemBean data = (CompTeamSelectListBean.CompTeamSelectItemBean) teamSelectListBean.getList().get(i);
								Map<String,Object> map = new HashMap<String, Object>();
								//team_id,member_id,is_admin,name,member_count,is_select,logo
								map.put("team_id", data.getTeam_id());
								map.put("member_id", data.getMember_id());
								map.put("is_admin", data.getIs_admin());
								map.put("name", data.getName());
								map.put("member_count", data.getMember_count());
								// Matching uses team_id, not member_id, and submitData returns
								// team_id as well.
								map.put("is_select", team_value_list.contains(data.getTeam_id()) ? "1" : "0");
								map.put("logo", data.getLogo());
								mSourceList.add(map);
								// Logo URLs are gathered in row order, so index i of this list
								// matches row i.
								imagePathUrlslist.add(data.getLogo());
							}
							adapter.notifyDataSetChanged();
							// If every team arrived pre-ticked, this switches the nav button to
							// clear-all.
							isAllCheck();
							// The URL list is handed off with mHandler and message code 803 once
							// the rows are already shown.
							ImageThread imageThread = new ImageThread(imagePathUrlslist, mHandler, 803);
							imageThread.start();

						} else if (Integer.valueOf(teamSelectListBean.code) == 2) {
						} else {
							CustomView.showDialog(teamSelectListBean.msg, CompititionAddTeamActivity.this);
						}
					}else{
						// A null bean is reported to the user as a network problem.
						CustomView.showDialog("您的网络不给力！", CompititionAddTeamActivity.this);
					}

					break;
			}
		}
	};
	private void submitData(){
		String temp_value = "";//球队
		for (Map<String, Object> map : mSourceList) {
			if(map.get("is_select").toString().equals("1")){
				String team_id = map.get("team_id").toString();
				temp_value += team_id + ",";
			}
		}
		// Drops the trailing comma, turning "12,40," into "12,40"; with nothing ticked the empty
		// string is returned as it is.
		if(temp_value.length()>0){
			temp_value = temp_value.substring(0, temp_value.length()-1);
		}

		Intent data = new Intent();
		data.putExtra("team_value", temp_value);
		// Result code 999 sets this screen apart from the friend picker's 9999; the back button
		// finishes without a result.
		setResult(999, data);
		finish();
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	@Override
	public void handleRightNavBtn() {
		// Applies the current mode to every row, then swaps the icon and allType so the next press
		// does the opposite.
		if(allType.equals("1")){
			for(int i=0;i<mSourceList.size();i++){
				mSourceList.get(i).put("is_select", "1");
			}
			adapter.notifyDataSetChanged();
			mNavLayout.setRightNavBtn(R.drawable.nav_select_no);
			allType = "2";
		}else if(allType.equals("2")){
			for(int i=0;i<mSourceList.size();i++){
				mSourceList.get(i).put("is_select", "0");
			}
			adapter.notifyDataSetChanged();
			mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
			allType = "1";
		}
	}

	@Override
	public void handleNavTitle() {

	}

	@Override
	public BaseBean getBeanProperty(String json) {
		// A null JSON string yields a null bean, which mHandler treats as a network failure.
		return json == null ? null : CompTeamSelectListBean.parseCompTeamSelectListBean(json);
	}

	@Override
	public void onCheckedClick(int index, boolean ischeck) {
		for(int i=0;i<mSourceList.size();i++){
			Map<String,Object> map = mSourceList.get(i);
			if(i == index){
				map.put("is_select", ischeck ? "1" : "0");
			}
		}
		adapter.notifyDataSetChanged();
		isAllCheck();
	}

	/**
	 * Looks for any "0". If there is none, the icon becomes clear-all and allType "2"; otherwise
	 * it becomes select-all and allType "1". An empty list counts as all ticked.
	 */
	private void isAllCheck(){
		boolean allyesflag = true;
		for(int i=0;i<mSourceList.size();i++){
			Map<String,Object> map = mSourceList.get(i);
			if(map.get("is_select").toString().equals("0")){
				allyesflag = false;
				break;
			}
		}
		if(allyesflag){
			mNavLayout.setRightNavBtn(R.drawable.nav_select_no);
			allType = "2";
		}else{
			mNavLayout.setRightNavBtn(R.drawable.nav_select_all);
			allType = "1";
		}
	}
}
