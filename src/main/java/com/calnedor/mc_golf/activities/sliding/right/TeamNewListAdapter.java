/*
 * Feeds a ListView with pending team-join requests, one row per item in the shared list. getView
 * inflates a row or reuses a recycled one, keeps its child views in a Holder stored as the row's
 * tag, and fills in the name, team, reason and formatted join time for that position. Each row's
 * two buttons carry the row position as their tag. A click reads that position back, looks up the
 * item and passes its member id to the owning TeamNewListActivity's dealAction with "pass" or
 * "nopass".
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.TeamNewListBean;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class TeamNewListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the activity's later changes to this list are what
     * getCount and getItem see.
     */
    private List<TeamNewListBean.TeamNewItemBean> datas;
    /**
     * Owning screen that performs the accept and reject actions through dealAction.
     */
    private TeamNewListActivity preself;

    public TeamNewListAdapter(Context context,List<TeamNewListBean.TeamNewItemBean> datas,TeamNewListActivity preself){
        this.context = context;
        this.datas = datas;
        this.preself = preself;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only a fresh row pays for inflation and findViewById; a recycled row gets the same
        // Holder back from the tag set below. Without that setTag, getTag would return null and
        // every later field access would fail.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team_new, null);
            holder.listItemRightSlidingTeamUser = (TextView) convertView.findViewById(R.id.listItemRightSlidingTeamUser);
            holder.listItemRightSlidingTeamName = (TextView) convertView.findViewById(R.id.listItemRightSlidingTeamName);
            holder.listItemRightSlidingTeamReason = (TextView) convertView.findViewById(R.id.listItemRightSlidingTeamReason);
            holder.listItemRightSlidingTeamTime = (TextView) convertView.findViewById(R.id.listItemRightSlidingTeamTime);

            holder.listItemTeamNewAgreeBtn = (Button) convertView.findViewById(R.id.listItemTeamNewAgreeBtn);
            holder.listItemTeamNewNoAgreeBtn = (Button) convertView.findViewById(R.id.listItemTeamNewNoAgreeBtn);

            convertView.setTag(holder);
        }else
            holder = (Holder)convertView.getTag();

        TeamNewListBean.TeamNewItemBean item = (TeamNewListBean.TeamNewItemBean)getItem(position);
        holder.listItemRightSlidingTeamUser.setText(item.getReal_name());
        holder.listItemRightSlidingTeamName.setText(item.getTeam_name());
        holder.listItemRightSlidingTeamReason.setText(item.getSign_reason());
        // TimeUtils.getDate3 turns the raw join time into display text; the raw value is never
        // shown.
        holder.listItemRightSlidingTeamTime.setText(TimeUtils.getDate3(item.getJoin_time()));

        // The tag is rewritten on every bind, so a recycled button always points at the row it is
        // showing now, not the row it was first made for.
        holder.listItemTeamNewAgreeBtn.setTag(position);
        holder.listItemTeamNewAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up when the click happens, so the click acts on whatever the
                // list holds at that position then.
                TeamNewListBean.TeamNewItemBean item = (TeamNewListBean.TeamNewItemBean) getItem((int) v.getTag());
                preself.dealAction(item.getMember_id(), "pass");
            }
        });
        holder.listItemTeamNewNoAgreeBtn.setTag(position);
        holder.listItemTeamNewNoAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamNewListBean.TeamNewItemBean item = (TeamNewListBean.TeamNewItemBean) getItem((int) v.getTag());
                preself.dealAction(item.getMember_id(), "nopass");
            }

        });
        return convertView;
    }


    private class Holder {
        private TextView listItemRightSlidingTeamUser;
        private TextView listItemRightSlidingTeamName;
        private TextView listItemRightSlidingTeamReason;
        private TextView listItemRightSlidingTeamTime;

        private Button listItemTeamNewAgreeBtn;
        private Button listItemTeamNewNoAgreeBtn;
    }

}
