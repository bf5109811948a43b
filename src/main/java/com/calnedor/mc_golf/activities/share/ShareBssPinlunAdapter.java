/*
 * ListView adapter for the comments under one share post. Each row shows the commenter's name in a
 * fixed color, then a colon and the comment text, along with a formatted date. A delete link is
 * shown when the current user matches the adapter's member_id or wrote that comment. Tapping it
 * asks for confirmation and then hands the comment id to the parent ShareAdapter's delActionPL.
 */
package com.calnedor.mc_golf.activities.share;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.ShareBbsListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class ShareBssPinlunAdapter extends BaseAdapter {

    /**
     * The caller's list is held directly, so getCount and getItem always read its current
     * contents.
     */
    private List<ShareBbsListBean.ShareBbsItemBean.ShareBbsCommentItemBean> datas;

    private Context context;

    /**
     * Compared with the current user's id; a match shows the delete link on every row.
     */
    private String member_id;

    /**
     * The parent adapter that carries out a confirmed comment deletion.
     */
    private ShareAdapter preself;

    public ShareBssPinlunAdapter(Context context, List<ShareBbsListBean.ShareBbsItemBean.ShareBbsCommentItemBean> datas,String member_id, ShareAdapter preself) {
        this.context = context;
        this.datas = datas;
        this.member_id = member_id;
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

        // The row position serves as the id, so an id changes whenever items are added or removed
        // before that row.
        return position;
    }

    /**
     * Caches a row's three text views in the row's tag, so recycled rows skip findViewById.
     */
    private class Holder {
        private TextView item_share_bubble_name1;
        private TextView item_share_bubble_time1;
        private TextView item_share_bubble_del1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        if (convertView == null) {
            // With a null parent, the row root's layout parameters are not applied from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_share_bbs_pinlun, null);
            holder = new Holder();

            holder.item_share_bubble_name1 = (TextView) convertView.findViewById(R.id.item_share_bubble_name1);
            holder.item_share_bubble_time1 = (TextView) convertView.findViewById(R.id.item_share_bubble_time1);
            holder.item_share_bubble_del1 = (TextView) convertView.findViewById(R.id.item_share_bubble_del1);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ShareBbsListBean.ShareBbsItemBean.ShareBbsCommentItemBean item = (ShareBbsListBean.ShareBbsItemBean.ShareBbsCommentItemBean) getItem(position);

        // Reset to hidden on every bind, because a recycled row may have shown the link for an
        // earlier comment.
        holder.item_share_bubble_del1.setVisibility(View.GONE);

        // Example: if the current user is "7" and member_id is "7", every row can be deleted.
        // Otherwise only rows whose comment member id is "7" show the link.
        if(member_id.equals(Constans.getUId(context)) || item.getMember_id().equals(Constans.getUId(context))){
            holder.item_share_bubble_del1.setVisibility(View.VISIBLE);

            // The position is stored on the view, and the listener reads it back at tap time to
            // find the comment.
            holder.item_share_bubble_del1.setTag(position);

            holder.item_share_bubble_del1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ShareBbsListBean.ShareBbsItemBean.ShareBbsCommentItemBean bean = datas.get((Integer) v.getTag());
                    // The id is captured before the dialog opens, so confirming deletes the
                    // comment that was tapped.
                    final String msgid = bean.getId();
                    // 确认后删除该评论
                    CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Deletion is delegated; this adapter never removes the item from
                            // datas itself.
                            preself.delActionPL(msgid);
                        }
                    });

                }
            });
        }

        // Both name and contents go through Html.fromHtml, so any markup inside them is also
        // rendered.
        holder.item_share_bubble_name1.setText(Html.fromHtml("<font color='#015093'>" + item.getReal_name() + "</font>:" + item.getContents()));

        // The comment's dateline is turned into display text by TimeUtils.getDate2.
        holder.item_share_bubble_time1.setText(TimeUtils.getDate2(item.getDateline()));

        return convertView;
    }

}
