/*
 * Collects a search request and hands it back to the calling activity as a result instead of
 * searching itself. The keyboard send action, the search button and taps on one of four preset
 * rows all go through submitAction. submitAction packs a type code and the typed text into an
 * Intent, sets result code 888 and finishes. Typed searches send type "0", and preset rows send
 * their 1-based position, so the order the rows are added fixes their codes. The back button
 * finishes without setting a result.
 */
package com.calnedor.mc_golf.ask;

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

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.compitition.CompitionSearchAdapter;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class AskSearchActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener{

	private Context context;
	private EditText mSearchET;
	private Button searchBtn;
	private ListView xlistview;
	private CompitionSearchAdapter adapter;
	private List<String> sourceList;
	private MyProgressDialog mProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context=this;
		mProgress = new MyProgressDialog(this);
		prepareView();
	}

	/**
	 * 初始化控件
	 */
	private void prepareView() {
		mNavLayout = (NavigationLayout) findViewById(R.id.searchNavLayout);
		mNavLayout.setNavTitle("搜索约球");
		mNavLayout.hideNavBtn(false, true);
		mNavLayout.setLeftNavBtn(R.drawable.nav_back);
		mNavLayout.setNavButtonClickListener(this);
		
		sourceList = new ArrayList<String>();
		mSearchET=(EditText)findViewById(R.id.searchET);
		mSearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME send action is consumed; other editor actions return false so the
				// framework still handles them.
				boolean handled=false;
				if (actionId==EditorInfo.IME_ACTION_SEND) {
					submitAction("0");
					handled=true;
				}
				return handled;
			}

		});

		searchBtn=(Button)findViewById(R.id.searchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitAction("0");
			}
		});

		xlistview = (ListView)findViewById(R.id.searchListView);
		
		adapter=new CompitionSearchAdapter(context, sourceList);

		xlistview.setAdapter(adapter);
		xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 becomes "1" and row 3 becomes "4", leaving "0" for free-text searches; the
				// current field text is sent as "words" here too.
				submitAction(""+(position+1));
			}
		});

		// Rows are added after the adapter is attached, so notifyDataSetChanged below is what
		// makes them appear; this order defines type codes 1 to 4.
		sourceList.add("我发起的约球");
		sourceList.add("我参与的约球");
		sourceList.add("未来一周的约球");
		sourceList.add("今天的约球");
		adapter.notifyDataSetChanged();
	}

	/**
	 * Both extras are always strings, and an empty field gives an empty "words" value; the caller
	 * recognises this reply by result code 888.
	 */
	private void submitAction(String type){
		Intent data=new Intent();
		data.putExtra("type", type);
		data.putExtra("words",mSearchET.getText().toString());
		setResult(888, data);
		finish();
	}

	@Override
	public void handleLeftNavBtn() {
		finish();
	}

	/**
	 * Right button and title taps do nothing on this screen.
	 */
	@Override
	public void handleRightNavBtn() {
		
	}

	@Override
	public void handleNavTitle() {
		
	}
}
