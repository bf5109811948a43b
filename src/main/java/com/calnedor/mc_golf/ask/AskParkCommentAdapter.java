/*
 * Binds comment items into rows showing an avatar, user name, contents and a formatted date,
 * reusing row views through a Holder kept in the view tag. Avatars come from the shared
 * ImageLoader, with a default face drawable when no bitmap is loaded.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskParkCommentListBean.AskParkCommentItemBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class AskParkCommentAdapter extends BaseAdapter{
    private List<AskParkCommentItemBean> datas;
    private Context context;

    /**
     * The list is held by reference, so changes the owner makes appear after notifyDataSetChanged.
     */
    public AskParkCommentAdapter(List<AskParkCommentItemBean> datas, Context context){
        this.context = context;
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ask_park_comment, null);
            // 头像
            holder.mThumb = (CircleImageView) convertView.findViewById(R.id.listItemAskParkCommentThumbIV);
            // 标题
            holder.mTitle = (TextView) convertView.findViewById(R.id.listItemAskParkCommentTitleTV);
            // 内容
            holder.mContent = (TextView) convertView.findViewById(R.id.listItemAskParkCommentContentTV);
            // 来自
            holder.mFrom = (TextView) convertView.findViewById(R.id.listItemAskParkCommentFromTV);
            // 评论
            holder.mCount = (TextView) convertView.findViewById(R.id.listItemAskParkCommentCountTV);

            // Set once at inflation, so the content text scrolls within its own bounds; reused
            // rows keep this setting.
            holder.mContent.setMovementMethod(ScrollingMovementMethod.getInstance());

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        AskParkCommentItemBean bean = (AskParkCommentItemBean) getItem(position);
        ImageLoader loader = ImageLoader.getInstance();
        // The avatar is set when the loader returns a bitmap; otherwise a reused row is reset
        // so it does not keep the previous avatar.
        Bitmap bmp = loader.loadBitmapByUrl(bean.getFace());
        if (bmp != null) {
            holder.mThumb.setImageBitmap(bmp);
        } else {
            holder.mThumb.setImageResource(R.drawable.face);
        }
        holder.mTitle.setText(bean.getUser_name());
        holder.mContent.setText(bean.getContents());
        // The from field shows the dateline formatted by TimeUtils.getDate2.
        holder.mFrom.setText(TimeUtils.getDate2(bean.getDateline()));

        return convertView;
    }

    private class Holder {
        // 头像
        private CircleImageView mThumb;
        // 标题
        private TextView mTitle;
        // 内容
        private TextView mContent;
        // 来自
        private TextView mFrom;
        // 评论
        private TextView mCount;
    }
}
