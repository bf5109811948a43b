/*
 * Drives a match sign-up screen: it reads a type id and match id from the launching intent, loads
 * the current sign-up state with a "sign" request, and shows the returned guest list in a grid
 * whose rows each carry a delete button. Signing oneself up, deleting a guest (both on code 1),
 * picking a team from the popup, and any EventSignMemberChange posted on the EventBus each end by
 * calling requestInitData again. So the grid is rebuilt from the latest server response rather
 * than edited locally. When the type id is "3", the self-sign section is hidden and a team
 * selector adds a team_id parameter. The team list behind that selector is built only from the
 * first successful response that contains teams.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.SignInitResponse;
import com.calnedor.mc_golf.events.EventSignMemberChange;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.network.GolfHttpClient;
import com.calnedor.mc_golf.customview.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事报名
 */
public class CompitionBaomingNewActivity extends BaseActivity {

    /**
     * Keys for the intent extras; onCreate reads back the type and match ids that newIntent
     * stores.
     */
    private static final String ARG_TYPE_ID = "ARG_TYPE_ID";
    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
    private static final String ARG_TEAM_ID = "ARG_TEAM_ID";
    private static final String ARG_TEAM_NAME = "ARG_TEAM_NAME";

    @BindView(R.id.navLayout)
    NavigationLayout mNavLayout;

    @BindView(R.id.signMyselfButton)
    Button mSignMyselfButton;

    @BindView(R.id.signMyselfLayout)
    LinearLayout mSignMyselfLayout;

    @BindView(R.id.teamShowButton)
    Button mTeamShowButton;

    @BindView(R.id.teamSelectLayout)
    LinearLayout mTeamSelectLayout;

    @BindView(R.id.memberSignLabel)
    TextView mMemberSignLabel;

    @BindView(R.id.memberSelectButtonLabel)
    TextView mMemberSelectButtonLabel;

    @BindView(R.id.memberSelectButtonLayout)
    LinearLayout mMemberSelectButtonLayout;

    @BindView(R.id.memberSignedLabel)
    TextView mMemberSignedLabel;

    @BindView(R.id.gridview)
    GridView mGridview;


    @BindView(R.id.mainLayout)
    LinearLayout mMainLayout;


    /**
     * mTypeId selects the team-mode branches in initView and requestInitData; mTeamId and
     * mTeamName start null and are set from the first team in a response or from a popup pick,
     * then forwarded to the member selection screen.
     */
    private String mTypeId;
    private String mMatchId;
    private String mTeamId;
    private String mTeamName;
    /**
     * Latest parsed sign response; the grid adapter reads its guest_list directly, so replacing
     * this field and calling notifyDataSetChanged is how the grid refreshes.
     */
    private SignInitResponse mSignInitResponse;
    private MyProgressDialog mProgressDialog;
    private GridAdapter mGridAdapter;
    private PopupWindow mPopupWindow;
    private Context mContext;
    /**
     * Popup rows as maps holding only a "name" key, one per team in team_list order, so a popup
     * position indexes both lists; it stays null until a response with teams arrives and is not
     * rebuilt afterwards.
     */
    List<Map<String, Object>> mTeamList;

    /**
     * The type id passed here must be non-null, because initView and requestInitData call
     * equalsIgnoreCase on it.
     */
    public static Intent newIntent(Context packageContext, String typeId, String matchId) {

        Intent intent = new Intent(packageContext, CompitionBaomingNewActivity.class);
        intent.putExtra(ARG_TYPE_ID, typeId);
        intent.putExtra(ARG_MATCH_ID, matchId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTypeId = getIntent().getStringExtra(ARG_TYPE_ID);
        mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
        setContentView(R.layout.activity_compitition_baoming_new);
        // Binding must follow setContentView so the views exist, and initView must follow binding
        // because it touches the bound views.
        ButterKnife.bind(this);
        initView();
        requestInitData();
        // Registered after the first request is sent and unregistered in onDestroy, so the bus
        // stops delivering to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus invokes this on the main thread whenever an EventSignMemberChange is posted; it
     * reloads the whole sign state instead of using the event's contents.
     */
    public void onEventMainThread(EventSignMemberChange event) {
        requestInitData();
    }

    private void initView() {
        mProgressDialog = new MyProgressDialog(mContext);
        mNavLayout.setNavTitle("报名参赛");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(new NavigationLayout.NavButtonClickListener() {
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
        });
        // Type "3" switches the screen to team mode, hiding self-signing and relabelling the
        // member section for teammates; any other type hides the team selector instead.
        if (mTypeId.equalsIgnoreCase("3")) {
            mSignMyselfLayout.setVisibility(View.GONE);
            mMemberSignLabel.setText("帮队友报名");
            mMemberSignedLabel.setText("我报名的队友");
            mMemberSelectButtonLabel.setText("队友列表中选择");
        } else {
            mTeamSelectLayout.setVisibility(View.GONE);
        }

        mGridAdapter = new GridAdapter(mContext);
        mGridview.setAdapter(mGridAdapter);
    }

    @OnClick(R.id.memberSelectButtonLayout)
    public void selectMember(View view) {
        // In team mode the team id and name passed here are still null until the first response or
        // a popup pick sets them.
        Intent intent = CompitionBaomingSelectActivity.newIntent(this, mTypeId, mMatchId, mTeamId, mTeamName);
        startActivity(intent);
    }

    @OnClick(R.id.signMyselfButton)
    public void signMyself(View view) {
        // Signs the current user (mid from Constans.getUId) into the match; the server message is
        // shown for any completed response, and only code 1 triggers a reload so the new entry
        // appears in the grid.
        GolfRequest request = new GolfRequest("m=match&a=sign_myself", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String resultStr, String msg, int code) {
                mProgressDialog.dismiss();
                showMessage(msg);
                if (code == 1) {
                    requestInitData();
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });

    }

    @OnClick(R.id.teamShowButton)
    public void showTeamPopupList() {
        // no team list loaded yet
        if (mTeamList == null) {
            return;
        }
        // Click positions map back to mSignInitResponse.team_list by index, matching the order in
        // which mTeamList was built.
        PopupListView popupListView = new PopupListView(this, null, mTeamList, 0);
        popupListView.setPopupListViewInterface(new PopupListView.PopupListViewInterface() {
            @Override
            public void onPopupListViewItemClicked(int groupId, int position) {
                // Storing the picked team and reloading makes the next sign request carry this
                // team_id.
                mTeamId = mSignInitResponse.team_list.get(position).team_id;
                mTeamName = mSignInitResponse.team_list.get(position).name;
                mTeamShowButton.setText(mTeamName);
                mPopupWindow.dismiss();
                requestInitData();
            }
        });

        // The popup is as wide as the button and one button height per row, capped at four rows:
        // with 6 teams and a 40px button it is 40 * 4 = 160px tall, with 2 teams 80px.
        int popWidth = mTeamShowButton.getMeasuredWidth();
        int popHeight = mTeamShowButton.getMeasuredHeight();
        mPopupWindow = new PopupWindow(popupListView, popWidth, popHeight * (mTeamList.size() < 4 ? mTeamList.size() : 4), false);
        // A background drawable together with focusable lets the popup close on an outside touch
        // or the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);

        int[] location = new int[2];
        mTeamShowButton.getLocationOnScreen(location);

        // Placed directly below the button by offsetting the button's on-screen top by one button
        // height.
        mPopupWindow.showAtLocation(mTeamShowButton, Gravity.NO_GRAVITY, location[0], location[1] + popHeight);

    }

    /**
     * Fetches the sign state for this user and match. In team mode, team_id is added only once a
     * team is known, so the first call goes out without it and the first team in the response
     * becomes the default.
     */
    private void requestInitData() {
        GolfRequest request = new GolfRequest("m=match&a=sign", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        if (mTypeId.equalsIgnoreCase("3"))
        {
            if (mTeamId != null)
                request.setParam("team_id", mTeamId);
        }
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String resultStr, String msg, int code) {
                mProgressDialog.dismiss();
                // Code 0 shows the server message and code 1 is treated as success; any other code
                // does nothing beyond closing the dialog.
                if (code == 0) {
                    showMessage(msg);
                }
                if (code == 1) {
                    Gson gson = new Gson();
                    mSignInitResponse = gson.fromJson(resultStr, SignInitResponse.class);
                    // The adapter reads mSignInitResponse on demand, so notifying after the
                    // assignment redraws the grid from the new guest list.
                    mGridAdapter.notifyDataSetChanged();
                    // The mTeamList == null check makes this block run once, so later reloads,
                    // including those after a popup pick, keep the chosen team instead of
                    // resetting to the first one.
                    if (mSignInitResponse.team_list != null && mSignInitResponse.team_list.size() > 0 && mTeamList == null) {
                        mTeamId = mSignInitResponse.team_list.get(0).team_id;
                        mTeamName = mSignInitResponse.team_list.get(0).name;
                        mTeamShowButton.setText(mTeamName);

                        mTeamList = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < mSignInitResponse.team_list.size(); i++) {
                            SignInitResponse.ItemTeam itemTeam = mSignInitResponse.team_list.get(i);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("name", itemTeam.name);
                            mTeamList.add(map);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });


    }


    /**
     * Deletes one sign entry by the id taken from a grid row's delete button; like signMyself, it
     * shows the message and reloads only on code 1.
     */
    private void requestMemberDelete(String signId) {
        GolfRequest request = new GolfRequest("m=match&a=del_sign", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        request.setParam("sign_id", signId);
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String resultStr, String msg, int code) {
                mProgressDialog.dismiss();
                showMessage(msg);
                if (code == 1) {
                    requestInitData();
                }
            }

            @Override
            public void onRequestFailed(String errMsg) {
                mProgressDialog.dismiss();
                showMessage(errMsg);
            }
        });
    }

    /**
     * Adapter over mSignInitResponse.guest_list with no copy of its own, so its count is 0 until a
     * response with a guest list has been parsed.
     */
    public class GridAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;

        public GridAdapter(Context ctx) {
            context = ctx;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (mSignInitResponse != null && mSignInitResponse.guest_list != null) {
                return mSignInitResponse.guest_list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return getCount();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the offered row and its tagged ViewHolder, inflating and tagging a new row
            // only when none is offered.
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.grid_item_match_sign_member, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(mSignInitResponse.guest_list.get(i).real_name);
            // The guest's mid is stored as the button tag and sent as sign_id; the listener reads
            // the tag at click time, so a recycled row deletes whichever guest it currently shows.
            holder.del.setTag(mSignInitResponse.guest_list.get(i).mid);
            holder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMemberDelete((String) v.getTag());
                }
            });

            return view;
        }

        /**
         * Holds a row's name label and delete button, looked up once when the row is inflated.
         */
        class ViewHolder {
            @BindView(R.id.text)
            TextView text;
            @BindView(R.id.del)
            Button del;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
