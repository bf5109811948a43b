package com.calnedor.mc_golf.activities.course;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
import com.calnedor.mc_golf.networks.bean.Course;
import com.calnedor.mc_golf.networks.bean.CourseBookedOrder;
import com.calnedor.mc_golf.networks.bean.CourseOrderInfo;
import com.calnedor.mc_golf.networks.bean.result.CourseBookedOrdersResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：分页列出当前用户的球场预约订单
 */
public class CourseBookedOrdersActivity extends BaseActivity implements XListView.IXListViewListener,
        NavigationLayout.NavButtonClickListener {

    private XListView mLvOrders;
    private OrderListAdapter mAdapter;
    private List<CourseBookedOrder> mOrders = new ArrayList<>();
    private MyProgressDialog mProgress;

    private int mPage, mTotalPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_booked_orders);

        mNavLayout = (NavigationLayout) findViewById(R.id.layout_nav);
        mNavLayout.setNavTitle("我的订单");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        mProgress = new MyProgressDialog(this);

        mAdapter = new OrderListAdapter(this);
        mLvOrders = (XListView) findViewById(R.id.lv_orders);
        mLvOrders.setPullRefreshEnable(true);
        mLvOrders.setPullLoadEnable(false);
        mLvOrders.setAdapter(mAdapter);
        mLvOrders.setXListViewListener(this);

        onRefresh();
    }

    private void orders() {
        mProgress.show();
        GolfRequest request = new GolfRequest("m=course&a=orders", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(this));
        request.setParam("p", String.valueOf(mPage));

        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String message, int code) {
                mProgress.dismiss();
                if (code == 1) {
                    CourseBookedOrdersResult ordersResult = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(result, CourseBookedOrdersResult.class);
                    mTotalPage = ordersResult.getPageNums();
                    if (mPage == 1) {
                        mOrders.clear();
                    }
                    if (ordersResult.getList() != null) {
                        mOrders.addAll(ordersResult.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    mLvOrders.setPullLoadEnable(mPage < mTotalPage);
                } else {
                    showMessage(message);
                    if (mPage > 1) mPage--;
                }
                mLvOrders.stopRefresh();
                mLvOrders.stopLoadMore();
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                mProgress.dismiss();
                showMessage(errorMessage);
                if (mPage > 1) mPage--;
                mLvOrders.stopRefresh();
                mLvOrders.stopLoadMore();
            }
        });
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        orders();
    }

    @Override
    public void onLoadMore() {
        if (mPage < mTotalPage) {
            mPage++;
            orders();
        }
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

    private class OrderListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        OrderListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mOrders.size();
        }

        @Override
        public CourseBookedOrder getItem(int position) {
            return mOrders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_course_booked_order, parent, false);
            }
            SimpleDraweeView ivLogo = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvStartTime = (TextView) convertView.findViewById(R.id.tv_start_time);
            TextView tvOrderNums = (TextView) convertView.findViewById(R.id.tv_order_nums);
            TextView tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
            TextView tvPayStatus = (TextView) convertView.findViewById(R.id.tv_pay_status);

            CourseBookedOrder order = getItem(position);
            Course course = order.getCourseInfo();
            if (course != null) {
                if (course.getLogo() != null) {
                    ivLogo.setImageURI(Uri.parse(course.getLogo()));
                } else {
                    ivLogo.setImageURI((Uri) null);
                }
                tvName.setText(course.getFullName());
            }
            CourseOrderInfo info = order.getOrderInfo();
            if (info != null) {
                tvStartTime.setText("开球时间：" + info.getStartTimeTxt());
                tvOrderNums.setText("人数：" + info.getOrderNums() + "人");
                tvOrderPrice.setText(String.format("￥ %s", info.getOrderPrice()));
                tvPayStatus.setText(info.getPayStatusTxt());
            }
            return convertView;
        }
    }
}
