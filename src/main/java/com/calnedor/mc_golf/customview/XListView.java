package com.calnedor.mc_golf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down-to-refresh and load-more. A header row (always list position 0, so
 * item clicks count one ahead of the data) grows while the list is pulled down at its top;
 * released past its full height it calls onRefresh. A footer row, shown while pull-load is
 * enabled, calls onLoadMore when tapped or when the list is pulled up at its end. The owner ends
 * either with stopRefresh / stopLoadMore once its data has arrived.
 */
public class XListView extends ListView {

    private static final float OFFSET_RADIO = 1.8f; // drag distance per pixel of header growth
    private static final int PULL_LOAD_MORE_DELTA = 50; // px of pull-up that loads more

    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private TextView mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    private int mFooterPull;

    private float mLastY = -1;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderContentHeight = (int) (60 * density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setGravity(Gravity.CENTER);
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setGravity(Gravity.CENTER);
        mHeaderTimeView.setTextSize(12);
        mHeaderView.addView(mHeaderHintView);
        mHeaderView.addView(mHeaderTimeView);
        mHeaderView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);
        setHeaderHeight(0);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        mFooterView.setPadding(pad, pad, pad, pad);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, here, so that it stays after every header the owner added.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
        }
        setFooterState();
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState();
        }
    }

    /** The "last updated" text under the header hint. */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText("最近更新：" + time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    private void setFooterState() {
        mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
        if (mPullLoading) {
            mFooterView.setText("正在加载...");
        } else if (mFooterPull > PULL_LOAD_MORE_DELTA) {
            mFooterView.setText("松开载入更多");
        } else {
            mFooterView.setText("查看更多");
        }
    }

    private void setHeaderHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        if (mPullRefreshing) {
            mHeaderHintView.setText("正在加载...");
        } else if (height > mHeaderContentHeight) {
            mHeaderHintView.setText("松开刷新数据");
        } else {
            mHeaderHintView.setText("下拉刷新");
        }
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterPull = 0;
        setFooterState();
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int headerHeight = mHeaderView.getLayoutParams().height;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight + (int) (deltaY / OFFSET_RADIO));
                    setSelection(0);
                    return true;
                }
                if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterPull > 0 || deltaY < 0)) {
                    mFooterPull = Math.max(0, mFooterPull - (int) (deltaY / OFFSET_RADIO));
                    setFooterState();
                }
                break;
            default: // up or cancel
                mLastY = -1;
                if (!mPullRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderContentHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (mFooterPull > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                } else {
                    mFooterPull = 0;
                    setFooterState();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
