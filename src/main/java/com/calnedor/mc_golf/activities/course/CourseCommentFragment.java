/*
 * Shows the comments on one golf course in a pull-to-refresh list and lets the user post a new
 * one. The course arrives through the arguments built by newInstance. When the view is set up, the
 * views are bound, the course is read, the adapter is attached and page 1 is requested. Loading
 * and posting use the same "m=course&a=comment" route, GET to read and POST to write, and a
 * successful post calls comments() again. mPage and mTotalPage are shared by the load callback and
 * onLoadMore to decide whether another page may be requested.
 */
package com.calnedor.mc_golf.activities.course;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseCacheFragment;
import com.calnedor.mc_golf.customview.XListView;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.Course;
import com.calnedor.mc_golf.networks.bean.CourseComment;
import com.calnedor.mc_golf.networks.bean.result.CourseCommentsResult;

import java.util.List;

public class CourseCommentFragment extends BaseCacheFragment implements XListView.IXListViewListener {
    @BindView(R.id.lv_comments)
    XListView mLvComments;
    @BindView(R.id.input_comment)
    EditText mInputComment;

    private CourseCommentListAdapter mAdapterComments;

    private Course mCourse;

    /**
     * mPage is the page last requested and starts at 1 in newQuery. mTotalPage holds the page
     * count from the latest successful response and stays 0 until then, so onLoadMore does nothing
     * before the first result arrives.
     */
    private int mPage, mTotalPage;

    /**
     * The course is stored under the key "course", the same key initDatas reads back.
     * putSerializable only accepts a Serializable, so Course must be one.
     */
    public static CourseCommentFragment newInstance(Course course) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The callback's order matters: initViews needs the bound views, and newQuery needs both
        // mCourse from initDatas and the adapter from initViews.
        return setContentView(inflater, container, R.layout.fragment_course_comment, new BaseCacheFragment.IFirstViewCreated() {
            @Override
            public void onFirstViewCreated(View rootView) {
                ButterKnife.bind(getFragmentContext(), rootView);
                initDatas();
                initViews();

                newQuery();
            }
        });
    }

    private void initDatas() {
        mCourse = (Course) getArguments().getSerializable("course");
    }

    private void initViews() {
        mAdapterComments = new CourseCommentListAdapter(getActivityContext());
        // Pull-to-refresh reaches onRefresh through the listener set below; pull-to-load starts
        // disabled.
        mLvComments.setPullRefreshEnable(true);
        mLvComments.setPullLoadEnable(false);
        mLvComments.setAdapter(mAdapterComments);
        mLvComments.setXListViewListener(this);
    }

    private void newQuery() {
        // Resetting to page 1 before the request makes the callback replace the adapter's list
        // with setComments rather than append to it.
        mPage = 1;
        mAdapterComments.clearComments();
        comments();
    }

    private void comments() {
        GolfRequest request = new GolfRequest("m=course&a=comment", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(getActivityContext()));

        request.setParam("course_id", String.valueOf(mCourse.getThisId()));

        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String message, int code) {
                // Only code 1 counts as success. Any other code shows the server's message and
                // leaves the list as it was.
                if (code == 1) {
                    CourseCommentsResult courseResult = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(result, CourseCommentsResult.class);

                    mTotalPage = courseResult.getPageNums();
                    // Pages after the first are appended to the held list, and page 1 replaces the
                    // list reference outright. For example, after onLoadMore moves mPage from 1 to
                    // 2, the new rows are added after the first page's rows.
                    if (mPage != 1) {
                        mAdapterComments.addComments(courseResult.getList());
                    } else {
                        mAdapterComments.setComments(courseResult.getList());
                    }
                    mAdapterComments.notifyDataSetChanged();
                } else {
                    showMessage(message);
                }

                // Both list indicators are stopped on success and on an error code, and the
                // failure callback below does the same, so neither the pull header nor the footer
                // is left spinning.
                mLvComments.stopRefresh();
                mLvComments.stopLoadMore();
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                showMessage(errorMessage);
                mLvComments.stopRefresh();
                mLvComments.stopLoadMore();
            }
        });
    }

    @OnClick(R.id.btn_comment_post)
    public void commentPost() {
        String contents = mInputComment.getText().toString();

        // TextUtils.isEmpty rejects null or zero-length text only; an empty input shows a prompt
        // and sends nothing.
        if (TextUtils.isEmpty(contents)) {
            showMessage("请输入评论内容！");
            return;
        }

        GolfRequest request = new GolfRequest("m=course&a=comment", GolfRequest.Method.POST);
        request.setParam("mid", Constans.getUId(getActivityContext()));
        request.setParam("course_id", String.valueOf(mCourse.getThisId()));
        request.setParam("contents",contents);

        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String message, int code) {
                // On success the list is requested again and the input is emptied and unfocused.
                // On an error code or a failure the typed text stays in place for another try.
                if (code == 1) {
                    comments();
                    mInputComment.setText(null);
                    mInputComment.clearFocus();
                    showMessage(message);
                } else {
                    showMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String errorMessage) {
                showMessage(errorMessage);
            }
        });
    }

    @Override
    public void onRefresh() {
        newQuery();
    }

    @Override
    public void onLoadMore() {
        // For example, with mTotalPage 3, each pull moves mPage 1→2→3, and a fourth pull does
        // nothing.
        if (mPage < mTotalPage) {
            mPage++;
            comments();
        }
    }

    /**
     * Holds the comment rows by reference: setComments and addComments keep the passed list object
     * itself, so clearComments empties that same object. A null list counts as zero rows.
     */
    public class CourseCommentListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private List<CourseComment> mComments;

        public CourseCommentListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setComments(List<CourseComment> Comments) {
            this.mComments = Comments;
        }

        public void addComments(List<CourseComment> Comments) {
            if (mComments == null) {
                mComments = Comments;
            } else {
                mComments.addAll(Comments);
            }
        }

        public void clearComments() {
            if (mComments != null) {
                mComments.clear();
            }
        }

        @Override
        public int getCount() {
            if (mComments == null) return 0;
            return mComments.size();
        }

        @Override
        public CourseComment getItem(int position) {
            // Before any list is set, there is nothing to return, so the result is null.
            if (mComments == null) return null;
            return mComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because the rows carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new row is inflated and its holder stored as the view tag,
            // while a reused row gets its holder back from the tag, so the view lookups run once
            // per inflated row.
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_course_comment, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CourseComment Comment = mComments.get(position);
            // A null face clears the image instead of calling Uri.parse, which rejects null.
            if (Comment.getFace() != null) {
                holder.mIvAvatar.setImageURI(Uri.parse(Comment.getFace()));
            } else {
                holder.mIvAvatar.setImageURI((Uri) null);
            }
            holder.mTvName.setText(Comment.getUserName());
            holder.mTvTime.setText(Comment.getPostTime());
            holder.mTvContents.setText(Comment.getContents());
            return convertView;
        }

        /**
         * The fields are package-visible so the binding class in this package can assign and clear
         * them; ButterKnife.bind(this, view) fills them from the row view.
         */
        class ViewHolder {
            @BindView(R.id.iv_avatar)
            SimpleDraweeView mIvAvatar;
            @BindView(R.id.tv_name)
            TextView mTvName;
            @BindView(R.id.tv_floor)
            TextView mTvFloor;
            @BindView(R.id.tv_time)
            TextView mTvTime;
            @BindView(R.id.tv_contents)
            TextView mTvContents;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
