/*
 * Offers a search screen for matches and returns the user's choice to the calling activity instead
 * of searching itself. Pressing the search button or tapping one of five fixed quick-search rows
 * calls submitAction. submitAction sets result code 888 with a type and the typed words, then
 * finishes.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;

import java.util.ArrayList;
import java.util.List;

public class CompitionSearchActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener {

    private Context context;
    private MyProgressDialog mProgress;

    private EditText mSearchET;
    private Button searchBtn;
    private ListView xlistview;

    private CompitionSearchAdapter adapter;
    private List<String> sourceList;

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
        mNavLayout.setNavTitle("搜索赛事");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        // The five labels are added after the adapter is created, so notifyDataSetChanged follows
        // to show them.
        sourceList = new ArrayList<String>();
        mSearchET = (EditText) findViewById(R.id.searchET);
        searchBtn = (Button) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 自定义输入的关键字
                submitAction("0");
            }
        });
        xlistview = (ListView) findViewById(R.id.searchListView);
        adapter = new CompitionSearchAdapter(context, sourceList);
        xlistview.setAdapter(adapter);
        // Rows map to types by position plus one: the first row gives "1" and the fourth (today's
        // matches) gives "4", leaving "0" for the typed-keyword search.
        xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index,
                                    long id) {
                // 快速检索选择
                submitAction("" + (index + 1));
            }
        });

        sourceList.add("我球队的赛事");
        sourceList.add("我报名的赛事");
        sourceList.add("未来一周的赛事");
        sourceList.add("今天的赛事");
        sourceList.add("我发起的赛事");
        adapter.notifyDataSetChanged();
    }

    /**
     * The result carries code 888, so the caller must check for that code. type tells a custom
     * search from a quick one, and words carries the edit text in both cases, possibly empty.
     */
    private void submitAction(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("words", mSearchET.getText().toString());
        setResult(888, intent);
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
