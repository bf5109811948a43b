/*
 * Shows the groups of one league match round, half and hole, and hands back the one the user taps.
 * onCreate reads the four IDs from the intent, binds the layout, sets up the navigation bar and
 * list, then fetches the groups. The parsed response is kept in mLeagueGroupResponse, which the
 * inner ListAdapter reads for its rows. A tap posts an EventLeagueGroupSelect with that group's ID
 * on the default EventBus and closes the screen, so the caller learns the choice through the event
 * rather than through an activity result.
 */
package com.calnedor.mc_golf.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LeagueGroupResponse;
import com.calnedor.mc_golf.events.EventLeagueGroupSelect;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.GolfHttpClient;
import com.calnedor.mc_golf.utils.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompitionLeagueGroupActivity extends BaseActivity {

    private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
    private static final String ARG_ROUND_ID = "ARG_ROUND_ID";
    private static final String ARG_HALF_ID = "ARG_HALF_ID";
    private static final String ARG_HOLE_ID = "ARG_HOLE_ID";

    private String mMatchId;
    private String mRoundId;
    private String mHalfId;
    private String mHoleId;

    private Context mContext;
    private LayoutInflater mInflater;
    private MyProgressDialog mProgressDialog;

    private LeagueGroupResponse mLeagueGroupResponse;
    private ListAdapter mAdapter;

    @Bind(R.id.navLayout)
    NavigationLayout mNavLayout;

    @Bind(R.id.listView)
    ListView mListView;

    @Bind(R.id.mainLayout)
    LinearLayout mMainLayout;

    /**
     * The extras are written under the same keys onCreate reads; an ID passed as null comes back
     * from getStringExtra as null.
     */
    public static Intent newIntent(Context context, String matchId, String roundId, String halfId, String holeId) {
        Intent intent = new Intent(context, CompitionLeagueGroupActivity.class);
        intent.putExtra(ARG_MATCH_ID, matchId);
        intent.putExtra(ARG_ROUND_ID, roundId);
        intent.putExtra(ARG_HALF_ID, halfId);
        intent.putExtra(ARG_HOLE_ID, holeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        mInflater = getLayoutInflater();

        mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
        mRoundId = getIntent().getStringExtra(ARG_ROUND_ID);
        mHalfId = getIntent().getStringExtra(ARG_HALF_ID);
        mHoleId = getIntent().getStringExtra(ARG_HOLE_ID);

        // The layout must be set before ButterKnife.bind, and binding must finish before initView
        // touches mNavLayout and mListView.
        setContentView(R.layout.activity_compitition_league_group);
        ButterKnife.bind(this);

        initView();
        requestInitData();
    }

    private void initView() {

        mProgressDialog = new MyProgressDialog(mContext);

        mNavLayout.setNavTitle("分组");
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

        // The adapter is attached while mLeagueGroupResponse is still null; getCount reports zero
        // rows until the request fills it in and notifyDataSetChanged runs.
        mAdapter = new ListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Row position i indexes straight into the response list; groupId is the value
                // filled in after parsing, an empty string when the group had no members.
                EventBus.getDefault().post(new EventLeagueGroupSelect(mLeagueGroupResponse.list.get(i).groupId));
                finish();
            }
        });
    }

    /**
     * Fetches the groups for this user and match, sending the half ID as time_type; the dialog
     * shown before sending is dismissed on both the completion and the failure path.
     */
    private void requestInitData() {
        GolfRequest request = new GolfRequest("m=league_match&a=init_group", GolfRequest.Method.GET);
        request.setParam("mid", Constans.getUId(mContext));
        request.setParam("match_id", mMatchId);
        request.setParam("round", mRoundId);
        request.setParam("hole", mHoleId);
        request.setParam("time_type", mHalfId);
        mProgressDialog.show();
        GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
            @Override
            public void onRequestCompleted(String result, String error, int code) {
                mProgressDialog.dismiss();
                // Code 0 shows the server's error text, only code 1 parses a result, and any other
                // code does nothing beyond closing the dialog.
                if (code == 0) {
                    showMessage(error);
                }
                if (code == 1) {
                    Gson gson = new Gson();
                    mLeagueGroupResponse = gson.fromJson(result, LeagueGroupResponse.class);

                    if (mLeagueGroupResponse.list != null) {
                        for (LeagueGroupResponse.ItemGroup item : mLeagueGroupResponse.list) {
                            // A group's ID is taken from its first member; with a null or empty
                            // member list the lookup throws and the ID becomes an empty string
                            // instead.
                            try {
                                item.groupId = item.group_user.get(0).group_id;
                            } catch (Exception e) {
                                item.groupId = "";
                            }
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailed(String error) {
                mProgressDialog.dismiss();
                showMessage(error);
            }
        });
    }

    /**
     * Renders one row per group from the activity's mLeagueGroupResponse rather than from data of
     * its own, so it learns of new data only through notifyDataSetChanged.
     */
    public class ListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public ListAdapter (Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Zero while no response has arrived or the response carried no list, e.g. before the
            // request completes.
            return mLeagueGroupResponse != null && mLeagueGroupResponse.list != null ? mLeagueGroupResponse.list.size() : 0;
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

            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag; a new row is inflated
            // against the parent without attaching to it and gets a fresh holder stored on it.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.list_item_league_group, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            LeagueGroupResponse.ItemGroup itemGroup = mLeagueGroupResponse.list.get(i);
            // The radio button mirrors is_score: checked only when it is exactly 1, and set
            // explicitly either way because the row may be a reused one.
            if (itemGroup.is_score == 1) {
                holder.checkButton.setChecked(true);
            } else {
                holder.checkButton.setChecked(false);
            }
            // The member at position n fills the n-th name view, in the order name1Text to
            // name4Text.
            // Name views without a member are cleared, so a recycled row shows no old names.
            for (TextView nameView : holder.nameViews) {
                nameView.setText("");
            }
            if (itemGroup.group_user != null) {
                for (LeagueGroupResponse.GroupUser groupUser : itemGroup.group_user) {
                    int idx = itemGroup.group_user.indexOf(groupUser);
                    holder.nameViews.get(idx).setText(groupUser.real_name);
                }
            }

            // Rows alternate between two background colors by parity, e.g. rows 0 and 2 get
            // #DEDEDE and row 1 gets #D3D3D3.
            if (i % 2 == 0) {
                holder.cellLayout.setBackgroundColor(Color.parseColor("#DEDEDE"));
            } else {
                holder.cellLayout.setBackgroundColor(Color.parseColor("#D3D3D3"));
            }

            return view;
        }

        /**
         * Holds the views of one row so getView can refill them without looking them up again; the
         * constructor binds them from the inflated row.
         */
        class ViewHolder {

            @Bind(R.id.checkButton)
            RadioButton checkButton;
            @Bind(R.id.actionButton)
            Button actionButton;
            @Bind(R.id.cellLayout)
            LinearLayout cellLayout;

            @Bind({R.id.name1Text, R.id.name2Text, R.id.name3Text, R.id.name4Text})
            List<TextView> nameViews;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
