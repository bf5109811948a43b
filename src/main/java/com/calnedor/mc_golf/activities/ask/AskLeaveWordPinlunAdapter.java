/*
 * Binds the comments under one leave-word message as compact rows showing "name:contents" and a
 * formatted time. Comments flagged as deletable get a delete action. A deletion is confirmed in a
 * dialog and then handed to the owning fragment's delActionPL with the comment id.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskLeaveWordListBean;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class AskLeaveWordPinlunAdapter extends BaseAdapter {

    private Context context;
    private List<AskLeaveWordListBean.AskLeaveWordCommentItem> datas;
    private AskLeaveWorldFragment preself;

    /**
     * The list is read directly for the count and the items, so it must not be null. The context
     * comes from the fragment's activity at construction.
     */
    public AskLeaveWordPinlunAdapter(AskLeaveWorldFragment pcontext,List<AskLeaveWordListBean.AskLeaveWordCommentItem> datas) {
        super();
        this.context = pcontext.getActivity();
        this.datas = datas;
        this.preself = pcontext;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_share_bbs_pinlun, null);
            holder = new Holder();
            holder.item_share_bubble_name1=(TextView)view.findViewById(R.id.item_share_bubble_name1);

            holder.item_share_bubble_time1=(TextView)view.findViewById(R.id.item_share_bubble_time1);

            holder.item_share_bubble_del1 = (TextView)view.findViewById(R.id.item_share_bubble_del1);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }


        AskLeaveWordListBean.AskLeaveWordCommentItem item = (AskLeaveWordListBean.AskLeaveWordCommentItem) getItem(position);

        // Delete is hidden on every bind and shown again only when is_del is "1", and its listener
        // is attached only in that case. A hidden view cannot be tapped.
        holder.item_share_bubble_del1.setVisibility(View.GONE);
        if (item.getIs_del().equals("1")) {
            holder.item_share_bubble_del1.setVisibility(View.VISIBLE);

            holder.item_share_bubble_del1.setTag(position);
            holder.item_share_bubble_del1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position comes back from the tag, so the comment id is read from the
                    // item the row currently shows.
                    AskLeaveWordListBean.AskLeaveWordCommentItem item = datas.get((int)view.getTag());

                    final String msgid = item.getId();
                    CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            preself.delActionPL(msgid);
                        }
                    });
                }
            });
        }


        // Name and text are joined with a colon. For example, name "A" and text "hi" show as
        // "A:hi".
        String showName = item.getReal_name()+":"+item.getContents();
        holder.item_share_bubble_name1.setText(showName);
        holder.item_share_bubble_time1.setText(TimeUtils.getDate2(item.getDateline()));

        return view;
    }

    /**
     * Views cached as the row's tag on first inflation.
     */
    private class Holder{
        private TextView item_share_bubble_name1;

        private TextView item_share_bubble_time1;

        private TextView item_share_bubble_del1;
    }
}
