/*
 * Shows a course's introduction text on one page of the course detail pager. newInstance stores
 * the Course in the fragment arguments. When setup runs, the fragment binds its views, reads the
 * Course back and asks the server for that course's details, using the user id and the course id.
 * A status of 1 means success, and the JSON is then parsed for the remark text. Any other status,
 * and any request failure, shows the returned message instead.
 */
package com.calnedor.mc_golf.activities.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseCacheFragment;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.networks.bean.Course;
import com.calnedor.mc_golf.networks.bean.result.CourseInfoResult;

public class CourseIntroFragment extends BaseCacheFragment {

    @BindView(R.id.tv_intro)
    TextView mTvIntro;

    private Course mCourse;


    /**
     * Putting the course in the arguments Bundle lets the system restore it if it recreates the
     * fragment.
     */
    public static CourseIntroFragment newInstance(Course course) {
        CourseIntroFragment fragment = new CourseIntroFragment();
        Bundle args = new Bundle();
        args.putSerializable("course", course);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs from the IFirstViewCreated callback in a fixed order: views are bound, then
        // mCourse is read, then the request is sent, which needs mCourse.
        return setContentView(inflater, container, R.layout.fragment_course_intro, new IFirstViewCreated() {
            @Override
            public void onFirstViewCreated(View parent) {
                ButterKnife.bind(getFragmentContext(), parent);
                initDatas();
                initViews();
                courseInfo();
            }
        });
    }

    private void initDatas() {
        // The key "course" matches the one written in newInstance.
        mCourse = (Course) (getArguments().getSerializable("course"));
    }

    private void initViews() {
    }


    //请求网络
    private void courseInfo() {
        // The query string selects the endpoint. mid is the user id from Constans, and course_id
        // comes from getThisId.
        GolfRequest request = new GolfRequest("m=course&a=show", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(getActivityContext()));
        request.setParam("course_id", String.valueOf(mCourse.getThisId()));
        GolfHttpClient.getInstance().sendRequestNew(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String response, String message, int status) {
                if (status == 1) {
                    // This Gson ignores fields without @Expose, so only annotated fields of
                    // CourseInfoResult are filled. A null result or a missing info object ends
                    // handling without any message.
                    CourseInfoResult courseInfoResult = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson
                            (response, CourseInfoResult.class);
                    if (courseInfoResult == null || courseInfoResult.getInfo() == null)
                        return;
                    String remark = courseInfoResult.getInfo().getRemark();
                    // A null or empty remark shows a fixed placeholder text instead of leaving the
                    // view blank.
                    String intro = TextUtils.isEmpty(remark) ? "暂无球场介绍" : remark;
                    mTvIntro.setText(intro);
                } else {
                    showMessage(message);
                }
            }

            @Override
            public void onRequestFailed(String failString) {
                showMessage(failString);
            }
        });
    }
}
