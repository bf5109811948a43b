/*
 * Lays coaches out two per row: row n shows list items 2n and 2n+1, and the right cell is made
 * invisible when no second item exists. Each cell carries its list index as a tag, and a tap opens
 * AskCoachDetailActivity with that item as the "bean" extra. Rows are reused through a Holder kept
 * in the row's tag, and avatars come from ImageLoader.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskCoachListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.network.ImageLoader;

import java.util.List;

public class AskCoachAdapter extends BaseAdapter {

    private List<AskCoachListBean.AskCoachItemBean> datas;
    private Context context;

    public AskCoachAdapter(List<AskCoachListBean.AskCoachItemBean> data, Context context) {
        datas = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // This is size/2 rounded up: 5 coaches give 6/2 = 3 rows and 6 give 7/2 = 3. An empty
        // list gives 1/2 = 0, so no row is drawn.
        return (this.datas.size() + 1) / 2;
    }

    /**
     * Returns only the left coach of a row, e.g. row 1 gives list item 2.
     */
    @Override
    public Object getItem(int position) {
        return datas.get(2 * position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row numbers, not coach positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Listeners are attached once, when a row is inflated, and read the cell's tag at click
        // time, so a reused row opens whichever coach it currently shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_ask_coach, null);
            holder = new Holder();
            holder.item1RL = (RelativeLayout) convertView
                    .findViewById(R.id.listItemAskCoachRL1);
            holder.item2RL = (RelativeLayout) convertView
                    .findViewById(R.id.listItemAskCoachRL2);
            holder.avatar1CIV = (CircleImageView) convertView
                    .findViewById(R.id.listItemAskCoachAvatar1CIV);
            holder.avatar2CIV = (CircleImageView) convertView
                    .findViewById(R.id.listItemAskCoachAvatar2CIV);
            holder.name1TV = (TextView) convertView
                    .findViewById(R.id.listItemAskCoachName1TV);
            holder.name2TV = (TextView) convertView
                    .findViewById(R.id.listItemAskCoachName2TV);
            holder.aptitude1TV = (TextView) convertView
                    .findViewById(R.id.listItemAskCoachAptitude1TV);
            holder.aptitude2TV = (TextView) convertView
                    .findViewById(R.id.listItemAskCoachAptitude2TV);
            holder.age1TV = (TextView) convertView
                    .findViewById(R.id.listItemAskCoachAge1TV);
            holder.age2TV = (TextView) convertView
                    .findViewById(R.id.listItemAskCoachAge2TV);
            holder.tag1IV = (ImageView) convertView
                    .findViewById(R.id.listItemAskCoachTag1IV);
            holder.tag2IV = (ImageView) convertView
                    .findViewById(R.id.listItemAskCoachTag2IV);
            // The Holder goes on the row view while list indices go on the two cell views, so the
            // tags never collide.
            convertView.setTag(holder);
            holder.item1RL.setClickable(true);
            holder.item1RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(v.getTag());
                    Intent intent = new Intent();
                    // putExtra accepts this bean only through its Serializable or Parcelable
                    // overload, so the item type must implement one of them.
                    intent.putExtra("bean", datas.get((Integer) v.getTag()));
                    intent.setClass(context, AskCoachDetailActivity.class);
                    context.startActivity(intent);
                }
            });
            holder.item2RL.setClickable(true);
            holder.item2RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println(v.getTag());
                    Intent intent = new Intent();
                    intent.putExtra("bean", datas.get((Integer) v.getTag()));
                    intent.setClass(context, AskCoachDetailActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            holder = (Holder) convertView.getTag();
        }
        // 处理数据
        if (datas.size() > 0) {
            //处理第1个
            AskCoachListBean.AskCoachItemBean item1 = datas.get(2 * position);
            // The avatar is replaced only when the loader returns a bitmap; on null the image view
            // keeps what it last showed.
            Bitmap b1 = ImageLoader.getInstance().loadBitmapByUrl(
                    item1.getDefaultpic());
            if (b1 != null) {
                holder.avatar1CIV.setImageBitmap(b1);
            }
            // Stores the list index, e.g. row 2 tags its left cell with 4, which the click
            // listener uses to find the coach.
            holder.item1RL.setTag(Integer.valueOf(2 * position));
            holder.name1TV.setText(item1.getName());
            holder.aptitude1TV.setText("资质：" + item1.getCate_name());
            holder.age1TV.setText("球龄：" + item1.getPlay_year());
            // The elite badge shows only for the exact string "1"; every other value hides it.
            if (item1.getIs_elite().equals("1")) {
                holder.tag1IV.setVisibility(View.VISIBLE);
            } else {
                holder.tag1IV.setVisibility(View.GONE);
            }

            //处理第2个
            if ((2 * position + 1) < datas.size()) {
                // Visibility is reset here because a reused row may have been made invisible for a
                // shorter final row.
                holder.item2RL.setVisibility(View.VISIBLE);
                holder.item2RL.setTag(Integer.valueOf(2 * position + 1));
                AskCoachListBean.AskCoachItemBean item2 = datas.get(2 * position + 1);
                Bitmap b2 = ImageLoader.getInstance().loadBitmapByUrl(item2.getDefaultpic());
                if (b2 != null) {
                    holder.avatar2CIV.setImageBitmap(b2);
                }
                holder.name2TV.setText(item2.getName());
                holder.aptitude2TV.setText("资质：" + item2.getCate_name());
                holder.age2TV.setText("球龄：" + item2.getPlay_year());
                if (item2.getIs_elite().equals("1")) {
                    holder.tag2IV.setVisibility(View.VISIBLE);
                } else {
                    holder.tag2IV.setVisibility(View.GONE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so with 5 coaches the
                // last row shows item 4 on the left at its normal width.
                holder.item2RL.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the twelve views of a row so reuse skips the findViewById lookups.
     */
    private class Holder {
        private RelativeLayout item1RL;
        private RelativeLayout item2RL;
        private CircleImageView avatar1CIV;
        private CircleImageView avatar2CIV;
        private TextView name1TV;
        private TextView name2TV;
        private TextView aptitude1TV;
        private TextView aptitude2TV;
        private TextView age1TV;
        private TextView age2TV;
        private ImageView tag1IV;
        private ImageView tag2IV;
    }
}
