/*
 * Grid adapter for FriendGroupAddActivity that reads the activity's own sourceList. Every position
 * except the last draws a member with avatar, name and a red delete button; the last position is
 * the add tile. Taps go back to the activity: the red button calls delFriend with the position
 * kept in its tag, and the add tile calls addFriend. Holder caches each cell's views so recycled
 * cells skip findViewById.
 */
package com.calnedor.mc_golf.sliding.right;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.FriendGroupSelectBean;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

public class FriendGroupAddAdapter extends BaseAdapter {

    private List<FriendGroupSelectBean.FriendGroupSelectItemBean> datas;
    private Context context;
    /**
     * Typed as the activity rather than Context so the click handlers can call delFriend and
     * addFriend; context refers to the same object.
     */
    private FriendGroupAddActivity preself;

    public FriendGroupAddAdapter(FriendGroupAddActivity self,
            List<FriendGroupSelectBean.FriendGroupSelectItemBean> datas) {
        this.preself = self;
        this.context = self;
        // The list reference is shared with the activity, so its removals show after
        // notifyDataSetChanged.
        this.datas = datas;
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
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_group_add, null);
            holder.listItemGroupSelectIcon = (ImageView) convertView.findViewById(R.id.listItemGroupSelectIcon);
            holder.listItemGroupSelectTitle = (TextView) convertView.findViewById(R.id.listItemGroupSelectTitle);
            holder.listItemRedPoint = (Button) convertView.findViewById(R.id.listItemRedPoint);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // 获取数据
        FriendGroupSelectBean.FriendGroupSelectItemBean map = (FriendGroupSelectBean.FriendGroupSelectItemBean) getItem(position);
        // 设置数据
        holder.listItemRedPoint.setVisibility(View.GONE);
        holder.listItemGroupSelectTitle.setText("");
        // Relies on the activity keeping the empty item last. With three members, the count is 4:
        // positions 0–2 are members and position 3 is the add tile.
        if (position != getCount() - 1) {
            holder.listItemRedPoint.setVisibility(View.VISIBLE);
            holder.listItemGroupSelectIcon.setImageResource(R.drawable.face);
            // Removes any addFriend listener left on the icon by a recycled add-tile cell.
            holder.listItemGroupSelectIcon.setOnClickListener(null);
            holder.listItemGroupSelectIcon.setClickable(false);
            ImageLoader imageLoader = ImageLoader.getInstance();
            Bitmap face = imageLoader.loadBitmapByUrl(map.getFace());
            // When no bitmap is returned, the icon keeps the default face set above.
            if (face != null) {
                holder.listItemGroupSelectIcon.setImageBitmap(face);
            }
            holder.listItemGroupSelectTitle.setText(map.getReal_name());

            // 设置小红点事件
            holder.listItemRedPoint.setTag(position);
            holder.listItemRedPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    preself.delFriend(position);
                }
            });
        } else {
            // 给最后一个图片设置点击事件
            holder.listItemGroupSelectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.aai));
            holder.listItemGroupSelectIcon.setClickable(true);
            holder.listItemGroupSelectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 添加球友
                    preself.addFriend();
                }
            });
        }

        return convertView;
    }

    private class Holder {
        private ImageView listItemGroupSelectIcon;
        private TextView listItemGroupSelectTitle;
        private Button listItemRedPoint;
    }
}
