/*
 * Shows one vote whose details arrive entirely as Intent extras, lets the user pick options and
 * submit them, and can open a popup listing who voted for what. prepareView binds the views, reads
 * the extras, fills up to eight option rows with a proportional result bar and a percentage, and
 * wires every listener. Option buttons go through changeOption, which keeps each option's selected
 * state in its button tag, while per-option plus and minus buttons keep a vote count for each
 * option. Both network requests run on a BaseThread and share msgWhat: getBeanProperty reads it to
 * choose the response parser, and mHandler switches on the message code to act on the result.
 */
package com.calnedor.mc_golf.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnedor.mc_golf.BaseActivity;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.bean.BaseBean;
import com.calnedor.mc_golf.bean.ShareBbsListBean;
import com.calnedor.mc_golf.bean.ShareVoteBean;
import com.calnedor.mc_golf.bean.ShareVoteMemberListBean;
import com.calnedor.mc_golf.customview.CircleImageView;
import com.calnedor.mc_golf.customview.CustomView;
import com.calnedor.mc_golf.customview.NavigationLayout;
import com.calnedor.mc_golf.thread.BaseThread;
import com.calnedor.mc_golf.utils.BaseUtils;
import com.calnedor.mc_golf.utils.Constans;
import com.calnedor.mc_golf.utils.ImageLoader;
import com.calnedor.mc_golf.utils.MyProgressDialog;
import com.calnedor.mc_golf.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements four callbacks so the activity itself serves as the navigation bar listener, the
 * BaseThread parser, the click listener for the eight option buttons, and the cancel handler of
 * the member popup.
 */
public class ShareVoteDetailActivity extends BaseActivity implements NavigationLayout.NavButtonClickListener, BaseThread.ThreadBeanListener, View.OnClickListener, PopupShareVoteMember.PopupVoteMemberInterface {

    /**
     * Kept so that dialogs and the popup can be created from anonymous listeners and from the
     * Handler, where "this" would refer to the inner object instead of the activity.
     */
    private Context context;

    /**
     * The views below come in eight numbered sets, one per possible option; set N is filled from
     * entry N-1 of the item list, so no more than eight options can ever appear on screen.
     */
    CircleImageView shareVoteDetailThumbIV;
    TextView shareVoteDetailTitleTV;
    TextView shareVoteDetailFromTV;
    TextView shareVoteDetailContentTV;
    TextView shareVoteDetailIntroTV;
    TextView shareVoteDetailTypeTV;
    /**
     * Each row container stays hidden unless an option exists for its index; the loop in
     * prepareView makes a row visible only when the item list has that many entries.
     */
    RelativeLayout listItemShareVoteRL1;
    TextView share_vote_detail_name1;
    RelativeLayout share_vote_detail_content1;
    TextView share_vote_detail_value1;
    TextView share_vote_detail_count1;
    Button shareVoteDetailOptionBtn1;
    RelativeLayout listItemShareVoteRL2;
    TextView share_vote_detail_name2;
    RelativeLayout share_vote_detail_content2;
    TextView share_vote_detail_value2;
    TextView share_vote_detail_count2;
    Button shareVoteDetailOptionBtn2;
    RelativeLayout listItemShareVoteRL3;
    TextView share_vote_detail_name3;
    RelativeLayout share_vote_detail_content3;
    TextView share_vote_detail_value3;
    TextView share_vote_detail_count3;
    Button shareVoteDetailOptionBtn3;
    RelativeLayout listItemShareVoteRL4;
    TextView share_vote_detail_name4;
    RelativeLayout share_vote_detail_content4;
    TextView share_vote_detail_value4;
    TextView share_vote_detail_count4;
    Button shareVoteDetailOptionBtn4;
    RelativeLayout listItemShareVoteRL5;
    TextView share_vote_detail_name5;
    RelativeLayout share_vote_detail_content5;
    TextView share_vote_detail_value5;
    TextView share_vote_detail_count5;
    Button shareVoteDetailOptionBtn5;
    RelativeLayout listItemShareVoteRL6;
    TextView share_vote_detail_name6;
    RelativeLayout share_vote_detail_content6;
    TextView share_vote_detail_value6;
    TextView share_vote_detail_count6;
    Button shareVoteDetailOptionBtn6;
    RelativeLayout listItemShareVoteRL7;
    TextView share_vote_detail_name7;
    RelativeLayout share_vote_detail_content7;
    TextView share_vote_detail_value7;
    TextView share_vote_detail_count7;
    Button shareVoteDetailOptionBtn7;
    RelativeLayout listItemShareVoteRL8;
    TextView share_vote_detail_name8;
    RelativeLayout share_vote_detail_content8;
    TextView share_vote_detail_value8;
    TextView share_vote_detail_count8;
    Button shareVoteDetailOptionBtn8;
    Button share_vote_detail_submit;
    /**
     * The plus, minus and number views form a count stepper for each option; its parent view is
     * made visible only when more than one vote per option is allowed.
     */
    Button shareVoteNumAddBtn1;
    Button shareVoteNumAddBtn2;
    Button shareVoteNumAddBtn3;
    Button shareVoteNumAddBtn4;
    Button shareVoteNumAddBtn5;
    Button shareVoteNumAddBtn6;
    Button shareVoteNumAddBtn7;
    Button shareVoteNumAddBtn8;
    Button shareVoteNumSubBtn1;
    Button shareVoteNumSubBtn2;
    Button shareVoteNumSubBtn3;
    Button shareVoteNumSubBtn4;
    Button shareVoteNumSubBtn5;
    Button shareVoteNumSubBtn6;
    Button shareVoteNumSubBtn7;
    Button shareVoteNumSubBtn8;
    TextView shareVoteNumTV1;
    TextView shareVoteNumTV2;
    TextView shareVoteNumTV3;
    TextView shareVoteNumTV4;
    TextView shareVoteNumTV5;
    TextView shareVoteNumTV6;
    TextView shareVoteNumTV7;
    TextView shareVoteNumTV8;

    /**
     * Opens the voter list; it sends a request and does not show the popup until the response
     * arrives.
     */
    Button shareVoteDetailMemberBtn;

    /**
     * Vote type taken from the Intent extras; "0" makes option selection exclusive in
     * changeOption, and "1" changes the type label. It must not be null, because equals is called
     * on it directly.
     */
    private String types;
    /**
     * Raw per-option vote limit from the extras; mTopVote is its parsed value and serves as both
     * the starting count and the ceiling of every stepper.
     */
    private String top_vote;
    private int mTopVote;

    /**
     * Sent as "vote_id" when submitting and as "id" when requesting the voter list, so both
     * requests refer to the same vote.
     */
    private String vote_id;

    /**
     * Current count for each option. Each starts at mTopVote and is kept between 1 and mTopVote by
     * the steppers. The value is submitted only if the matching option button is selected.
     */
    private int mShareVoteNum1;
    private int mShareVoteNum2;
    private int mShareVoteNum3;
    private int mShareVoteNum4;
    private int mShareVoteNum5;
    private int mShareVoteNum6;
    private int mShareVoteNum7;
    private int mShareVoteNum8;

    /**
     * Server ids of the displayed options, taken from each item's getId. They are used as the key
     * inside "item[...]" when submitting, and stay null for indexes beyond the item list's size.
     */
    private String option_value_1;
    private String option_value_2;
    private String option_value_3;
    private String option_value_4;
    private String option_value_5;
    private String option_value_6;
    private String option_value_7;
    private String option_value_8;

    /**
     * Passed to every BaseThread and dismissed first thing in mHandler, so the dialog closes
     * whatever the outcome of the response.
     */
    private MyProgressDialog mProgress;
    /**
     * The code of the request most recently started: 406 for submitting a vote, 407 for the voter
     * list. getBeanProperty depends on it still matching the request whose response it is parsing.
     */
    int msgWhat = 0;

    /**
     * Inflates the layout and creates the progress dialog before prepareView runs, because
     * prepareView reads views from this layout and the request methods need mProgress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_vote_detail);
        context = this;
        mProgress = new MyProgressDialog(this);
        prepareView();
    }

    /**
     * Does all the setup in one pass: binds the views, installs the stepper listeners, reads the
     * extras, draws each option row with its result bar, and then attaches the option, submit and
     * member listeners. The steppers are wired before their counts are set, which is harmless
     * because no click can arrive during onCreate.
     */
    private void prepareView() {

        // mNavLayout is not declared in this class; it is assigned here and registered with this
        // activity, so its left and right buttons call handleLeftNavBtn and handleRightNavBtn.
        mNavLayout = (NavigationLayout) findViewById(R.id.shareVoteDetailNavLayout);
        mNavLayout.setNavTitle("投票详情");
        mNavLayout.hideNavBtn(false, true);
        mNavLayout.setLeftNavBtn(R.drawable.nav_back);
        mNavLayout.setNavButtonClickListener(this);

        shareVoteDetailThumbIV = (CircleImageView) findViewById(R.id.shareVoteDetailThumbIV);
        shareVoteDetailTitleTV = (TextView) findViewById(R.id.shareVoteDetailTitleTV);
        shareVoteDetailFromTV = (TextView) findViewById(R.id.shareVoteDetailFromTV);
        shareVoteDetailContentTV = (TextView) findViewById(R.id.shareVoteDetailContentTV);
        shareVoteDetailIntroTV = (TextView) findViewById(R.id.shareVoteDetailIntroTV);
        shareVoteDetailTypeTV = (TextView) findViewById(R.id.shareVoteDetailTypeTV);
        shareVoteDetailMemberBtn = (Button) findViewById(R.id.shareVoteDetailMemberBtn);

        // Each option row is bound as a group: the row, its name text, its selection button, the
        // bar's container, the bar itself and the percentage text.
        listItemShareVoteRL1 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL1);
        share_vote_detail_name1 = (TextView) findViewById(R.id.share_vote_detail_name1);
        shareVoteDetailOptionBtn1 = (Button) findViewById(R.id.shareVoteDetailOptionBtn1);
        share_vote_detail_content1 = (RelativeLayout) findViewById(R.id.share_vote_detail_content1);
        share_vote_detail_value1 = (TextView) findViewById(R.id.share_vote_detail_value1);
        share_vote_detail_count1 = (TextView) findViewById(R.id.share_vote_detail_count1);

        listItemShareVoteRL2 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL2);
        share_vote_detail_name2 = (TextView) findViewById(R.id.share_vote_detail_name2);
        shareVoteDetailOptionBtn2 = (Button) findViewById(R.id.shareVoteDetailOptionBtn2);
        share_vote_detail_content2 = (RelativeLayout) findViewById(R.id.share_vote_detail_content2);
        share_vote_detail_value2 = (TextView) findViewById(R.id.share_vote_detail_value2);
        share_vote_detail_count2 = (TextView) findViewById(R.id.share_vote_detail_count2);

        listItemShareVoteRL3 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL3);
        share_vote_detail_name3 = (TextView) findViewById(R.id.share_vote_detail_name3);
        shareVoteDetailOptionBtn3 = (Button) findViewById(R.id.shareVoteDetailOptionBtn3);
        share_vote_detail_content3 = (RelativeLayout) findViewById(R.id.share_vote_detail_content3);
        share_vote_detail_value3 = (TextView) findViewById(R.id.share_vote_detail_value3);
        share_vote_detail_count3 = (TextView) findViewById(R.id.share_vote_detail_count3);

        listItemShareVoteRL4 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL4);
        share_vote_detail_name4 = (TextView) findViewById(R.id.share_vote_detail_name4);
        shareVoteDetailOptionBtn4 = (Button) findViewById(R.id.shareVoteDetailOptionBtn4);
        share_vote_detail_content4 = (RelativeLayout) findViewById(R.id.share_vote_detail_content4);
        share_vote_detail_value4 = (TextView) findViewById(R.id.share_vote_detail_value4);
        share_vote_detail_count4 = (TextView) findViewById(R.id.share_vote_detail_count4);

        listItemShareVoteRL5 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL5);
        share_vote_detail_name5 = (TextView) findViewById(R.id.share_vote_detail_name5);
        shareVoteDetailOptionBtn5 = (Button) findViewById(R.id.shareVoteDetailOptionBtn5);
        share_vote_detail_content5 = (RelativeLayout) findViewById(R.id.share_vote_detail_content5);
        share_vote_detail_value5 = (TextView) findViewById(R.id.share_vote_detail_value5);
        share_vote_detail_count5 = (TextView) findViewById(R.id.share_vote_detail_count5);

        listItemShareVoteRL6 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL6);
        share_vote_detail_name6 = (TextView) findViewById(R.id.share_vote_detail_name6);
        shareVoteDetailOptionBtn6 = (Button) findViewById(R.id.shareVoteDetailOptionBtn6);
        share_vote_detail_content6 = (RelativeLayout) findViewById(R.id.share_vote_detail_content6);
        share_vote_detail_value6 = (TextView) findViewById(R.id.share_vote_detail_value6);
        share_vote_detail_count6 = (TextView) findViewById(R.id.share_vote_detail_count6);

        listItemShareVoteRL7 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL7);
        share_vote_detail_name7 = (TextView) findViewById(R.id.share_vote_detail_name7);
        shareVoteDetailOptionBtn7 = (Button) findViewById(R.id.shareVoteDetailOptionBtn7);
        share_vote_detail_content7 = (RelativeLayout) findViewById(R.id.share_vote_detail_content7);
        share_vote_detail_value7 = (TextView) findViewById(R.id.share_vote_detail_value7);
        share_vote_detail_count7 = (TextView) findViewById(R.id.share_vote_detail_count7);

        listItemShareVoteRL8 = (RelativeLayout) findViewById(R.id.listItemShareVoteRL8);
        share_vote_detail_name8 = (TextView) findViewById(R.id.share_vote_detail_name8);
        shareVoteDetailOptionBtn8 = (Button) findViewById(R.id.shareVoteDetailOptionBtn8);
        share_vote_detail_content8 = (RelativeLayout) findViewById(R.id.share_vote_detail_content8);
        share_vote_detail_value8 = (TextView) findViewById(R.id.share_vote_detail_value8);
        share_vote_detail_count8 = (TextView) findViewById(R.id.share_vote_detail_count8);

        share_vote_detail_submit = (Button) findViewById(R.id.share_vote_detail_submit);

        shareVoteNumAddBtn1 = (Button) findViewById(R.id.shareVoteNumAddBtn1);
        shareVoteNumAddBtn2 = (Button) findViewById(R.id.shareVoteNumAddBtn2);
        shareVoteNumAddBtn3 = (Button) findViewById(R.id.shareVoteNumAddBtn3);
        shareVoteNumAddBtn4 = (Button) findViewById(R.id.shareVoteNumAddBtn4);
        shareVoteNumAddBtn5 = (Button) findViewById(R.id.shareVoteNumAddBtn5);
        shareVoteNumAddBtn6 = (Button) findViewById(R.id.shareVoteNumAddBtn6);
        shareVoteNumAddBtn7 = (Button) findViewById(R.id.shareVoteNumAddBtn7);
        shareVoteNumAddBtn8 = (Button) findViewById(R.id.shareVoteNumAddBtn8);

        shareVoteNumSubBtn1 = (Button) findViewById(R.id.shareVoteNumSubBtn1);
        shareVoteNumSubBtn2 = (Button) findViewById(R.id.shareVoteNumSubBtn2);
        shareVoteNumSubBtn3 = (Button) findViewById(R.id.shareVoteNumSubBtn3);
        shareVoteNumSubBtn4 = (Button) findViewById(R.id.shareVoteNumSubBtn4);
        shareVoteNumSubBtn5 = (Button) findViewById(R.id.shareVoteNumSubBtn5);
        shareVoteNumSubBtn6 = (Button) findViewById(R.id.shareVoteNumSubBtn6);
        shareVoteNumSubBtn7 = (Button) findViewById(R.id.shareVoteNumSubBtn7);
        shareVoteNumSubBtn8 = (Button) findViewById(R.id.shareVoteNumSubBtn8);

        // The layout ids here are shareVoteNumTextView1 to 8, not the field names, so a renamed id
        // has to be updated on this side as well.
        shareVoteNumTV1 = (TextView) findViewById(R.id.shareVoteNumTextView1);
        shareVoteNumTV2 = (TextView) findViewById(R.id.shareVoteNumTextView2);
        shareVoteNumTV3 = (TextView) findViewById(R.id.shareVoteNumTextView3);
        shareVoteNumTV4 = (TextView) findViewById(R.id.shareVoteNumTextView4);
        shareVoteNumTV5 = (TextView) findViewById(R.id.shareVoteNumTextView5);
        shareVoteNumTV6 = (TextView) findViewById(R.id.shareVoteNumTextView6);
        shareVoteNumTV7 = (TextView) findViewById(R.id.shareVoteNumTextView7);
        shareVoteNumTV8 = (TextView) findViewById(R.id.shareVoteNumTextView8);

        // Each minus button lowers its count by one, but not once the count is 1. The
        // pre-decrement changes the field before the new value is displayed. For example, a count
        // of 3 becomes 2, then 1, and further clicks do nothing.
        shareVoteNumSubBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum1 != 1) {
                    shareVoteNumTV1.setText("" + (--mShareVoteNum1));
                }
            }
        });
        shareVoteNumSubBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum2 != 1) {
                    shareVoteNumTV2.setText("" + (--mShareVoteNum2));
                }
            }
        });
        shareVoteNumSubBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum3 != 1) {
                    shareVoteNumTV3.setText("" + (--mShareVoteNum3));
                }
            }
        });
        shareVoteNumSubBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum4 != 1) {
                    shareVoteNumTV4.setText("" + (--mShareVoteNum4));
                }
            }
        });
        shareVoteNumSubBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum5 != 1) {
                    shareVoteNumTV5.setText("" + (--mShareVoteNum5));
                }
            }
        });
        shareVoteNumSubBtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum6 != 1) {
                    shareVoteNumTV6.setText("" + (--mShareVoteNum6));
                }
            }
        });
        shareVoteNumSubBtn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum7 != 1) {
                    shareVoteNumTV7.setText("" + (--mShareVoteNum7));
                }
            }
        });
        shareVoteNumSubBtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum8 != 1) {
                    shareVoteNumTV8.setText("" + (--mShareVoteNum8));
                }
            }
        });

        // Each plus button raises its count by one until it equals mTopVote. Counts start at
        // mTopVote, so plus has no effect until minus has been pressed at least once. With
        // mTopVote 3, the sequence 3, then minus to 2, then plus back to 3 stops there.
        shareVoteNumAddBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum1 != mTopVote) {
                    shareVoteNumTV1.setText("" + (++mShareVoteNum1));
                }
            }
        });
        shareVoteNumAddBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum2 != mTopVote) {
                    shareVoteNumTV2.setText("" + (++mShareVoteNum2));
                }
            }
        });
        shareVoteNumAddBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum3 != mTopVote) {
                    shareVoteNumTV3.setText("" + (++mShareVoteNum3));
                }
            }
        });
        shareVoteNumAddBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum4 != mTopVote) {
                    shareVoteNumTV4.setText("" + (++mShareVoteNum4));
                }
            }
        });
        shareVoteNumAddBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum5 != mTopVote) {
                    shareVoteNumTV5.setText("" + (++mShareVoteNum5));
                }
            }
        });
        shareVoteNumAddBtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum6 != mTopVote) {
                    shareVoteNumTV6.setText("" + (++mShareVoteNum6));
                }
            }
        });
        shareVoteNumAddBtn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum7 != mTopVote) {
                    shareVoteNumTV7.setText("" + (++mShareVoteNum7));
                }
            }
        });
        shareVoteNumAddBtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareVoteNum8 != mTopVote) {
                    shareVoteNumTV8.setText("" + (++mShareVoteNum8));
                }
            }
        });

        // Everything shown comes from Intent extras; nothing is fetched from the network until the
        // user submits or opens the voter list.
        String faces = getIntent().getStringExtra("faces");
        String member_name = getIntent().getStringExtra("member_name");
        String dateline = getIntent().getStringExtra("dateline");
        String topic = getIntent().getStringExtra("topic");
        String intro = getIntent().getStringExtra("intro");
        types = getIntent().getStringExtra("types");
        top_vote = getIntent().getStringExtra("top_vote");
        // Integer.parseInt throws NumberFormatException on a null or non-numeric value, so the
        // "top_vote" extra must be an integer string or onCreate fails.
        mTopVote = Integer.parseInt(top_vote);

        // Every option's count starts at the maximum, so a vote submitted without touching the
        // steppers uses mTopVote for each selected option.
        mShareVoteNum1 = Integer.parseInt(top_vote);
        mShareVoteNum2 = Integer.parseInt(top_vote);
        mShareVoteNum3 = Integer.parseInt(top_vote);
        mShareVoteNum4 = Integer.parseInt(top_vote);
        mShareVoteNum5 = Integer.parseInt(top_vote);
        mShareVoteNum6 = Integer.parseInt(top_vote);
        mShareVoteNum7 = Integer.parseInt(top_vote);
        mShareVoteNum8 = Integer.parseInt(top_vote);

        // The number views show the same starting value as the counts, so screen and fields agree
        // before any click.
        shareVoteNumTV1.setText("" + mTopVote);
        shareVoteNumTV2.setText("" + mTopVote);
        shareVoteNumTV3.setText("" + mTopVote);
        shareVoteNumTV4.setText("" + mTopVote);
        shareVoteNumTV5.setText("" + mTopVote);
        shareVoteNumTV6.setText("" + mTopVote);
        shareVoteNumTV7.setText("" + mTopVote);
        shareVoteNumTV8.setText("" + mTopVote);

        vote_id = getIntent().getStringExtra("vote_id");
        getIntent().getStringExtra("end_time");

        // The "total" extra is the sum used as the denominator for every percentage; a value that
        // is missing or not an integer leaves item_sum at 0, which makes every bar empty.
        String item_sum_str = getIntent().getStringExtra("total");
        int item_sum = 0;
        if (BaseUtils.isInteger(item_sum_str)) {
            item_sum = Integer.parseInt(item_sum_str);
        }
        // Each element must be a ShareBbsListBean.ShareBbsVoteItemItemBean, because the loop below
        // casts to it. A null list would fail at item_list.size().
        ArrayList<Parcelable> item_list = getIntent().getParcelableArrayListExtra("item_list");

        // The avatar is set only if loadBitmapByUrl returns a bitmap; otherwise the image view
        // keeps whatever the layout gave it.
        ImageLoader loader = ImageLoader.getInstance();
        Bitmap bmp = loader.loadBitmapByUrl(faces);
        if (bmp != null) {
            shareVoteDetailThumbIV.setImageBitmap(bmp);
        }

        shareVoteDetailTitleTV.setText(member_name);
        shareVoteDetailFromTV.setText(TimeUtils.getDate2(dateline));
        shareVoteDetailContentTV.setText(topic);
        shareVoteDetailIntroTV.setText(intro);
        // The type label starts with the text for any type other than "1" and switches to the
        // other label only when types is exactly "1".
        String typename = "单选投票";
        if (types.equals("1")) {
            typename = "多选投票";
        }
        shareVoteDetailTypeTV.setText(typename);

        // The layout has not been laid out yet during onCreate, so the first bar container is
        // measured with UNSPECIFIED specs to get its natural size. That width and height become
        // the full-scale bar size for every row.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        share_vote_detail_content1.measure(w, h);
        int width_sum = share_vote_detail_content1.getMeasuredWidth();
        int height_sum = share_vote_detail_content1.getMeasuredHeight();

        // Loops over the whole list, but only indexes 0 to 7 match one of the if blocks below, so
        // items from the ninth onward are read but never shown.
        for (int i = 0; i < item_list.size(); i++) {
            ShareBbsListBean.ShareBbsVoteItemItemBean itembean = (ShareBbsListBean.ShareBbsVoteItemItemBean) item_list.get(i);
            // A support value that is not an integer counts as 0 votes for both the bar and the
            // percentage.
            int support = 0;
            if (BaseUtils.isInteger(itembean.getSupport())) {
                support = Integer.parseInt(itembean.getSupport());
            }
            // The bar width is this option's share of the total, multiplied by the measured full
            // width and rounded. For example, 3 votes out of 12 with a full width of 400 gives
            // 0.25 × 400 = 100 pixels. The item_sum check avoids dividing by zero.
            int width = 0;
            if (item_sum != 0) {
                width = (int) Math.round(((double) (support) * 1.0 / item_sum) * width_sum);
            }

            // The percentage text is the rounded share followed by the raw count in parentheses; 3
            // of 12 gives "25%(3)". When the total is 0 it stays "0%(0)".
            String tempcount = "0%(0)";
            if (item_sum != 0) {
                tempcount = Math.round(((double) (support) * 1.0 / item_sum) * 100) + "%(" + support + ")";
            }
            // The eight blocks below do the same work for different view sets: show the row,
            // number the topic, size the bar, show the percentage, and store the option's id for
            // submission.
            if (i == 0) {
                listItemShareVoteRL1.setVisibility(View.VISIBLE);

                share_vote_detail_name1.setText("1、" + itembean.getTopic());
                // A new RelativeLayout.LayoutParams replaces the bar's existing params, so only
                // the width and height survive; any rules the layout gave the bar view are
                // dropped.
                share_vote_detail_value1.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
                share_vote_detail_count1.setText(tempcount);
                option_value_1 = itembean.getId();

                // The stepper's parent view appears only when more than one vote per option is
                // allowed; with a limit of 1 the count stays 1 and needs no control.
                if (mTopVote != 1) {
                    ((View) shareVoteNumAddBtn1.getParent()).setVisibility(View.VISIBLE);
                }
            }
            if (i == 1) {
                listItemShareVoteRL2.setVisibility(View.VISIBLE);

                share_vote_detail_name2.setText("2、" + itembean.getTopic());
                share_vote_detail_value2.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
                share_vote_detail_count2.setText(tempcount);
                option_value_2 = itembean.getId();

                if (mTopVote != 1) {
                    ((View) shareVoteNumAddBtn2.getParent()).setVisibility(View.VISIBLE);
                }
            }
            if (i == 2) {
                listItemShareVoteRL3.setVisibility(View.VISIBLE);

                share_vote_detail_name3.setText("3、" + itembean.getTopic());
                share_vote_detail_value3.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
                share_vote_detail_count3.setText(tempcount);
                option_value_3 = itembean.getId();

                if (mTopVote != 1) {
                    ((View) shareVoteNumAddBtn3.getParent()).setVisibility(View.VISIBLE);
                }
            }
            if (i == 3) {
                listItemShareVoteRL4.setVisibility(View.VISIBLE);

                share_vote_detail_name4.setText("4、" + itembean.getTopic());
                share_vote_detail_value4.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
                share_vote_detail_count4.setText(tempcount);
                option_value_4 = itembean.getId();

                if (mTopVote != 1) {
                    ((View) shareVoteNumAddBtn4.getParent()).setVisibility(View.VISIBLE);
                }
            }
            if (i == 4) {
                listItemShareVoteRL5.setVisibility(View.VISIBLE);

                share_vote_detail_name5.setText("5、" + itembean.getTopic());
                share_vote_detail_value5.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
                share_vote_detail_count5.setText(tempcount);
                option_value_5 = itembean.getId();

                if (mTopVote != 1) {
                    ((View) shareVoteNumAddBtn5.getParent()).setVisibility(View.VISIBLE);
                }
            }
            if (i == 5) {
                listItemShareVoteRL6.setVisibility(View.VISIBLE);

                share_vote_detail_name6.setText("6、" + itembean.getTopic());
                share_vote_detail_value6.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
                share_vote_detail_count6.setText(tempcount);
                option_value_6 = itembean.getId();

                if (mTopVote != 1) {
                    ((View) shareVoteNumAddBtn6.getParent()).setVisibility(View.VISIBLE);
                }
            }
            if (i == 6) {
                listItemShareVoteRL7.setVisibility(View.VISIBLE);

                share_vote_detail_name7.setText("7、" + itembean.getTopic());
                share_vote_detail_value7.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
                share_vote_detail_count7.setText(tempcount);
                option_value_7 = itembean.getId();

                if (mTopVote != 1) {
                    ((View) shareVoteNumAddBtn7.getParent()).setVisibility(View.VISIBLE);
                }
            }
            if (i == 7) {
                listItemShareVoteRL8.setVisibility(View.VISIBLE);

                share_vote_detail_name8.setText("8、" + itembean.getTopic());
                share_vote_detail_value8.setLayoutParams(new RelativeLayout.LayoutParams(width, height_sum));
                share_vote_detail_count8.setText(tempcount);
                option_value_8 = itembean.getId();

                if (mTopVote != 1) {
                    ((View) shareVoteNumAddBtn8.getParent()).setVisibility(View.VISIBLE);
                }
            }
        }

        // All eight option buttons share the activity's onClick, which passes the clicked view to
        // changeOption.
        shareVoteDetailOptionBtn1.setOnClickListener(this);
        shareVoteDetailOptionBtn2.setOnClickListener(this);
        shareVoteDetailOptionBtn3.setOnClickListener(this);
        shareVoteDetailOptionBtn4.setOnClickListener(this);
        shareVoteDetailOptionBtn5.setOnClickListener(this);
        shareVoteDetailOptionBtn6.setOnClickListener(this);
        shareVoteDetailOptionBtn7.setOnClickListener(this);
        shareVoteDetailOptionBtn8.setOnClickListener(this);

        // The submit button and the right navigation button share the same submit logic in
        // handleRightNavBtn.
        share_vote_detail_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleRightNavBtn();
            }
        });
        shareVoteDetailMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupDailog();
            }
        });
    }

    /**
     * Records the selection in the button's tag: null or 0 means not selected and 1 means
     * selected. The background shows the state, and handleRightNavBtn reads the tag back.
     */
    private void changeOption(View v) {

        // For type "0", every button is cleared before the clicked one is toggled. A button that
        // was already selected is reset to 0 by this loop and then set again, so in this mode a
        // click always selects and one option stays chosen.
        if (types.equals("0")) {
            shareVoteDetailOptionBtn1.setBackgroundResource(R.drawable.radio);
            shareVoteDetailOptionBtn1.setTag(0);
            shareVoteDetailOptionBtn2.setBackgroundResource(R.drawable.radio);
            shareVoteDetailOptionBtn2.setTag(0);
            shareVoteDetailOptionBtn3.setBackgroundResource(R.drawable.radio);
            shareVoteDetailOptionBtn3.setTag(0);
            shareVoteDetailOptionBtn4.setBackgroundResource(R.drawable.radio);
            shareVoteDetailOptionBtn4.setTag(0);
            shareVoteDetailOptionBtn5.setBackgroundResource(R.drawable.radio);
            shareVoteDetailOptionBtn5.setTag(0);
            shareVoteDetailOptionBtn6.setBackgroundResource(R.drawable.radio);
            shareVoteDetailOptionBtn6.setTag(0);
            shareVoteDetailOptionBtn7.setBackgroundResource(R.drawable.radio);
            shareVoteDetailOptionBtn7.setTag(0);
            shareVoteDetailOptionBtn8.setBackgroundResource(R.drawable.radio);
            shareVoteDetailOptionBtn8.setTag(0);
        }

        // A row container's view is swapped for its option button, so the code below works the
        // same whether a row or a button is passed in. Ids that match none of these checks are
        // used as they are.
        if (v.getId() == R.id.listItemShareVoteRL1) {
            v = shareVoteDetailOptionBtn1;
        }
        if (v.getId() == R.id.listItemShareVoteRL2) {
            v = shareVoteDetailOptionBtn2;
        }
        if (v.getId() == R.id.listItemShareVoteRL3) {
            v = shareVoteDetailOptionBtn3;
        }
        if (v.getId() == R.id.listItemShareVoteRL4) {
            v = shareVoteDetailOptionBtn4;
        }
        if (v.getId() == R.id.listItemShareVoteRL5) {
            v = shareVoteDetailOptionBtn5;
        }
        if (v.getId() == R.id.listItemShareVoteRL6) {
            v = shareVoteDetailOptionBtn6;
        }
        if (v.getId() == R.id.listItemShareVoteRL7) {
            v = shareVoteDetailOptionBtn7;
        }
        if (v.getId() == R.id.listItemShareVoteRL8) {
            v = shareVoteDetailOptionBtn8;
        }

        // The tag is cast to Integer, so any tag set on these buttons elsewhere has to be an
        // Integer. In multiple-choice mode this branch toggles selection on each click.
        if (v.getTag() != null && (Integer) v.getTag() != 0) {
            v.setBackgroundResource(R.drawable.radio);
            v.setTag(0);
        } else {
            v.setBackgroundResource(R.drawable.radio_true);
            v.setTag(1);
        }
    }

    /**
     * Built on the UI thread as part of the activity's field setup, so handleMessage runs on the
     * main thread and can safely update views, show dialogs and finish the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed before any branch runs, so it closes even on a null
            // result or an unknown message code.
            mProgress.dismiss();

            switch (msg.what) {
                case 406:
                    // A null bean is treated as a network failure. Otherwise its code decides the
                    // outcome, and Integer.valueOf throws if that code is not numeric.
                    ShareVoteBean shareVoteBean = (ShareVoteBean) msg.obj;
                    if (shareVoteBean != null) {
                        if (Integer.valueOf(shareVoteBean.code) == 1) {

                            // On success the activity returns result code 1000 with an empty
                            // Intent and closes; the server's message is shown only when the code
                            // is not 1.
                            Intent data = new Intent();
                            setResult(1000, data);
                            finish();
                        } else {
                            CustomView.showDialog(shareVoteBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }

                    break;
                case 407:
                    // Converts the voter list response into one map per option for the popup,
                    // using the keys "topic" and "name".
                    ShareVoteMemberListBean mShareVoteMemberListBean = (ShareVoteMemberListBean) msg.obj;
                    if (mShareVoteMemberListBean != null) {
                        if (Integer.valueOf(mShareVoteMemberListBean.code) == 1) {

                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                            List<ShareVoteMemberListBean.ShareVoteItemBean> itemlist = mShareVoteMemberListBean.getItem();
                            for (int i = 0; i < itemlist.size(); i++) {
                                ShareVoteMemberListBean.ShareVoteItemBean memberbean = itemlist.get(i);
                                String name = "";
                                // Voters are joined with commas, and each name carries its vote
                                // count in parentheses when more than one vote per option is
                                // allowed. For example, A with 2 votes and B with 1 gives
                                // "A(2),B(1),", while a limit of 1 gives "A,B,".
                                List<ShareVoteMemberListBean.ShareVoteItemMemberBean> memberlist = memberbean.getList();
                                for (int m = 0; m < memberlist.size(); m++) {

                                    ShareVoteMemberListBean.ShareVoteItemMemberBean item = memberlist.get(m);
                                    if (mTopVote != 1) {
                                        name += item.getReal_name() + "(" + item.getVotes() + "),";
                                    } else {
                                        name += item.getReal_name() + ",";
                                    }

                                }
                                // Removes the trailing comma; an option with no voters keeps an
                                // empty name, and the check stops substring from being called on
                                // an empty string.
                                if (!name.equals("")) {
                                    name = name.substring(0, name.length() - 1);
                                }

                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("topic", memberbean.getTopic());
                                map.put("name", name);
                                list.add(map);
                            }
                            // The popup is created only once the member list has been parsed
                            // successfully; a failure shows the server's message or the network
                            // dialog instead.
                            showPopup(list);
                        } else {
                            CustomView.showDialog(mShareVoteMemberListBean.msg, context);
                        }
                    } else {
                        CustomView.showDialog("您的网络不给力！", context);
                    }

                    break;

            }
        }
    };

    /**
     * Closes the screen without setting a result.
     */
    @Override
    public void handleLeftNavBtn() {
        finish();
    }

    /**
     * Empty because clicks on the title need no action here.
     */
    @Override
    public void handleNavTitle() {

    }

    /**
     * Submits the vote. It refuses with a dialog when no option is selected; otherwise it posts
     * the user id, vote_id and one "item[optionId]" pair per selected option whose value is that
     * option's current count.
     */
    @Override
    public void handleRightNavBtn() {

        // string_item joins the ids of selected options and is used only to test whether anything
        // is selected; the request itself is built from the separate checks further down.
        String string_item = "";
        if (shareVoteDetailOptionBtn1.getTag() != null && (Integer) shareVoteDetailOptionBtn1.getTag() == 1) {
            string_item += option_value_1 + ",";
        }
        if (shareVoteDetailOptionBtn2.getTag() != null && (Integer) shareVoteDetailOptionBtn2.getTag() == 1) {
            string_item += option_value_2 + ",";
        }
        if (shareVoteDetailOptionBtn3.getTag() != null && (Integer) shareVoteDetailOptionBtn3.getTag() == 1) {
            string_item += option_value_3 + ",";
        }
        if (shareVoteDetailOptionBtn4.getTag() != null && (Integer) shareVoteDetailOptionBtn4.getTag() == 1) {
            string_item += option_value_4 + ",";
        }
        if (shareVoteDetailOptionBtn5.getTag() != null && (Integer) shareVoteDetailOptionBtn5.getTag() == 1) {
            string_item += option_value_5 + ",";
        }
        if (shareVoteDetailOptionBtn6.getTag() != null && (Integer) shareVoteDetailOptionBtn6.getTag() == 1) {
            string_item += option_value_6 + ",";
        }
        if (shareVoteDetailOptionBtn7.getTag() != null && (Integer) shareVoteDetailOptionBtn7.getTag() == 1) {
            string_item += option_value_7 + ",";
        }
        if (shareVoteDetailOptionBtn8.getTag() != null && (Integer) shareVoteDetailOptionBtn8.getTag() == 1) {
            string_item += option_value_8 + ",";
        }
        // With at least one option selected, the trailing comma is removed; with none selected,
        // the method returns before setting msgWhat or starting a request.
        if (!string_item.equals("")) {
            string_item = string_item.substring(0, string_item.length() - 1);
        } else {
            CustomView.showDialog("你还没选择投票项目！", context);
            return;
        }

        String method = "post";
        String url = "m=vote&a=send";
        // Must be set before the thread starts so getBeanProperty parses the response as a
        // ShareVoteBean and mHandler receives code 406.
        msgWhat = 406;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        // Constans.getUId supplies the current user's id, which is sent as "mid".
        pairsList.add(new BasicNameValuePair("mid", Constans.getUId(context)));
        pairsList.add(new BasicNameValuePair("vote_id", vote_id));

        // Each selected option sends its own count under its server id. For example, if options
        // with ids 12 and 15 are selected with counts 2 and 1, the request carries item[12]=2 and
        // item[15]=1.
        if (shareVoteDetailOptionBtn1.getTag() != null && (Integer) shareVoteDetailOptionBtn1.getTag() == 1) {
            pairsList.add(new BasicNameValuePair(String.format("item[%s]", option_value_1), "" + mShareVoteNum1));
        }
        if (shareVoteDetailOptionBtn2.getTag() != null && (Integer) shareVoteDetailOptionBtn2.getTag() == 1) {
            pairsList.add(new BasicNameValuePair(String.format("item[%s]", option_value_2), "" + mShareVoteNum2));
        }
        if (shareVoteDetailOptionBtn3.getTag() != null && (Integer) shareVoteDetailOptionBtn3.getTag() == 1) {
            pairsList.add(new BasicNameValuePair(String.format("item[%s]", option_value_3), "" + mShareVoteNum3));
        }
        if (shareVoteDetailOptionBtn4.getTag() != null && (Integer) shareVoteDetailOptionBtn4.getTag() == 1) {
            pairsList.add(new BasicNameValuePair(String.format("item[%s]", option_value_4), "" + mShareVoteNum4));
        }
        if (shareVoteDetailOptionBtn5.getTag() != null && (Integer) shareVoteDetailOptionBtn5.getTag() == 1) {
            pairsList.add(new BasicNameValuePair(String.format("item[%s]", option_value_5), "" + mShareVoteNum5));
        }
        if (shareVoteDetailOptionBtn6.getTag() != null && (Integer) shareVoteDetailOptionBtn6.getTag() == 1) {
            pairsList.add(new BasicNameValuePair(String.format("item[%s]", option_value_6), "" + mShareVoteNum6));
        }
        if (shareVoteDetailOptionBtn7.getTag() != null && (Integer) shareVoteDetailOptionBtn7.getTag() == 1) {
            pairsList.add(new BasicNameValuePair(String.format("item[%s]", option_value_7), "" + mShareVoteNum7));
        }
        if (shareVoteDetailOptionBtn8.getTag() != null && (Integer) shareVoteDetailOptionBtn8.getTag() == 1) {
            pairsList.add(new BasicNameValuePair(String.format("item[%s]", option_value_8), "" + mShareVoteNum8));
        }

        // BaseThread gets the handler, the progress dialog and the message code. This activity is
        // its bean listener, so getBeanProperty turns the raw response into a bean.
        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, method, pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();

    }

    /**
     * Chooses the parser from msgWhat as it is when the response comes back: 406 gives a
     * ShareVoteBean and 407 a ShareVoteMemberListBean. Any other value returns null, which
     * mHandler treats as a network failure.
     */
    @Override
    public BaseBean getBeanProperty(String response) {
        BaseBean baseBean = null;
        switch (msgWhat) {
            case 406:
                baseBean = ShareVoteBean.parseShareVoteBean(response);
                break;
            case 407:
                baseBean = ShareVoteMemberListBean.parseShareVoteMemberListBean(response);
                break;
            default:
                break;
        }
        return baseBean;
    }

    /**
     * Reached only from the eight option buttons registered in prepareView; every click is passed
     * to changeOption.
     */
    @Override
    public void onClick(View v) {
        changeOption(v);

    }

    /**
     * Both fields are created in showPopup; popWinPw is replaced every time the voter list loads,
     * so the cancel callback dismisses only the most recent window.
     */
    private PopupWindow popWinPw;
    private PopupShareVoteMember popupView;

    /**
     * Called by PopupShareVoteMember when its cancel button is pressed; popWinPw is set only in
     * showPopup, so this assumes the popup has been shown.
     */
    @Override
    public void onPopupShareVoteMemberCancelBtnClick() {
        popWinPw.dismiss();
    }

    /**
     * Starts the voter list request rather than showing a dialog; the popup appears later from
     * mHandler's 407 branch once the response has been parsed.
     */
    public void showPopupDailog() {
        String method = "get";
        String url = "m=vote&a=show";
        // Setting msgWhat to 407 also changes how any response still in flight is parsed, since
        // getBeanProperty reads this shared field.
        msgWhat = 407;

        List<NameValuePair> pairsList = new ArrayList<NameValuePair>();
        // The vote is identified here by the parameter "id", while the submit request uses
        // "vote_id" for the same value.
        pairsList.add(new BasicNameValuePair("id", vote_id));

        BaseThread baseThread = new BaseThread(mHandler, mProgress, url, method, pairsList, msgWhat, true);
        baseThread.setThreadBeanListener(this);
        baseThread.start();
    }

    /**
     * Builds a fresh popup view from the option-to-voters list and registers this activity for its
     * cancel button.
     */
    private void showPopup(List<Map<String, Object>> list) {
        popupView = new PopupShareVoteMember(context, null, list);
        popupView.setPopupVoteMemberInterface(this);
        // Sized to wrap its content. The popup is not focusable when created but is made focusable
        // right after, so it can receive key events and touches.
        popWinPw = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popWinPw.setFocusable(true);
        popWinPw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The navigation layout is passed only as a view inside this window; the popup is centered
        // in that window and shifted down by 25dp, which dp2px converts to pixels.
        popWinPw.showAtLocation(findViewById(R.id.shareVoteDetailNavLayout), Gravity.CENTER, 0, dp2px(25f));
    }
}
