/*
 * Binds each leave-word message to a row showing the avatar, name, formatted time and text, a
 * nested list of its comments, and delete and comment actions that call back into the owning
 * AskLeaveWorldFragment. The nested list gets a new AskLeaveWordPinlunAdapter on every bind, and
 * its height is fixed by measuring every comment row so the whole thread fits inside one outer
 * row. Positions are kept in view tags so that clicks on recycled rows resolve the item currently
 * shown.
 */
package com.calnedor.mc_golf.activities.ask;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskLeaveWordListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class AskLeaveWordAdapter extends BaseAdapter {

    private List<AskLeaveWordListBean.AskLeaveWordItem> datas;
    private Context context;
    private AskLeaveWorldFragment preself;

    /**
     * The context is taken from the fragment at construction, so the fragment must already be
     * attached to an activity.
     */
    public AskLeaveWordAdapter(List<AskLeaveWordListBean.AskLeaveWordItem> data,AskLeaveWorldFragment self) {
        super();
        this.datas = data;
        this.context = self.getActivity();
        this.preself = self;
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

    /**
     * Inflates a row and caches its views in a Holder only when no recycled view is offered.
     * Otherwise it reuses the cached Holder, and every field is rebound below.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_ask_leaveword, null);
            holder = new Holder();
            holder.circleImg_title = (CircleImageView) view.findViewById(R.id.listItemCompititionLiveIconCIV);
            holder.tv_compititionlive_title = (TextView) view.findViewById(R.id.listItemCompititionLiveTitleTV);
            holder.tv_compititionlive_time = (TextView) view.findViewById(R.id.listItemCompititionLiveTime);

            holder.tv_compititionlive_conments = (TextView) view.findViewById(R.id.listItemCompititionLiveConments);
            holder.listItemAskLeaveWordDel = (TextView) view.findViewById(R.id.listItemAskLeaveWordDel);
            holder.listItemAskLeaveWordComment = (TextView) view.findViewById(R.id.listItemAskLeaveWordComment);
            holder.itemAskLeaveWordCommentRL = (RelativeLayout) view.findViewById(R.id.itemAskLeaveWordCommentRL);
            holder.item_share_bubble_listview = (ListView) view.findViewById(R.id.item_share_bubble_listview);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }


        AskLeaveWordListBean.AskLeaveWordItem item = (AskLeaveWordListBean.AskLeaveWordItem) getItem(i);

        // The avatar is set only when the loader returns a bitmap. On null the image view is left
        // as it was.
        Bitmap bitmap1 = ImageLoader.getInstance().loadBitmapByUrl(item.getFace());
        if (bitmap1 != null) {
            holder.circleImg_title.setImageBitmap(bitmap1);
        }

        holder.tv_compititionlive_title.setText(item.getReal_name());
        holder.tv_compititionlive_time.setText(TimeUtils.getDate2(item.getDateline()));
        holder.tv_compititionlive_conments.setText(item.getContents());

        List<AskLeaveWordListBean.AskLeaveWordCommentItem> pinlun = item.getCommentList();
        // The comment block is hidden first and shown only for a non-empty list, so a recycled row
        // never keeps an earlier item's visibility.
        holder.itemAskLeaveWordCommentRL.setVisibility(View.GONE);
        if(pinlun != null && pinlun.size() > 0){
            holder.itemAskLeaveWordCommentRL.setVisibility(View.VISIBLE);
        }
        AskLeaveWordPinlunAdapter adapter = new AskLeaveWordPinlunAdapter(preself,item.getCommentList());
        holder.item_share_bubble_listview.setAdapter(adapter);

        // Each comment row is measured with unspecified size, and dividers are added between rows,
        // to get the height the nested list needs to show every row without scrolling. Example:
        // three 40 px rows with a 2 px divider give 120 + 2 × 2 = 124 px.
        int totalHeight = 0;
        for (int j = 0; j < adapter.getCount(); j++) {
            View listItem = adapter.getView(j, null, holder.item_share_bubble_listview);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        int dividerHeight = holder.item_share_bubble_listview.getDividerHeight() * (adapter.getCount() -1);
        ViewGroup.LayoutParams params = holder.item_share_bubble_listview.getLayoutParams();
        params.height = totalHeight + dividerHeight;
        holder.item_share_bubble_listview.setLayoutParams(params);


        adapter.notifyDataSetChanged();


        // Delete is offered only when is_del is "1". The click reads the position back from the
        // tag and asks for confirmation before passing the message id to delAction.
        holder.listItemAskLeaveWordDel.setVisibility(View.GONE);
        if(item.getIs_del().equals("1")){
            holder.listItemAskLeaveWordDel.setVisibility(View.VISIBLE);
        }
        holder.listItemAskLeaveWordDel.setTag(i);
        holder.listItemAskLeaveWordDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskLeaveWordListBean.AskLeaveWordItem item = (AskLeaveWordListBean.AskLeaveWordItem) getItem((int)view.getTag());


                final String msgid = item.getId();
                CustomView.showDialogSelect("确定要删除吗？", context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        preself.delAction(msgid);
                    }
                });
            }
        });



        // Opens the fragment's comment dialog for this message's id, again finding the item
        // through the position tag.
        holder.listItemAskLeaveWordComment.setTag(i);
        holder.listItemAskLeaveWordComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AskLeaveWordListBean.AskLeaveWordItem item = (AskLeaveWordListBean.AskLeaveWordItem) getItem((int)view.getTag());

                preself.showCommentDailog(item.getId());
            }
        });


        return view;
    }


    /**
     * View cache stored as the row's tag on first inflation.
     */
    public class Holder {
        private CircleImageView circleImg_title;
        private TextView tv_compititionlive_title;
        private TextView tv_compititionlive_time;
        private TextView tv_compititionlive_conments;
        private TextView listItemAskLeaveWordComment;
        private TextView listItemAskLeaveWordDel;

        private ListView item_share_bubble_listview;

        private RelativeLayout itemAskLeaveWordCommentRL;
    }
}
