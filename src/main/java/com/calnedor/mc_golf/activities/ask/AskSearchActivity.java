/*
 * Lets the user choose a search for golf appointments and hands that choice back to the calling
 * screen, rather than running the search itself. prepareView wires up the title bar, the text
 * field, the search button and a fixed list of four preset searches. Every one of these routes
 * ends in submitAction, which packs a type code and the typed words into the result and closes the
 * screen. A free-text search sends type "0", and the presets send "1" to "4" by list position.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.activities.compitition.CompitionSearchAdapter;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;

import java.util.ArrayList;
import java.util.List;

public class AskSearchActivity extends BaseActivity implements
		NavigationLayout.NavButtonClickListener {
	private EditText mSearchET;
	private Context context;

	private ListView xlistview;
	private List<String> sourceList;
	private CompitionSearchAdapter adapter;
	private Button searchBtn;
	private MyProgressDialog mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.searchNavLayout);
		mNavLayout.setNavTitle("搜索约球");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		sourceList = new ArrayList<>();

		mSearchET = (EditText) findViewById(R.id.searchET);
		mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's send action submits. Returning true consumes it, while any
				// other action returns false so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					submitAction("0");
					return true;
				}
				return false;
			}
		});
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitAction("0");
			}
		});
		xlistview = (ListView) findViewById(R.id.searchListView);
		adapter = new CompitionSearchAdapter(context, sourceList);
		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 gives type "1", so the four presets map to "1" through "4" and "0"
				// stays free for a free-text search.
				submitAction((position + 1) + "");
			}
		});

		sourceList.add("我发起的约球");
		sourceList.add("我参与的约球");
		sourceList.add("未来一周的约球");
		sourceList.add("今天的约球");
		// The entries are added after the adapter is attached, so the list must be told to
		// refresh.
		adapter.notifyDataSetChanged();
	}

	/**
	 * The typed words are sent with every type, presets included. The caller receives result code
	 * 888 with the extras "type" and "words".
	 */
	private void submitAction(String tag) {
		Intent data = new Intent();
		data.putExtra("type", tag);
		data.putExtra("words", mSearchET.getText().toString());
		setResult(888, data);
		finish();
	}

	@Override
	public void handleLeftNavBtn() {
		this.finish();
	}

	@Override
	public void handleRightNavBtn() {
	}

	@Override
	public void handleNavTitle() {

	}

}
