package com.calnedor.mc_golf.activities.assemble;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.Assemble;
import com.calnedor.mc_golf.networks.bean.result.AssemblesResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 集结页列表（分享页“活动”）：分页列出集结页，点击后在 AssembleWebPlayActivity 中打开
 */
public class AssemblesActivity extends BaseActivity implements XListView.IXListViewListener,
        NavigationLayout.NavButtonClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.lv_assemble)
    XListView mLvAssemble;
    @BindView(R.id.layout_nav)
    NavigationLayout mLayoutNav;

    private AssembleListAdapter mAdapter;
    private List<Assemble> mAssembles = new ArrayList<>();
    private MyProgressDialog mProgress;

    private int mPage, mTotalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembles);
        ButterKnife.bind(this);

        initViews();
        onRefresh();
    }

    private void initViews() {
        mNavLayout = mLayoutNav;
        mNavLayout.setNavTitle("活动");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mProgress = new MyProgressDialog(this);

        mAdapter = new AssembleListAdapter(this);
        mLvAssemble.setPullRefreshEnable(true);
        mLvAssemble.setPullLoadEnable(false);
        mLvAssemble.setAdapter(mAdapter);
        mLvAssemble.setXListViewListener(this);
        mLvAssemble.setOnItemClickListener(this);
    }

    private void assembles() {
        mProgress.show();
        GolfRequest request = new GolfRequest("m=assemble&a=index", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("p", String.valueOf(mPage));

        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String message, int code) {
                mProgress.dismiss();
                if (code == 1) {
                    AssemblesResult assemblesResult = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(result, AssemblesResult.class);
                    mTotalPage = assemblesResult.getPageNums();
                    if (mPage == 1) {
                        mAssembles.clear();
                    }
                    if (assemblesResult.getList() != null) {
                        mAssembles.addAll(assemblesResult.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    mLvAssemble.setPullLoadEnable(mPage < mTotalPage);
                } else {
                    showMessage(message);
                }
                mLvAssemble.stopRefresh();
                mLvAssemble.stopLoadMore();
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                mProgress.dismiss();
                if (mPage > 1) {
                    mPage--;
                }
                showMessage(errorMessage);
                mLvAssemble.stopRefresh();
                mLvAssemble.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        assembles();
    }

    @Override
    public void onLoadMore() {
        if (mPage < mTotalPage) {
            mPage++;
            assembles();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's first row is the pull-to-refresh header
        position = position - 1;
        if (position < 0 || position >= mAssembles.size()) return;
        startActivity(AssembleWebPlayActivity.newIntent(this, mAssembles.get(position)));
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

    private class AssembleListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        AssembleListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mAssembles.size();
        }

        @Override
        public Assemble getItem(int position) {
            return mAssembles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A picture and a title per row, the same row as the course list.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_course, parent, false);
            }
            SimpleDraweeView ivLogo = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);

            Assemble assemble = getItem(position);
            if (assemble.getDefaultPic() != null) {
                ivLogo.setImageURI(Uri.parse(assemble.getDefaultPic()));
            } else {
                ivLogo.setImageURI((Uri) null);
            }
            tvName.setText(assemble.getTopic());
            return convertView;
        }
    }
}
