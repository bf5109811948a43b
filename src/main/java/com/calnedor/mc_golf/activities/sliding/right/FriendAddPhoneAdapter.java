package com.calnedor.mc_golf.activities.sliding.right;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendAddPhoneBean;

import java.util.List;

/**
 * 通讯录匹配 adapter
 *
 */
public class FriendAddPhoneAdapter extends BaseAdapter {

    /**
     * Holds the activity's list by reference, so notifyDataSetChanged there reflects changes made
     * to that list.
     */
    private Context context;
    private List<FriendAddPhoneBean> datas;
    private FriendAddPhoneActivity preself;
    public FriendAddPhoneAdapter(Context context, List<FriendAddPhoneBean> datas, FriendAddPhoneActivity preself) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled through the Holder stored in the tag.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_phone_add, null);
            holder.listItemPhoneAddTVName = (TextView) convertView.findViewById(R.id.listItemPhoneAddTVName);
            holder.listItemPhoneAddTVPhone = (TextView) convertView.findViewById(R.id.listItemPhoneAddTVPhone);
            holder.listItemPhoneAddTVIsuse = (TextView) convertView.findViewById(R.id.listItemPhoneAddTVIsuse);
            holder.listItemPhoneAddBtn = (ImageButton) convertView.findViewById(R.id.listItemPhoneAddBtn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FriendAddPhoneBean item = (FriendAddPhoneBean) this.getItem(position);
        holder.listItemPhoneAddTVName.setText(item.getUsername());
        holder.listItemPhoneAddTVPhone.setText(item.getPhone());

        // Status "1" shows added, "2" shows rejected and "-1" shows pending. Any other value
        // leaves the text empty, which shows the add button instead of the label.
        if (item.getFriend_status() != null) {
            String isUseTxt = "";
            if (item.getFriend_status().equals("1")) {
                isUseTxt = "已添加";
            } else if (item.getFriend_status().equals("2")) {
                isUseTxt = "已拒绝";
            } else if (item.getFriend_status().equals("-1")) {
                isUseTxt = "审核中";
            }

            holder.listItemPhoneAddTVIsuse.setText(isUseTxt);
            // The position is stored in the tag so the click handler reads the row that the
            // recycled button currently shows.
            holder.listItemPhoneAddBtn.setTag(position);
            holder.listItemPhoneAddBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    FriendAddPhoneBean bean = (FriendAddPhoneBean) getItem(index);
                    preself.addAction(bean.getUsername(), bean.getPhone());
                }
            });
            // Exactly one of the button and the label is visible for each row with a status.
            if (isUseTxt.equals("")) {
                holder.listItemPhoneAddBtn.setVisibility(View.VISIBLE);
                holder.listItemPhoneAddTVIsuse.setVisibility(View.GONE);

            } else {
                holder.listItemPhoneAddBtn.setVisibility(View.GONE);
                holder.listItemPhoneAddTVIsuse.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Cached child views of one row layout.
     */
    private class Holder {
        private TextView listItemPhoneAddTVName;
        private TextView listItemPhoneAddTVPhone;
        private TextView listItemPhoneAddTVIsuse;
        private ImageButton listItemPhoneAddBtn;
    }

}
