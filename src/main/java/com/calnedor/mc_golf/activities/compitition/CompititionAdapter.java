/*
 * Binds each competition item from a list supplied by a CompititionFM fragment into a recycled
 * list row. getView inflates a row once, caches its child views in a Holder stored as the view's
 * tag, and on every call resets backgrounds, texts and visibility before applying the item,
 * because a reused row still carries the previous item's state. Each row button stores its list
 * position in its tag, and its click handler reads the item from datas at click time. Three
 * buttons open activities directly, the edit button starts one through the fragment for a result,
 * and the more button hands the item to the fragment's popup.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.activities.ask.AskFriendMapActivity;
import com.calnedor.mc_golf.bean.CompititionListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.network.ImageLoader;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.List;

public class CompititionAdapter extends BaseAdapter {

    /**
     * Fragment that supplies the Context, receives the edit screen's result through
     * startActivityForResult, and shows the per-row popup.
     */
    private CompititionFM preself;
    private Context context;
    /**
     * The adapter keeps the caller's list reference rather than a copy, so changes the owner makes
     * appear once the list is refreshed.
     */
    private List<CompititionListBean.CompititionItemBean> datas;
    /**
     * Index of the single row whose mChildLL panel is shown; -1 matches no position, so all panels
     * stay hidden. Being static, it is shared by every instance of this adapter.
     */
    private static int selectPosition = -1;
    private LinearLayout selectChildLL;

    public CompititionAdapter(CompititionFM preself, List<CompititionListBean.CompititionItemBean> datas) {
        this.preself = preself;
        // The context comes from the fragment's activity, so the adapter must be built while the
        // fragment is attached.
        this.context = preself.getActivity();
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // When the list passes in a recycled view, its Holder is taken from the tag and no
        // findViewById calls are repeated.
        Holder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_compitition_group, null);
            holder = new Holder();

            holder.mIconCIV = (CircleImageView) view.findViewById(R.id.listItemCompititionIconCIV);

            holder.mTitleTV = (TextView) view.findViewById(R.id.listItemCompititionTitleTV);
            holder.mDateTV = (TextView) view.findViewById(R.id.listItemCompititionDateTV);
            holder.mTimeTV = (TextView) view.findViewById(R.id.listItemCompititionTimeTV);
            holder.mNumTV = (TextView) view.findViewById(R.id.listItemCompititionNumTV);
            holder.mTeamTV = (TextView) view.findViewById(R.id.listItemCompititionTeamNameTV);
            holder.mMoreIB = (ImageView) view.findViewById(R.id.listItemCompitionMoreIB);

            //BaoMing
            holder.mBaomingLL = (LinearLayout) view.findViewById(R.id.listItemCompititionChildBaoMingLL);
            holder.mChildLL = (LinearLayout) view.findViewById(R.id.listItemCompititionChildLL);
            holder.mBaomingIB = (ImageView) view.findViewById(R.id.listItemCompititionChildBaomingBtn);
            holder.mLeavewordIB = (ImageView) view.findViewById(R.id.listItemCompititionChildLeavewordBtn);
            holder.mMapIB = (ImageView) view.findViewById(R.id.listItemCompititionChildMapBtn);
            holder.mBaomingNameTV = (TextView) view.findViewById(R.id.listItemCompititionChildBaomingTV);
            holder.mEditIB = (ImageView) view.findViewById(R.id.listItemCompititionChildEditBtn);

            // for shape view
            holder.listItemCompititionDateLL = (LinearLayout) view.findViewById(R.id.listItemCompititionDateLL);
            holder.listItemCompititionNumLL = (LinearLayout) view.findViewById(R.id.listItemCompititionNumLL);
            holder.listItemCompititionTitleTV2 = (TextView) view.findViewById(R.id.listItemCompititionTitleTV2);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Hidden on every bind; nothing in this adapter shows it again.
        holder.mBaomingLL.setVisibility(View.GONE);

        // for shape
        holder.listItemCompititionDateLL.setBackgroundResource(R.drawable.green_line_box);
        holder.listItemCompititionNumLL.setBackgroundResource(R.drawable.green_line_box);
        holder.mTeamTV.setBackgroundResource(R.drawable.green_line_box);
        holder.mDateTV.setBackgroundResource(R.drawable.green_top_round);

        final CompititionListBean.CompititionItemBean bean = (CompititionListBean.CompititionItemBean) getItem(i);

        // When the loader returns no bitmap for the logo URL, the default face drawable is set so
        // a recycled row never shows another item's logo.
        Bitmap bitmap = ImageLoader.getInstance().loadBitmapByUrl(bean.getLogo());
        if (bitmap != null) {
            holder.mIconCIV.setImageBitmap(bitmap);
        } else {
            holder.mIconCIV.setImageResource(R.drawable.face);
        }
        // for shape
        holder.listItemCompititionTitleTV2.setText("");
        if (bean.getIs_top() != null && bean.getIs_top().equals("1")) {
            holder.listItemCompititionTitleTV2.setText("置顶");
        }
        // Items whose is_end is "1" switch all four boxes to the grey drawables.
        if (bean.getIs_end() != null && bean.getIs_end().equals("1")) {
            // for shape , finished
            holder.listItemCompititionDateLL.setBackgroundResource(R.drawable.grey_line_box);
            holder.listItemCompititionNumLL.setBackgroundResource(R.drawable.grey_line_box);
            holder.mTeamTV.setBackgroundResource(R.drawable.grey_line_box);
            holder.mDateTV.setBackgroundResource(R.drawable.grey_top_round);
        }

        holder.mTitleTV.setText(bean.getName());

        // for shape
        String begin_date = bean.getBegin_date();
        String xingqi = TimeUtils.getXingQi(begin_date);
        // The date cell reads getDate1 of begin_date followed by getXingQi of the same value in
        // parentheses.
        holder.mDateTV.setText(TimeUtils.getDate1(begin_date) + "(" + xingqi + ")");

        holder.mTimeTV.setText(bean.getTime_1());
        holder.mNumTV.setText(bean.getSign_num());
        holder.mTeamTV.setText(bean.getStadium_name());
        List<CompititionListBean.CompititionItemMemberBean> sign_list = bean.getSign_list();

        // Example: members A and B give "、A、B" after the loop; substring(1) drops the leading
        // separator to "A、B". With sign_num "5" the text becomes "A、B，等5人已加入", and green spans
        // cover offsets 0 to 3 (the names) and 5 to 6 (the count). The count comes from
        // getSign_num, not from the list size, so it can differ from the names shown.
        if (sign_list.size() > 0) {
            String nameStr = "";
            for (CompititionListBean.CompititionItemMemberBean member : sign_list) {
                nameStr += "、" + member.getReal_name();
            }
            nameStr = nameStr.substring(1, nameStr.length());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int nameStart = builder.length();
            builder.append(nameStr);
            int nameEnd = builder.length();
            builder.append("，等");
            builder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.green)),
                    nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int numStart = builder.length();
            builder.append(bean.getSign_num());
            int numEnd = builder.length();
            builder.append("人已加入");
            builder.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.green)),
                    numStart, numEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mBaomingNameTV.setText(builder);
        } else {
            holder.mBaomingNameTV.setText("无人加入");
        }

        // A listener that does nothing still makes the panel clickable, so taps on it land on the
        // panel itself.
        holder.mChildLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        //子条目
        holder.mBaomingIB.setTag(i);
        holder.mBaomingIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompititionListBean.CompititionItemBean bean = datas.get((int)view.getTag());
                // The new screen is built from the item's type id and its id.
                Intent intent = CompitionBaomingNewActivity.newIntent(context,
                        bean.getType_id(), bean.getId());
                context.startActivity(intent);
            }
        });

        holder.mMapIB.setTag(i);
        holder.mMapIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompititionListBean.CompititionItemBean bean = datas.get((int)view.getTag());
                Intent intent = new Intent();
                // The map screen gets only the stadium id of the item.
                intent.putExtra("stadium_id", bean.getStadium_id());
                intent.setClass(context, AskFriendMapActivity.class);
                context.startActivity(intent);
            }
        });

        holder.mEditIB.setTag(i);
        holder.mEditIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompititionListBean.CompititionItemBean bean = datas.get((int)view.getTag());
                // Only the item's creator can edit: when its mid differs from the current user id,
                // a toast is shown and nothing is started.
                if (!bean.getMid().equals(Constans.getUId(context))) {
                    Toast.makeText(context, "您没有设置该赛事的权限！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("match_id", bean.getId());
                intent.setClass(context, CompititionEditActivity.class);
                // Started through the fragment with request code 100, so the result comes back to
                // the fragment rather than to the activity.
                preself.startActivityForResult(intent, 100);
            }
        });

        holder.mLeavewordIB.setTag(i);
        holder.mLeavewordIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompititionListBean.CompititionItemBean bean = datas.get((int)view.getTag());
                Intent intent = new Intent();
                intent.putExtra("id", bean.getId());
                intent.setClass(context, CompitionLeavewordActivity.class);
                context.startActivity(intent);
            }
        });

        // Hidden first, then shown only for the row matching selectPosition, so a recycled row
        // never keeps an expanded panel.
        holder.mChildLL.setVisibility(View.GONE);
        if (selectPosition == i) {
            holder.mChildLL.setVisibility(View.VISIBLE);
        }

        holder.mMoreIB.setTag(i);
        // The keyed tag carries this row's child panel alongside the position held in the plain
        // tag; both tags coexist on the button.
        holder.mMoreIB.setTag(R.id.compitition_tag_1, holder.mChildLL);
        holder.mMoreIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompititionListBean.CompititionItemBean bean = datas.get((int)view.getTag());
                // The popup is anchored to the tapped button and given the row's current item.
                preself.showListChildPopup(view, bean);
            }
        });

        return view;
    }

    /**
     * Child views of one row, looked up once at inflation and reused on every later bind of that
     * row.
     */
    private class Holder {
        private CircleImageView mIconCIV;
        private TextView mTitleTV;
        private TextView mDateTV;
        private TextView mTimeTV;
        private TextView mNumTV;
        private TextView mTeamTV;
        private TextView mBaomingNameTV;
        private ImageView mMoreIB;

        private LinearLayout mBaomingLL;
        private ImageView mBaomingIB;
        private ImageView mLeavewordIB;
        private ImageView mMapIB;
        private ImageView mEditIB;
        private LinearLayout mChildLL;


        // for shape view
        private LinearLayout listItemCompititionDateLL;
        private LinearLayout listItemCompititionNumLL;
        private TextView listItemCompititionTitleTV2;
    }
}
