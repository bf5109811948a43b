/*
 * Binds each row of a company's member list to the shared row layout, showing the member's avatar
 * from its face URL, the name and a checkbox. The checkbox is shown only while the owning
 * CompanyDetailActivity has checkflag set. Its state is read from and written to that activity's
 * selmap, keyed by member id, so a member's selection does not depend on which recycled row shows
 * it.
 */
package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.CompanyDetailBean;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class CompanyMembersAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so changes the activity makes to it show after the adapter is
     * notified.
     */
    private List<CompanyDetailBean.CompanyDetailBeanMemberItem> datas;
    private Context context;
    /**
     * The same object as context, kept with its concrete type to reach checkflag and selmap.
     */
    private CompanyDetailActivity activity;

    public CompanyMembersAdapter(List<CompanyDetailBean.CompanyDetailBeanMemberItem> datas, CompanyDetailActivity context){
        this.datas = datas;
        this.context = context;
        this.activity = context;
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
        // Row ids are positions, not member ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team,null);
        }

        ImageView mIconIV = (ImageView) convertView.findViewById(R.id.listItemRightSlidingIcon);
        TextView mTitleTV = (TextView) convertView.findViewById(R.id.listItemRightSlidingTitle);
        CheckBox mCBox = (CheckBox) convertView.findViewById(R.id.listItemRightSlidingCB);

        CompanyDetailBean.CompanyDetailBeanMemberItem com = (CompanyDetailBean.CompanyDetailBeanMemberItem) getItem(position);

        Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(com.getUser_face());
        if(bitmap != null)
            mIconIV.setImageBitmap(bitmap);

        mTitleTV.setText(com.getName());

        mCBox.setVisibility(View.GONE);
        if(activity.checkflag) {
            mCBox.setVisibility(View.VISIBLE);
        }
        // The old listener is cleared first, so on a recycled row nothing is recorded for the
        // member that row showed before. Each bind shows this member's stored selection.
        mCBox.setOnCheckedChangeListener(null);
        // A member absent from selmap shows unchecked.
        mCBox.setChecked(Boolean.TRUE.equals(activity.selmap.get(com.getId())));
        // The tag carries the position, so the listener made for this bind can look up this row's
        // member.
        mCBox.setTag(position);

        mCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int p = (Integer) compoundButton.getTag();

                CompanyDetailBean.CompanyDetailBeanMemberItem com = (CompanyDetailBean.CompanyDetailBeanMemberItem) getItem(p);

                // Selections are stored by member id, and an unchecked box stores false rather
                // than removing the entry.
                activity.selmap.put(com.getId(), b);

            }
        });

        return convertView;
    }

}
