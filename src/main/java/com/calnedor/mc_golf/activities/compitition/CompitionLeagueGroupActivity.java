/*
 * Shows the groups of a league match for one round, half and hole, and lets the user pick one.
 * newIntent packs the four ids into extras, and onCreate reads them. The activity then requests
 * "m=league_match&a=init_group" through GolfHttpClient and parses the body with Gson into
 * mLeagueGroupResponse, which the inner ListAdapter reads directly. Each group gets a groupId
 * taken from its first member. Tapping a row posts EventLeagueGroupSelect with that groupId on the
 * default EventBus and closes the screen.
 */
package com.calnedor.mc_golf.activities.compitition;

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

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.BaseActivity;
import com.calnedor.mc_golf.customview.MyProgressDialog;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.datas.request.GolfRequest;
import com.calnedor.mc_golf.datas.response.LeagueGroupResponse;
import com.calnedor.mc_golf.events.EventLeagueGroupSelect;
import com.calnedor.mc_golf.network.GolfHttpClient;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择分组页面
 */
public class CompitionLeagueGroupActivity extends BaseActivity {
  private static final String ARG_MATCH_ID = "ARG_MATCH_ID";
  private static final String ARG_ROUND_ID = "ARG_ROUND_ID";
  private static final String ARG_HALF_ID = "ARG_HALF_ID";
  private static final String ARG_HOLE_ID = "ARG_HOLE_ID";

  @BindView(R.id.navLayout) NavigationLayout mNavLayout;
  @BindView(R.id.mainLayout) LinearLayout mMainLayout;
  @BindView(R.id.listView) ListView mListView;

  private ListAdapter mAdapter;
  private Context mContext;
  private LayoutInflater mInflater;
  private MyProgressDialog mProgressDialog;

  private String mMatchId;
  private String mRoundId;
  private String mHalfId;
  private String mHoleId;
  private LeagueGroupResponse mLeagueGroupResponse;

  /**
   * Callers should start this screen through this method, so the extras use the keys that onCreate
   * reads back.
   */
  public static Intent newIntent(Context context, String matchId, String roundId,
                                 String halfId, String holeId) {
    Intent intent = new Intent(context, CompitionLeagueGroupActivity.class);
    intent.putExtra(ARG_MATCH_ID, matchId);
    intent.putExtra(ARG_ROUND_ID, roundId);
    intent.putExtra(ARG_HALF_ID, halfId);
    intent.putExtra(ARG_HOLE_ID, holeId);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    mInflater = getLayoutInflater();

    mMatchId = getIntent().getStringExtra(ARG_MATCH_ID);
    mRoundId = getIntent().getStringExtra(ARG_ROUND_ID);
    mHalfId = getIntent().getStringExtra(ARG_HALF_ID);
    mHoleId = getIntent().getStringExtra(ARG_HOLE_ID);

    // The content view must be set before ButterKnife.bind, because the binding looks the
    // annotated views up in it.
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
      @Override public void handleLeftNavBtn() {
        finish();
      }

      @Override public void handleNavTitle() {

      }

      @Override public void handleRightNavBtn() {

      }
    });

    mAdapter = new ListAdapter(mContext);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list that getCount measures, so a tapped row maps to its
        // group. The posted id may be "" when the group had no members.
        EventBus.getDefault()
            .post(new EventLeagueGroupSelect(mLeagueGroupResponse.list.get(position).groupId));
        finish();
      }
    });
  }

  private void requestInitData() {
    GolfRequest request = new GolfRequest("m=league_match&a=init_group", GolfRequest.Method.GET);
    request.setParam("mid", Constans.getUId(mContext));
    request.setParam("match_id", mMatchId);
    request.setParam("round", mRoundId);
    request.setParam("hole", mHoleId);
    // The half id is sent as time_type and the round id as round.
    request.setParam("time_type", mHalfId);

    mProgressDialog.show();
    GolfHttpClient.getInstance().sendRequest(request, new GolfHttpClient.ResponseListener() {
      @Override public void onRequestCompleted(String bodyString, String message, int status) {
        mProgressDialog.dismiss();
        // 0: failed, 1: success
        if (status == 0) {
          showMessage(message);
        }
        // Any status other than 0 or 1 only closes the dialog.
        if (status == 1) {
          Gson gson = new Gson();
          mLeagueGroupResponse = gson.fromJson(bodyString, LeagueGroupResponse.class);
          if (mLeagueGroupResponse.list != null) {
            for (LeagueGroupResponse.ItemGroup itemGroup : mLeagueGroupResponse.list) {
              try {
                // Copies the first member's group_id. A null or empty group_user throws here, and
                // the catch leaves groupId as "".
                itemGroup.groupId = itemGroup.group_user.get(0).group_id;
              } catch (Exception e) {
                itemGroup.groupId = "";
              }
            }
          }
          // Called even when list is null, in which case getCount reports 0 and the list shows
          // empty.
          mAdapter.notifyDataSetChanged();
        }
      }

      @Override public void onRequestFailed(String message) {
        mProgressDialog.dismiss();
        showMessage(message);
      }
    });
  }

  /**
   * Reads the activity's mLeagueGroupResponse directly instead of holding its own copy of the
   * data.
   */
  public class ListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    public ListAdapter(Context context) {
      this.context = context;
      this.inflater = LayoutInflater.from(this.context);
    }

    @Override public int getCount() {
      // Stays 0 until a response arrives, so getView never runs before data exists.
      if (mLeagueGroupResponse != null && mLeagueGroupResponse.list != null) {
        return mLeagueGroupResponse.list.size();
      } else {
        return 0;
      }
    }

    @Override public Object getItem(int position) {
      return null;
    }

    @Override public long getItemId(int i) {
      return getCount();
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // A recycled row carries its holder in its tag, so views are looked up only when a row is
      // first inflated.
      if (convertView != null) {
        holder = (ViewHolder) convertView.getTag();
      } else {
        convertView =
            inflater.inflate(R.layout.list_item_league_group, parent, false);
        holder = new ViewHolder(convertView);
        convertView.setTag(holder);
      }

      LeagueGroupResponse.ItemGroup item = mLeagueGroupResponse.list.get(position);

      // A group with is_score 1 shows a checked radio button; any other value shows it unchecked.
      if (item.is_score == 1) {
        holder.checkButton.setChecked(true);
      } else {
        holder.checkButton.setChecked(false);
      }

      // All four names are cleared first, because a recycled row keeps earlier text. For example,
      // a two-member group leaves the third and fourth views blank.
      for (TextView nameView : holder.nameViews) {
        nameView.setText("");
      }
      if (item.group_user != null) {
        for (LeagueGroupResponse.GroupUser groupUser : item.group_user) {
          // The nth member's name goes into the nth of the four name views.
          int nameIndex = item.group_user.indexOf(groupUser);
          holder.nameViews.get(nameIndex).setText(groupUser.real_name);
        }
      }

      // Alternating shades stripe the list: even positions get the lighter grey.
      if (position % 2 == 0) {
        holder.cellLayout.setBackgroundColor(Color.parseColor("#DEDEDE"));
      } else {
        holder.cellLayout.setBackgroundColor(Color.parseColor("#D3D3D3"));
      }

      return convertView;
    }

    class ViewHolder {
      @BindView(R.id.checkButton) RadioButton checkButton;
      @BindView(R.id.actionButton) Button actionButton;
      @BindView(R.id.cellLayout) LinearLayout cellLayout;

      @BindViews({ R.id.name1Text, R.id.name2Text, R.id.name3Text, R.id.name4Text })
      List<TextView> nameViews;

      /**
       * This binding runs through the matching ViewHolder_ViewBinding class, which fills the four
       * fields from this row view.
       */
      ViewHolder(View view) {
        ButterKnife.bind(this, view);
      }
    }
  }
}
