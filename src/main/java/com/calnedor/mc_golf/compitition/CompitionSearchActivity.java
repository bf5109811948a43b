/*
 * Offers a keyword box and a fixed list of five match filters, and hands the choice back to the
 * caller as an activity result instead of searching itself. The search button returns type "0"
 * with the typed words. Tapping a list entry returns its position plus one as the type, also with
 * the words. Either way the result code is 888 and the screen closes.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CompitionSearchActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener {

	private Context context;
	private MyProgressDialog mProgress;
	private ListView xlistview;
	private List<String> sourceList;
	private CompitionSearchAdapter adapter;
	private Button searchBtn;
	private EditText mSearchET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	/*
	 * 初始化控件
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.searchNavLayout);
		mNavLayout.setNavTitle("搜索赛事");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		// The list starts empty and is filled only after the adapter is attached, so
		// notifyDataSetChanged below is needed for the rows to show.
		sourceList = new ArrayList<String>();
		mSearchET = (EditText) findViewById(R.id.searchET);
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				submitAction("0");
			}

		});

		xlistview = (ListView) findViewById(R.id.searchListView);
		adapter = new CompitionSearchAdapter(context, sourceList);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions start at 0, so the entries map to types "1" to "5"; tapping the third
				// entry (position 2) sends "3".
				submitAction(arg2 + 1 + "");
			}
		});

		// The order of these entries fixes their type numbers, so inserting or reordering one
		// changes what each type means to the caller.
		sourceList.add("我球队的赛事");
		sourceList.add("我报名的赛事");
		sourceList.add("未来一周的赛事");
		sourceList.add("今天的赛事");
		sourceList.add("我发起的赛事");
		adapter.notifyDataSetChanged();
	}

	private void submitAction(String type) {
		Intent data = new Intent();
		data.putExtra("type", type);
		data.putExtra("words", mSearchET.getText().toString());
		// setResult has to run before finish for the caller to receive 888 and the extras.
		setResult(888, data);
		finish();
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
}
