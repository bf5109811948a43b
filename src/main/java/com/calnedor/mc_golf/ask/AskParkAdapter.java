/*
 * Binds stadium items into list rows that show an icon, support count, name, order count, address
 * and a mail icon, reusing row views through a Holder kept in the view tag. Tapping the mail icon
 * opens MyParkListActivity for that item's stadium id. The AskFM fragment starts it, so the result
 * returns to that fragment.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskParkListBean.AskParkItemBean;
import com.calnedor.mc_golf.sliding.left.MyParkListActivity;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.ImageLoader;

import java.util.List;

public class AskParkAdapter extends BaseAdapter{
    private List<AskParkItemBean> datas;
    private Context context;
    private AskFM preself;

    /**
     * Takes the fragment rather than a Context: the fragment's activity inflates the rows, and the
     * fragment itself starts the detail activity for a result.
     */
    public AskParkAdapter(List<AskParkItemBean> datas, AskFM context){
        this.datas = datas;
        this.context = context.getActivity();
        this.preself = context;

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
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's layout params are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ask_park, null);
            holder = new Holder();
            // 站内信
            holder.youhuiTV = (TextView) convertView.findViewById(R.id.listItemAskParkYouhuiTV);
            // 点赞
            holder.topsTV = (TextView) convertView.findViewById(R.id.listItemAskParkTopsTV);
            // 名称
            holder.nameTV = (TextView) convertView.findViewById(R.id.listItemAskParkNameTV);
            // 数量
            holder.numsTV = (TextView) convertView.findViewById(R.id.listItemAskParkNumsTV);
            // 地址
            holder.addressTV = (TextView) convertView.findViewById(R.id.listItemAskParkAddressTV);
            // 图标
            holder.iconIV = (ImageView) convertView.findViewById(R.id.listItemAskParkIconIV);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        AskParkItemBean bean = (AskParkItemBean) getItem(position);
        ImageLoader loader = ImageLoader.getInstance();
        // The icon is reset when the loader has no bitmap yet, so a reused row does not keep the
        // previous row's icon.
        Bitmap bmp = loader.loadBitmapByUrl(bean.getLogo());
        if (bmp != null) {
            holder.iconIV.setImageBitmap(bmp);
        } else {
            holder.iconIV.setImageResource(R.drawable.banner_tops);
        }
        holder.topsTV.setText(bean.getSupport());
        holder.nameTV.setText(bean.getFullname());
        holder.numsTV.setText(bean.getOrder_num());
        holder.addressTV.setText(bean.getAddress());
        // 站内信
        holder.youhuiTV.setBackgroundResource(R.drawable.icon_mail_no);
        if (BaseUtils.isInteger(bean.getNew_msg())) {
            if(Integer.parseInt(bean.getNew_msg()) > 0){
                holder.youhuiTV.setBackgroundResource(R.drawable.icon_mail_yes);
            }else{
                holder.youhuiTV.setBackgroundResource(R.drawable.icon_mail_no);
            }
        }

        // 站内信点击事件
        holder.youhuiTV.setClickable(true);
        // The position is stored on the view and read back at click time, so a recycled row opens
        // the item it shows now, not the one it was first bound to.
        holder.youhuiTV.setTag(position);
        holder.youhuiTV.setVisibility(View.VISIBLE);
        holder.youhuiTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskParkItemBean bean = (AskParkItemBean) getItem((Integer)v.getTag());
                Intent intent = new Intent();
                intent.putExtra("stadium_id", bean.getId());
                intent.setClass(context, MyParkListActivity.class);
                // Started with request code 0; the result goes to the fragment's onActivityResult.
                preself.startActivityForResult(intent, 0);
            }
        });

        return convertView;
    }

    private class Holder {
        private TextView addressTV, nameTV, numsTV, youhuiTV, topsTV;
        private ImageView iconIV;
    }
}
