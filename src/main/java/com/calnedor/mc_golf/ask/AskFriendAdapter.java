/*
 * Renders a list of golf tee-time appointments as rows in an Android list and handles the actions
 * each row offers. getView inflates or reuses a row, binds it from an AskFriendItemBean, and
 * attaches click listeners that open member, detail, edit, scoring or request-list screens through
 * the owning AskFM fragment. The sign-up button starts a background BaseThread request. The thread
 * is given this adapter as its bean listener and mHandler for its reply, and the handler shows the
 * outcome. A static request code and URL are set just before each request starts, so
 * getBeanProperty can pick a parser for the reply.
 */
package com.calnedor.mc_golf.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.AskFriendListBean.AskFriendItemBean;
import com.calnedor.mc_golf.bean.AskFriendListBean.AskFriendItemBean.MemberItemBean;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.common.MemberInfoActivity;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.thread.BaseThread.ThreadBeanListener;
import com.calnedor.mc_golf.thread.UploadThread.ImageThreadBeanListener;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as both the list adapter and the parse callback for its own network requests, so one
 * instance carries UI binding and request state together.
 */
public class AskFriendAdapter extends BaseAdapter implements ImageThreadBeanListener, ThreadBeanListener {
    /**
     * Holds the caller's list by reference, so any change the caller makes to it appears here once
     * the list view redraws.
     */
    private List<AskFriendItemBean> datas;
    private Context context;
    /**
     * Both fields are static, so every adapter instance shares the code and URL of the most recent
     * request started by any of them.
     */
    private static int msgWhat;
    private static String url;
    private MyProgressDialog mLProgressDialog;
    private BaseThread baseThread;
    /**
     * Index of the row whose child panel is shown; at -1 no row index can match, so every panel
     * stays hidden.
     */
    private static int selectPosition = -1;
    private LinearLayout selectChildLL;
    /**
     * The owning fragment launches every activity that expects a result, so those results come
     * back to it rather than to this adapter.
     */
    private AskFM preself;

    /**
     * The activity is read from the fragment here, so the fragment must already be attached;
     * otherwise getActivity returns null and later inflation and intents would have no context.
     */
    public AskFriendAdapter(List<AskFriendItemBean> datas, AskFM context) {
        super();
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
        return position;
    }

    /**
     * Reuses convertView when the list offers one. Every visual property that can differ between
     * items is therefore reset or set on each call, so a recycled row shows nothing from the item
     * it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // First use of a row view: inflate it, look up each child once into a Holder, and store
        // the Holder as the view's tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_ask_friend, null);

            holder = new Holder();
            holder.iconIV = (CircleImageView) convertView
                    .findViewById(R.id.listItemAskFriendAvatarIV);
            holder.dateTV = (TextView) convertView
                    .findViewById(R.id.listItemAskFriendDateTV);
            holder.timeTV = (TextView) convertView
                    .findViewById(R.id.listItemAskFriendTimeTV);
            holder.numTV = (TextView) convertView
                    .findViewById(R.id.listItemAskFriendNumTV);
            holder.parkTV = (TextView) convertView
                    .findViewById(R.id.listItemAskFriendParkTV);
            holder.num1IV = (ImageView) convertView
                    .findViewById(R.id.listItemAskFriendNum1IV);
            holder.num2IV = (ImageView) convertView
                    .findViewById(R.id.listItemAskFriendNum2IV);
            holder.num3IV = (ImageView) convertView
                    .findViewById(R.id.listItemAskFriendNum3IV);
            holder.num4IV = (ImageView) convertView
                    .findViewById(R.id.listItemAskFriendNum4IV);
            holder.moreIB = (ImageButton) convertView
                    .findViewById(R.id.listItemAskFriendMoreIB);

            holder.childLL = (LinearLayout) convertView
                    .findViewById(R.id.listItemAskFriendChildLL);
            holder.baomingIB = (ImageButton) convertView
                    .findViewById(R.id.listItemAskFriendChildBaomingBtn);
            holder.leavewordIB = (ImageButton) convertView
                    .findViewById(R.id.listItemAskFriendChildLeavewordBtn);
            holder.mapIB = (ImageButton) convertView
                    .findViewById(R.id.listItemAskFriendChildEditBtn);
            holder.scoreIB = (ImageButton) convertView
                    .findViewById(R.id.listItemAskFriendChildScoreBtn);
            holder.baomingNameTV = (TextView) convertView
                    .findViewById(R.id.listItemAskFriendChildBaomingTV);
            holder.listItemAskFriendNumBtn = (Button) convertView
                    .findViewById(R.id.listItemAskFriendNumBtn);
            holder.listItemAskFriendNumLL = (LinearLayout) convertView
                    .findViewById(R.id.listItemAskFriendNumLL);
            holder.listItemAskFriendDateLL = (LinearLayout) convertView
                    .findViewById(R.id.listItemAskFriendDateLL);
            holder.listItemAskFriendTitleTV = (TextView) convertView
                    .findViewById(R.id.listItemAskFriendTitleTV);
            holder.listItemAskFriendTitleTV2 = (TextView) convertView
                    .findViewById(R.id.listItemAskFriendTitleTV2);
            holder.listItemAskFriendDateRedBtn = (Button) convertView
                    .findViewById(R.id.listItemAskFriendDateRedBtn);

            convertView.setTag(holder);
            holder.listItemAskFriend = (LinearLayout) convertView.findViewById(R.id.listItemAskFriend);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The green look is restored first because an ended item switches these same views to grey
        // below; without this reset, a recycled row would stay grey for an active item.
        holder.listItemAskFriendDateLL
                .setBackgroundResource(R.drawable.green_line_box);
        holder.listItemAskFriendNumLL
                .setBackgroundResource(R.drawable.green_line_box);
        holder.parkTV.setBackgroundResource(R.drawable.green_line_box);
        holder.dateTV.setBackgroundResource(R.drawable.green_top_round);

        // BINDING
        AskFriendItemBean mAskFriendItemBean = (AskFriendItemBean) getItem(position);
        ImageLoader Ins = ImageLoader.getInstance();

        // Uses a bitmap only if the loader already returns one; otherwise the default face
        // drawable fills the slot, so a reused row never keeps the previous avatar.
        Bitmap bmp = Ins.loadBitmapByUrl(mAskFriendItemBean.getFace());
        if (bmp != null) {
            holder.iconIV.setImageBitmap(bmp);
        } else {
            holder.iconIV.setImageResource(R.drawable.face);
        }
        // Cleared before the pinned check so that only items whose is_top is exactly "1" show the
        // label.
        holder.listItemAskFriendTitleTV2.setText("");
        if (mAskFriendItemBean.getIs_top() != null && mAskFriendItemBean.getIs_top().equals("1"))
            holder.listItemAskFriendTitleTV2.setText("置顶");
        if (mAskFriendItemBean.getIs_end() != null && mAskFriendItemBean.getIs_end().equals("1")) {
            holder.listItemAskFriendDateLL.setBackgroundResource(R.drawable.grey_line_box);
            holder.listItemAskFriendNumLL.setBackgroundResource(R.drawable.grey_line_box);
            holder.parkTV.setBackgroundResource(R.drawable.grey_line_box);
            holder.dateTV.setBackgroundResource(R.drawable.grey_top_round);
        }
        holder.listItemAskFriendTitleTV.setText(mAskFriendItemBean.getPoster());
        // Click listeners read the row index from their view's tag, which is rewritten on every
        // bind, so a recycled view reports the index of the item it currently shows.
        holder.iconIV.setTag(position);
        holder.iconIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AskFriendItemBean bean = (AskFriendItemBean) getItem((Integer) arg0.getTag());
                Intent it = new Intent();
                it.setClass(context, MemberInfoActivity.class);
                it.putExtra("member_id", bean.getMid());
                preself.startActivity(it);
            }
        });
        holder.listItemAskFriendDateLL.setTag(position);
        holder.listItemAskFriendDateLL
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AskFriendItemBean bean = (AskFriendItemBean) getItem((Integer) view.getTag());
                        Intent it = new Intent();
                        it.setClass(context, AskDetailActivity.class);
                        it.putExtra("id", bean.getId());
                        // Passes three ready-made display lines to the detail screen: the poster
                        // line here, then the member line and the time and place line.
                        String label1 = String.format("发起人：%s", bean.getPoster());
                        it.putExtra("label1", label1);
                        List<String> names = new ArrayList<String>();
                        for (MemberItemBean member : bean.getSign_list()) {
                            names.add(member.getReal_name());
                        }
                        // Joins member real names with a full-width comma; members A and B give
                        // "组员：A，B", and an empty sign list gives just the prefix.
                        label1 = TextUtils.join("，", names);
                        label1 = String.format("组员：%s", label1);
                        it.putExtra("label2", label1);
                        // label3 joins the date and weekday, the stadium name and the 24-hour
                        // start time, then appends the tee-off word.
                        String s1 = String.format("%s(%s)",
                                TimeUtils.getDate(bean.getStart_time()),
                                TimeUtils.getXingQi(bean.getStart_time()));
                        String s2 = TimeUtils.getTime24(bean.getStart_time());
                        String label3 = String.format("%s %s %s 开球", s1,
                                bean.getStadium_name(), s2);
                        it.putExtra("label3", label3);
                        it.putExtra("face", bean.getFace());
                        preself.startActivity(it);
                    }
                });
        holder.listItemAskFriend.setTag(position);
        holder.dateTV.setText(" " + TimeUtils.getDate1(mAskFriendItemBean.getStart_time()) + "("
                + TimeUtils.getXingQi(mAskFriendItemBean.getStart_time()) + ") ");
        holder.timeTV.setText(TimeUtils.getTime24(mAskFriendItemBean.getStart_time()));

        // Both dates are compared as strings, so the result depends on the two TimeUtils formats
        // sorting like dates; a start date that sorts before today hides the red button.
        String tstr = TimeUtils.getDate4(mAskFriendItemBean.getStart_time());
        String curstr = TimeUtils.getCurDate1();
        if (tstr.compareTo(curstr) < 0) {
            holder.listItemAskFriendDateRedBtn.setVisibility(View.INVISIBLE);
        } else {
            holder.listItemAskFriendDateRedBtn.setVisibility(View.VISIBLE);
        }
        // need_num must be a decimal integer string, because parseInt throws on anything else,
        // including null.
        int need_num = Integer.parseInt(mAskFriendItemBean.getNeed_num());
        String strNum = "";
        holder.num1IV.setImageResource(R.drawable.user_gray);
        holder.num2IV.setImageResource(R.drawable.user_gray);
        holder.num3IV.setImageResource(R.drawable.user_gray);
        holder.num4IV.setImageResource(R.drawable.user_gray);
        // Each case colours 4 minus need_num of the four player icons dark blue and sets the
        // matching status text. For example, need_num 2 marks icons 1 and 2. A value outside 0 to
        // 3 leaves all four grey and the text empty.
        switch (need_num) {
            case 0:
                strNum = "已约满";
                holder.num1IV.setImageResource(R.drawable.user_dark_blue);
                holder.num2IV.setImageResource(R.drawable.user_dark_blue);
                holder.num3IV.setImageResource(R.drawable.user_dark_blue);
                holder.num4IV.setImageResource(R.drawable.user_dark_blue);
                break;
            case 1:
                strNum = "三缺一";
                holder.num1IV.setImageResource(R.drawable.user_dark_blue);
                holder.num2IV.setImageResource(R.drawable.user_dark_blue);
                holder.num3IV.setImageResource(R.drawable.user_dark_blue);
                break;
            case 2:
                strNum = "二缺二";
                holder.num1IV.setImageResource(R.drawable.user_dark_blue);
                holder.num2IV.setImageResource(R.drawable.user_dark_blue);
                break;
            case 3:
                strNum = "一缺三";
                holder.num1IV.setImageResource(R.drawable.user_dark_blue);
                break;
            default:
                break;
        }
        holder.numTV.setText(strNum);
        holder.parkTV.setText(mAskFriendItemBean.getStadium_name());

        String temp = "";
        List<MemberItemBean> memberlist = mAskFriendItemBean.getSign_list();
        // Builds the name list with "、" between names and nothing after the last one; names A, B,
        // C give "A、B、C".
        for (int i = 0; i < memberlist.size(); i++) {
            MemberItemBean member = memberlist.get(i);
            if (i == memberlist.size() - 1) {
                temp = temp + member.getReal_name() + "";
            } else {
                temp = temp + member.getReal_name() + "、";
            }
        }
        // Only the names, from nStart to nEnd, are coloured green, and the appended suffix keeps
        // the default colour. With temp "A、B" the span covers 0 to 3.
        SpannableStringBuilder style = new SpannableStringBuilder();
        int nStart = style.length();
        style.append(temp);
        int nEnd = style.length();
        if (temp.equals("")) {
            style.append("无人加入");
        } else {
            style.append("，已加入。");
        }
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                R.color.green)), nStart, nEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.baomingNameTV.setText(style);

        // Hidden first, then shown again only for the selected index, so a recycled row cannot
        // keep another item's open panel.
        holder.childLL.setVisibility(View.GONE);
        if (selectPosition == position) {
            holder.childLL.setVisibility(View.VISIBLE);
        }
        holder.moreIB.setTag(position);
        // Besides the index, the more button carries this row's child panel under a second tag
        // key.
        holder.moreIB.setTag(R.id.ask_tag_1, holder.childLL);
        holder.moreIB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                AskFriendItemBean mAskFriendItemBean = datas
                        .get((Integer) v.getTag());
                preself.showListChildPopup(v, mAskFriendItemBean);
            }
        });
        holder.baomingIB.setTag(position);
        holder.baomingIB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                AskFriendItemBean mAskFriendItemBean = datas.get((Integer) v.getTag());
                // Sends a sign-up request for this row's appointment id; the reply arrives later
                // on mHandler.
                submitData(mAskFriendItemBean.getId());
                return;
            }
        });
        holder.leavewordIB.setTag(position);
        holder.leavewordIB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });

        holder.mapIB.setTag(position);
        holder.mapIB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                AskFriendItemBean bean = datas.get((Integer) v.getTag());
                // Only the poster, meaning an item whose mid equals the current user id, may open
                // the edit screen; anyone else gets a toast.
                if (!bean.getMid().equals(Constans.getUId(context))) {
                    Toast.makeText(context, "您没有设置该约球的权限！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent it = new Intent();
                    // The whole bean travels as an extra, and request code 100 lets the fragment
                    // recognise the edit screen's result.
                    it.putExtra("mDetailBean", bean);
                    it.setClass(context, AskFriendEditActivity.class);
                    preself.startActivityForResult(it, 100);
                }
            }
        });

        holder.scoreIB.setTag(position);
        holder.scoreIB.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent it = new Intent();
                AskFriendItemBean bean = datas.get((Integer) v.getTag());
                // A user counts as a member only when their member_id matches and is_pass is "1";
                // a matching id without approval does not count.
                boolean ismember = false;
                List<MemberItemBean> userlist = bean.getSign_list();
                for (int i = 0; i < userlist.size(); i++) {
                    MemberItemBean user = userlist.get(i);
                    if (user.getMember_id().equals(Constans.getUId(context)) && user.getIs_pass().equals("1")) {
                        ismember = true;
                        break;
                    }
                }
                if (bean.getMid().equals(Constans.getUId(context)) || ismember) {
                    it.putExtra("id", bean.getId());
                    // Both the poster and approved members enter the scoring screen, but is_admin
                    // is true only for the poster.
                    it.putExtra("is_admin", bean.getMid().equals(Constans.getUId(context)));
                    it.setClass(context, AskJifenReadyActivity.class);
                    context.startActivity(it);
                } else {
                    CustomView.showDialog("只有发起者或者本组成员才可以进入！", context);
                }
            }
        });

        holder.listItemAskFriendNumBtn.setVisibility(View.INVISIBLE);
        // The isInteger check comes first so that parseInt only ever sees a string that check
        // accepts; the badge shows only for a positive count.
        if (BaseUtils.isInteger(mAskFriendItemBean.getNew_msg()) && Integer.parseInt(mAskFriendItemBean.getNew_msg()) > 0) {
            holder.listItemAskFriendNumBtn.setVisibility(View.VISIBLE);
        }
        // The request-list screen opens only when identity is present and not "0"; it is started
        // for result with request code 0.
        if (mAskFriendItemBean.getIdentity() != null && !mAskFriendItemBean.getIdentity().equals("0")) {
            holder.listItemAskFriendNumLL.setTag(position);
            holder.listItemAskFriendNumLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AskFriendItemBean bean = datas.get((Integer) v.getTag());
                    Intent it = new Intent();
                    it.setClass(context, AskFriendDealListActivity.class);
                    it.putExtra("bean", bean);
                    preself.startActivityForResult(it, 0);
                }
            });
        } else {
            // a recycled row must not keep the listener of a previous item
            holder.listItemAskFriendNumLL.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; one instance lives in each row view's tag.
     */
    private class Holder {
        private CircleImageView iconIV;
        private TextView dateTV;
        private TextView timeTV;
        private TextView numTV;
        private TextView parkTV;
        private ImageView num1IV;
        private ImageView num2IV;
        private ImageView num3IV;
        private ImageView num4IV;
        private ImageButton moreIB;
        private LinearLayout childLL;
        private ImageButton baomingIB;
        private ImageButton leavewordIB;
        private ImageButton mapIB;
        private ImageButton scoreIB;
        private TextView baomingNameTV;
        private Button listItemAskFriendNumBtn;
        private LinearLayout listItemAskFriendDateLL;
        private LinearLayout listItemAskFriendNumLL;
        private TextView listItemAskFriendTitleTV;
        private Button listItemAskFriendDateRedBtn;
        private LinearLayout listItemAskFriend;
        private TextView listItemAskFriendTitleTV2;
    }

    /**
     * Stored statically, so the last interface set by any instance replaces the one seen by all
     * instances.
     */
    private static AskFriendAdapterInterface askFriendAdapterInterface;

    public void setAskFriendAdapterInterface(AskFriendAdapterInterface askFriendAdapterInterface) {
        AskFriendAdapter.askFriendAdapterInterface = askFriendAdapterInterface;
    }

    public interface AskFriendAdapterInterface {
    }

    /**
     * Runs on the looper of the thread that built the adapter and receives the finished request as
     * msg.obj under its request code.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed on every message before the code is checked, so the
            // spinner closes whatever the outcome.
            mLProgressDialog.dismiss();
            switch (msg.what) {
                case 305: {
                    BaseBean result = (BaseBean) msg.obj;
                    if (result == null) {
                        CustomView.showDialog("您的网络不给力！", context);
                    } else {
                        // The code is parsed as an integer: 1 means success and shows a toast, and
                        // any other value shows the server's message in a dialog.
                        if (Integer.valueOf(result.code) == 1) {
                            Toast.makeText(context, "报名成功！", Toast.LENGTH_LONG).show();
                        } else {
                            CustomView.showDialog(result.msg, context);
                        }
                    }
                }
                break;
            }
        }
    };


    @Override
    public BaseBean getBeanProperty(String json) {
        if (json == null) {
            return null;
        }
        BaseBean bean;
        switch (msgWhat) {
            case 305:
                bean = BaseBean.parseBaseBean(json);
                break;
            default:
                bean = BaseBean.parseBaseBean(json);
                break;
        }
        return bean;
    }

    public void submitData(String id) {
        // Created once and reused for later sign-ups, so every request made by this adapter shows
        // the same dialog instance.
        if (mLProgressDialog == null) {
            mLProgressDialog = new MyProgressDialog(context);
        }
        url = "m=appointment&a=sign";
        // The URL and request code are set before the thread starts, because getBeanProperty reads
        // msgWhat while parsing the reply.
        msgWhat = 305;
        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("id", id));

        // The GET request carries the current user id as mid and the appointment id. The thread
        // gets the handler, the dialog and request code 305, so the reply reaches the 305 case in
        // mHandler.
        baseThread = new BaseThread(mHandler, mLProgressDialog, url, "get", pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

}
