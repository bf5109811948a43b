/*
 * Shows a list of phone contacts, each row with the contact's name and phone number beside an add
 * button, and hands a tapped row's contact to ContactSelectActivity.addAction. getView reuses
 * recycled rows through a holder kept in the row's tag. It also stores the row position in the
 * button's tag, so the click listener looks up the contact at click time rather than capturing it
 * when the row is bound.
 */
package com.calnedor.mc_golf.activities.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendAddPhoneBean;

import java.util.List;

public class ContactSelectAdapter extends BaseAdapter {

    private Context context;
    private List<FriendAddPhoneBean> datas;
    private ContactSelectActivity preself;

    public ContactSelectAdapter(Context context, List<FriendAddPhoneBean> datas, ContactSelectActivity preself) {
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
        // The position doubles as the id, so ids follow list order and shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries the Holder that was attached to it when it was first
        // inflated.
        if (convertView != null) {
            holder = (Holder) convertView.getTag();
        } else {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_rightsliding_team_and_friend, null);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.listItemRightSlidingIcon);
            holder.mTitle = (TextView) convertView.findViewById(R.id.listItemRightSlidingTitle);
            holder.mAddBtn = (ImageButton) convertView.findViewById(R.id.listItemRightSlidingAddBtn);
            convertView.setTag(holder);
        }
        FriendAddPhoneBean friendAdd = (FriendAddPhoneBean) getItem(position);
        // Hidden on every bind, so a recycled row never shows an icon.
        holder.mIcon.setVisibility(View.GONE);// 隐藏头像
        holder.mTitle.setText(friendAdd.getUsername() + " " + friendAdd.getPhone());

        holder.mAddBtn.setVisibility(View.VISIBLE);
        // Rebinding a recycled row overwrites this tag, so a tap on row 4 always adds the contact
        // at index 4, whatever row the view showed earlier.
        holder.mAddBtn.setTag(position);
        // A fresh listener is attached on each bind and replaces the one set before.
        holder.mAddBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 好友加为好友
                FriendAddPhoneBean friendAdd = (FriendAddPhoneBean) getItem((Integer) v.getTag());
                preself.addAction(friendAdd.getUsername(), friendAdd.getPhone());
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views so findViewById runs only when a row is first inflated.
     */
    private class Holder {
        private ImageView mIcon;
        private TextView mTitle;
        private ImageButton mAddBtn;
    }
}
